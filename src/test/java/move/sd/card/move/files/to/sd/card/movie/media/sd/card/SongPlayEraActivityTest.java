/*
 * Tests the audio player screen on a WAV file made in the Music folder. On open the screen starts
 * playing and shows the name and duration. Its play/pause icon swaps, it shares a content URI and
 * it deletes only after confirmation. Closing the screen releases its MediaPlayer. setUp keeps the
 * ActivityController so a test can drive the lifecycle to destroy.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

import host.HostMediaStore;

/**
 * The player's progress handler re-posts itself with no delay once it has run, so these tests
 * never let the clock reach its first run while the screen is open.
 */
@RunWith(RobolectricTestRunner.class)
public class SongPlayEraActivityTest {

    File song;
    ActivityController<SongPlayEraActivity> controller;
    SongPlayEraActivity activity;
    ImageView playPause;

    @Before
    public void setUp() throws Exception {
        AppTestHelper.resetAppState();
        // HostMediaStore is installed before the screen is built, since the screen is set up
        // against it.
        HostMediaStore.install();
        song = wav(new File(App_Utils.getInternalStorage(), "Music"), "song.wav", 2500);
        controller = Robolectric.buildActivity(SongPlayEraActivity.class,
                new Intent().putExtra("openimagepath", song.getAbsolutePath()).putExtra("filepath", App_Utils.AUDIO)).setup();
        activity = controller.get();
        playPause = activity.findViewById(R.id.img_play_pause);
    }

    /**
     * Identifies the icon by the resource id the shadow recorded when the drawable was made.
     */
    int icon() {
        return shadowOf(playPause.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsAtOnceAndPlayPauseSwapsItsIcon() {
        // The duration label uses a minutes:seconds form with two digits each.
        assertEquals("00:02", ((TextView) activity.findViewById(R.id.txtmaxvideoduration)).getText().toString());
        assertEquals("song.wav", ((TextView) activity.findViewById(R.id.txtname)).getText().toString());
        // Playback has already begun during setup, without any click.
        assertTrue(activity.mediaPlayer.isPlaying());

        playPause.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        // Once paused, the button shows the play icon.
        assertEquals(R.drawable.ic_play, icon());
        playPause.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        // Resuming switches the icon back to pause.
        assertEquals(R.drawable.ic_pause, icon());
    }

    @Test
    public void sharesTheFilesContentUri() {
        activity.findViewById(R.id.imgShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The share URI's authority is the app's package name, so the file is served as a content
        // URI rather than a file path.
        assertEquals(activity.getPackageName(), uri.getAuthority());
        // Starting the share also pauses playback.
        assertFalse(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void deletesTheFileOnlyAfterConfirming() {
        activity.findViewById(R.id.imgdelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();
        assertTrue(song.exists());
        // Cancel closes the dialog and leaves both the file and playback untouched.
        assertTrue(activity.mediaPlayer.isPlaying());

        activity.findViewById(R.id.imgdelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete).performClick();
        assertFalse(song.exists());
        // Confirming deletes the file and closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTheScreenStopsItsUpdatesAndReleasesThePlayer() {
        MediaPlayer player = activity.mediaPlayer;
        // Drives the lifecycle through pause, stop and destroy. ShadowMediaPlayer reaches END only
        // once the player has been released.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, no task is left queued on the main looper, so the progress handler's posts
        // were removed when the screen closed.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
