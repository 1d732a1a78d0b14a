package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import host.HostStorage;

/**
 * Shared steps of the tests: the app's statics outlive a test under Robolectric, work done on
 * other threads arrives later, and a RecyclerView binds rows only when it is laid out.
 */
final class AppTestHelper {

    private AppTestHelper() {
    }

    static void resetAppState() throws Exception {
        App_Utils.APP_INTERNAL_STORAGE_PATH = null;
        App_Utils.APP_SD_CARD_PATH = null;
        Field instance = Era_Help.class.getDeclaredField("era_help");
        instance.setAccessible(true);
        instance.set(null, null);
        StorageEraActivity.seletedPath.clear();
        FragmentGallary.seletedDataPath.clear();
    }

    /** Mounts a new folder as the SD card, with both storages' real free space registered. */
    static File mountSdCard() throws IOException {
        File sdCard = Files.createTempDirectory("sdcard").toFile();
        HostStorage.addSdCard(RuntimeEnvironment.getApplication(), sdCard);
        HostStorage.registerFreeSpace(new File(App_Utils.getInternalStorage()), sdCard);
        return sdCard;
    }

    static File file(File dir, String name, int size) throws IOException {
        return write(dir, name, new byte[size]);
    }

    static File write(File dir, String name, byte[] data) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** A silent 8 kHz WAV of the given length, which the media store reads the duration of. */
    static File wav(File dir, String name, int millis) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        byte[] samples = new byte[8 * millis];
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples), new AudioFormat(8000, 8, 1, true, false),
                samples.length), AudioFileFormat.Type.WAVE, file);
        return file;
    }

    static File png(File dir, String name, int height) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(4, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** An MP4 holding only its file type and movie header, which give its duration. */
    static File mp4(File dir, String name, int millis) throws IOException {
        ByteBuffer box = ByteBuffer.allocate(24 + 8 + 108);
        box.putInt(24).put("ftypisom".getBytes()).putInt(0x200).put("isommp41".getBytes());
        box.putInt(8 + 108).put("moov".getBytes()).putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(millis).putInt(0x10000).putShort((short) 0x100);
        return write(dir, name, box.array());
    }

    /** An MP3 of silent 128 kbit/s, 44.1 kHz MPEG-1 Layer III frames, 26.1 ms each. */
    static File mp3(File dir, String name, int frames) throws IOException {
        ByteBuffer data = ByteBuffer.allocate(417 * frames);
        for (int i = 0; i < frames; i++) {
            data.putInt(417 * i, 0xFFFB9000);
        }
        return write(dir, name, data.array());
    }

    /**
     * Runs the main looper, letting other threads work and the clock move on 10 ms a round, until
     * the condition holds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Advances the clock past the storage list's two-second tap guard, then taps. */
    static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds a finger on the view past the long-press timeout, then lifts it, as a user does. */
    static void press(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Lays the list out and returns its rows. */
    static List<View> rows(RecyclerView recyclerView) {
        layout(recyclerView);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            rows.add(recyclerView.getChildAt(i));
        }
        return rows;
    }

    static List<String> texts(RecyclerView recyclerView, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(recyclerView)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    static View row(RecyclerView recyclerView, int id, String text) {
        for (View row : rows(recyclerView)) {
            if (((TextView) row.findViewById(id)).getText().toString().equals(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
