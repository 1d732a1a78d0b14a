/*
 * Checks that the repository's large-file queries pick files above a size bound and list them
 * largest first. setUp resets app state, installs HostMediaStore and takes internal storage as the
 * root. The test then writes sparse files of chosen lengths under that root. Each query's LiveData
 * is observed, the main looper is drained, and the test waits until a delivery arrives. The list
 * of deliveries must then equal exactly one list with the expected paths in order.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.HostMediaStore;

@RunWith(RobolectricTestRunner.class)
public class GallaryRepositoryTest {

    /**
     * MIB is a long, so products such as 70 * MIB are computed in long arithmetic.
     */
    static final long MIB = 1024 * 1024;
    File root;

    @Before
    public void setUp() throws Exception {
        AppTestHelper.resetAppState();
        HostMediaStore.install();
        root = new File(App_Utils.getInternalStorage());
    }

    /** A sparse file: its length counts, without the disk space. */
    String sized(String name, long length) throws Exception {
        File file = new File(root, name);
        // Creating the parent folders lets names carry a subfolder, as in "DCIM/a.jpg".
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength extends the empty file to the byte count without writing any data.
            out.setLength(length);
        }
        return file.getAbsolutePath();
    }

    /** The rows are read on another thread; observers are to get the list once, whole. */
    void assertPaths(List<String> expected, MutableLiveData<ArrayList<String>> data) throws Exception {
        List<List<String>> delivered = new ArrayList<>();
        // Each delivery is copied, so later changes to the list the LiveData holds cannot alter
        // what was recorded.
        data.observeForever(list -> delivered.add(new ArrayList<>(list)));
        shadowOf(Looper.getMainLooper()).idle();
        // waitFor polls until at least one list has been delivered.
        waitFor(() -> !delivered.isEmpty());
        // The expected value wraps the single list, so a second delivery or a different order
        // fails the check.
        assertEquals(Arrays.asList(expected), delivered);
    }

    @Test
    public void largeFileQueriesKeepFilesOverTheirThresholdLargestFirst() throws Exception {
        String image11 = sized("DCIM/a.jpg", 11 * MIB);
        String image12 = sized("DCIM/b.png", 12 * MIB);
        // At exactly 10 MiB this image is left out while the 11 MiB one is kept, so the image
        // bound lies between them.
        sized("DCIM/c.jpg", 10 * MIB);
        // One byte over 10 MiB is enough to be kept, while the 1 MiB song is not.
        String audio = sized("Music/long.mp3", 10 * MIB + 1);
        sized("Music/short.mp3", MIB);
        String video = sized("Movies/film.mp4", 60 * MIB);
        sized("Movies/clip.mp4", 50 * MIB);
        String archive = sized("Download/backup.zip", 70 * MIB);

        GallaryRepository repository = new GallaryRepository(RuntimeEnvironment.getApplication());
        assertPaths(Arrays.asList(image12, image11), repository.getLargeImageFile());
        assertPaths(Arrays.asList(audio), repository.getLargeAudioFile());
        assertPaths(Arrays.asList(video), repository.getLargeVideoFile());
        // The other-files query expects the 70 MiB archive and the 60 MiB video but not the 50 MiB
        // clip, so it is not limited to one media type.
        assertPaths(Arrays.asList(archive, video), repository.getOtherFile());
    }
}
