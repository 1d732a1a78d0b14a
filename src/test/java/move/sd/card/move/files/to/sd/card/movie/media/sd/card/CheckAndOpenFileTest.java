/*
 * Checks where a tap on a file leads, both from the storage list and from the gallery pages, by
 * reading the next activity the application was asked to start. setUp writes five files of
 * different kinds into the internal Music folder. Each test opens a screen on them, taps a row
 * past the tap guard, and compares the started intent's class, path extra and kind extra. A tap
 * that starts nothing within the wait counts as null, which the APK row and the no-viewer case
 * expect.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.file;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.layout;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.mp3;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.mp4;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.png;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.row;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.tap;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.waitFor;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import host.HostMediaStore;

@RunWith(RobolectricTestRunner.class)
public class CheckAndOpenFileTest {

    /**
     * music is the internal Music folder holding the test files; application is the shadow that
     * records started activities and, when told to, checks that they resolve.
     */
    File music;
    ShadowApplication application;

    @Before
    public void setUp() throws Exception {
        AppTestHelper.resetAppState();
        HostMediaStore.install();
        application = shadowOf(RuntimeEnvironment.getApplication());
        music = new File(App_Utils.getInternalStorage(), "Music");
        // The WAV lasts 2.5 s and the MP4 header states 3000 ms; lyrics.txt and player.apk are 10
        // zero bytes each.
        wav(music, "song.wav", 2500);
        png(music, "cover.png", 8);
        mp4(music, "clip.mp4", 3000);
        file(music, "lyrics.txt", 10);
        file(music, "player.apk", 10);
    }

    /** The screen the tap opened, or null when it opened none. */
    Intent opened(View row) throws Exception {
        // waitFor fails with an AssertionError after its 500 rounds, so catching it turns "nothing
        // started" into null instead of a test failure.
        tap(row);
        try {
            waitFor(() -> application.peekNextStartedActivity() != null);
        } catch (AssertionError nothingStarted) {
            return null;
        }
        // peek leaves the intent queued while waiting and get removes it, so the next tap in the
        // same test does not see this one's intent.
        return application.getNextStartedActivity();
    }

    /**
     * Media screens take the file path under "openimagepath" and the kind under "filepath", the
     * pair OpenFileEraActivity reads.
     */
    void assertOpens(Intent intent, Class<?> screen, String path, String kind) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(path, intent.getStringExtra("openimagepath"));
        assertEquals(kind, intent.getStringExtra("filepath"));
    }

    @Test
    public void aTapOnAStorageRowOpensTheFileByItsKind() throws Exception {
        Intent intent = new Intent().putExtra("path", music.getAbsolutePath()).putExtra("storage", "Internal Storage");
        RecyclerView list = Robolectric.buildActivity(StorageEraActivity.class, intent).setup().get().findViewById(R.id.rvStorage);

        // Audio opens the song player, while PNG and MP4 both open OpenFileEraActivity and are
        // told apart by the kind extra.
        assertOpens(opened(row(list, R.id.txt_name, "song.wav")), SongPlayEraActivity.class, new File(music, "song.wav").getPath(), App_Utils.AUDIO);
        assertOpens(opened(row(list, R.id.txt_name, "cover.png")), OpenFileEraActivity.class, new File(music, "cover.png").getPath(), App_Utils.IMAGE);
        assertOpens(opened(row(list, R.id.txt_name, "clip.mp4")), OpenFileEraActivity.class, new File(music, "clip.mp4").getPath(), App_Utils.VIDEO);

        Intent view = opened(row(list, R.id.txt_name, "lyrics.txt"));
        // A text file goes to an outside viewer instead: an ACTION_VIEW of text/plain carrying a
        // content URI whose authority is the package name, with a read grant.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        Uri uri = view.getData();
        assertEquals("content", uri.getScheme());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), uri.getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The APK row starts nothing.
        assertNull(opened(row(list, R.id.txt_name, "player.apk")));
    }

    @Test
    public void anMp3OpensThePlayerWithItsLength() throws Exception {
        // 120 frames of 26.1 ms come to about 3.13 s, which the player shows as 00:03 in its
        // maximum-duration label.
        File mp3 = mp3(music, "three.mp3", 120);
        Intent intent = new Intent().putExtra("path", music.getAbsolutePath()).putExtra("storage", "Internal Storage");
        RecyclerView list = Robolectric.buildActivity(StorageEraActivity.class, intent).setup().get().findViewById(R.id.rvStorage);
        Intent player = opened(row(list, R.id.txt_name, "three.mp3"));
        assertOpens(player, SongPlayEraActivity.class, mp3.getPath(), App_Utils.AUDIO);

        SongPlayEraActivity activity = Robolectric.buildActivity(SongPlayEraActivity.class, player).setup().get();
        assertEquals("00:03", ((TextView) activity.findViewById(R.id.txtmaxvideoduration)).getText().toString());
    }

    /**
     * Opens the media screen for one kind, lays it out so the pager creates page 0, and waits
     * until that page's list has at least one row.
     */
    FragmentGallary firstPage(String mode) throws Exception {
        AllMediaEraActivity activity = Robolectric.buildActivity(AllMediaEraActivity.class, new Intent().putExtra("mode", mode)).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpagerData);
        waitFor(() -> pager.getAdapter() != null);
        layout(activity.getWindow().getDecorView());
        FragmentGallary page = (FragmentGallary) ((AllMediaEraActivity.ViewPagerAdapterr) pager.getAdapter()).getItem(0);
        waitFor(() -> page.rvData != null && page.rvData.getAdapter().getItemCount() > 0);
        return page;
    }

    @Test
    public void aTapInTheGalleryOpensTheFileByItsKind() throws Exception {
        FragmentGallary page = firstPage(App_Utils.AUDIO);
        assertOpens(opened(row(page.rvData, R.id.txt_folder_name, "song.wav")), SongPlayEraActivity.class,
                new File(music, "song.wav").getPath(), App_Utils.AUDIO);
    }

    @Test
    public void theGallerySaysSoWhenNoAppViewsTheFile() throws Exception {
        // With activity checks on, starting an intent that no activity resolves throws, as on a
        // device; the test expects no started screen and a "No Activity Found" toast.
        application.checkActivities(true);
        FragmentGallary page = firstPage(App_Utils.DOCUMENT);
        assertNull(opened(row(page.rvData, R.id.txt_folder_name, "lyrics.txt")));
        assertEquals("No Activity Found", ShadowToast.getTextOfLatestToast());
    }
}
