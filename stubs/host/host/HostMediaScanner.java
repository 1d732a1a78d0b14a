// Stands in for the Android host's media scanner under Robolectric, whose own stand-in only records
// paths; used by the start command and the tests alike (robolectric.properties names it). Each
// path is reported back as scanned, as the device does once the file is indexed: with the file's
// media store URI, or null for a file that is gone.
package host;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(MediaScannerConnection.class)
public class HostMediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        if (callback == null) {
            return;
        }
        for (String path : paths) {
            File file = new File(path);
            callback.onScanCompleted(path, file.exists() ? MediaStore.Files.getContentUri("external", HostMediaStore.idOf(file)) : null);
        }
    }
}
