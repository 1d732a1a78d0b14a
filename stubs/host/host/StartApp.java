// The start command: runs the app under Robolectric, which stands in for the Android host. It
// copies the folders given as -Dinternal and -Dsdcard into the emulated storages, opens the
// launcher screen, prints its texts and writes a PNG of it (-Dpng, target/start.png by default).
// The default test run does not run it; the README shows how.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import move.sd.card.move.files.to.sd.card.movie.media.sd.card.MainEraActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File internal = Environment.getExternalStorageDirectory();
        FileUtils.copyDirectory(new File(System.getProperty("internal")), internal);
        File sdCard = null;
        if (System.getProperty("sdcard") != null) {
            sdCard = Files.createTempDirectory("sdcard").toFile();
            FileUtils.copyDirectory(new File(System.getProperty("sdcard")), sdCard);
            HostStorage.addSdCard(RuntimeEnvironment.getApplication(), sdCard);
            HostStorage.registerFreeSpace(sdCard);
        }
        HostStorage.registerFreeSpace(internal);
        HostMediaStore.install();

        MainEraActivity activity = Robolectric.buildActivity(MainEraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        System.out.println("Internal storage: " + internal + (sdCard == null ? ", no SD card" : ", SD card: " + sdCard));
        printTexts(screen);

        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("png", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
