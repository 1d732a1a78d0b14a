/*
 * Opens the file viewer with a file path and a kind extra, then checks that an image fills the
 * ImageView and a video plays in the VideoView. In both cases the other view is hidden. Test files
 * are made by AppTestHelper in the DCIM folder of internal storage.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.mp4;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.png;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OpenFileEraActivityTest {

    File folder;

    @Before
    public void setUp() throws Exception {
        AppTestHelper.resetAppState();
        folder = new File(App_Utils.getInternalStorage(), "DCIM");
    }

    OpenFileEraActivity open(File file, String kind) {
        // The file's absolute path goes under "openimagepath" and the kind constant under
        // "filepath"; setup runs the full create-start-resume cycle.
        return Robolectric.buildActivity(OpenFileEraActivity.class,
                new Intent().putExtra("openimagepath", file.getAbsolutePath()).putExtra("filepath", kind)).setup().get();
    }

    @Test
    public void showsAnImage() throws Exception {
        OpenFileEraActivity activity = open(png(folder, "photo.png", 8), App_Utils.IMAGE);
        ImageView image = activity.findViewById(R.id.imgOpenFile);
        // The drawable may not be set by the time setup returns, so the test polls instead of
        // asserting at once.
        waitFor(() -> image.getDrawable() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.videoOpenFile).getVisibility());
    }

    @Test
    public void playsAVideo() throws Exception {
        File clip = mp4(folder, "clip.mp4", 3000);
        OpenFileEraActivity activity = open(clip, App_Utils.VIDEO);
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoOpenFile));
        // ShadowVideoView records the path the screen handed to the view.
        assertEquals(clip.getAbsolutePath(), video.getVideoPath());
        // START shows that start() was called on the view during setup.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.GONE, activity.findViewById(R.id.imgOpenFile).getVisibility());
    }
}
