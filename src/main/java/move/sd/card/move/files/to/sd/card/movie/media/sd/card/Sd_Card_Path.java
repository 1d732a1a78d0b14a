package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;

/**
 * Finds the root of the removable storage (the SD card).
 */
public class Sd_Card_Path {

    /**
     * Returns an empty string when no removable storage is mounted.
     */
    public static String getSDdir(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            for (StorageVolume volume : storageManager.getStorageVolumes()) {
                if (volume.isRemovable() && volume.getDirectory() != null) {
                    return volume.getDirectory().getAbsolutePath();
                }
            }
        } else {
            // Before R the volume's folder is not public: the app's own folder on each storage is
            // ".../Android/data/<package>/files", whose start is the storage root.
            for (File dir : context.getExternalFilesDirs(null)) {
                if (dir != null && Environment.isExternalStorageRemovable(dir)) {
                    String path = dir.getAbsolutePath();
                    return path.substring(0, path.indexOf("/Android/"));
                }
            }
        }
        return "";
    }
}
