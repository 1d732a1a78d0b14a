/*
 * Drives the media screen under Robolectric against a host media store. The screen has a folder
 * strip and a pager of FragmentGallary pages, and the tests check that the two stay in step both
 * ways, along with selection, copy and delete on a page. Each test resets the app's statics,
 * mounts a temporary SD card and writes images with set modification times. It then opens the
 * screen with one "mode" extra and waits for loading to end. Rows are read only after a layout,
 * because the lists bind them then.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.layout;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.png;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.press;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.row;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.texts;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import host.HostMediaStore;

@RunWith(RobolectricTestRunner.class)
public class AllMediaEraActivityTest {

    /**
     * internal is the app's internal storage root; sdCard is a new temporary folder mounted as the
     * SD card for each test.
     */
    File internal, sdCard;
    AllMediaEraActivity activity;
    RecyclerView strip;
    ViewPager pager;

    @Before
    public void setUp() throws Exception {
        AppTestHelper.resetAppState();
        internal = new File(App_Utils.getInternalStorage());
        sdCard = AppTestHelper.mountSdCard();
        HostMediaStore.install();
        // The strip order asserted below matches these times newest first: Pictures (c.png), then
        // DCIM (b.png is newer than a.png), then Photos on the SD card (d.png); notes.txt is not
        // an image and appears in no image list.
        png(new File(sdCard, "Photos"), "d.png", 8).setLastModified(1_000_000_000_000L);
        png(new File(internal, "DCIM"), "a.png", 8).setLastModified(1_100_000_000_000L);
        png(new File(internal, "DCIM"), "b.png", 8).setLastModified(1_200_000_000_000L);
        png(new File(internal, "Pictures"), "c.png", 8).setLastModified(1_300_000_000_000L);
        AppTestHelper.file(internal, "notes.txt", 10);
    }

    /**
     * Waiting for the loading text to go means the folder scan has finished, so the strip and
     * pager are filled before any assertion.
     */
    void open(String mode) throws Exception {
        activity = Robolectric.buildActivity(AllMediaEraActivity.class, new Intent().putExtra("mode", mode)).setup().get();
        strip = activity.findViewById(R.id.rvFolder);
        pager = activity.findViewById(R.id.viewpagerData);
        waitFor(() -> activity.findViewById(R.id.txtLoadingFolder).getVisibility() == View.GONE);
    }

    /** The page on screen, once it has loaded its files. */
    FragmentGallary page() throws Exception {
        // The decor view is laid out first so the pager creates its current fragment; the wait
        // then holds until that page has a view and its progress indicator is gone.
        layout(activity.getWindow().getDecorView());
        FragmentGallary page = (FragmentGallary) ((AllMediaEraActivity.ViewPagerAdapterr) pager.getAdapter()).getItem(pager.getCurrentItem());
        waitFor(() -> page.getView() != null && page.progress.getVisibility() == View.GONE);
        return page;
    }

    @Test
    public void listsOneFolderStripEntryAndOnePagePerFolderInStep() throws Exception {
        open(App_Utils.IMAGE);
        // Index 0 is the All entry, placed ahead of the three folders, and each entry is tagged
        // with its storage, so Photos on the temporary card reads SD CARD.
        assertEquals(Arrays.asList("All", "Pictures", "DCIM", "Photos"), texts(strip, R.id.txt_folder_name));
        assertEquals(Arrays.asList("INTERNAL", "INTERNAL", "INTERNAL", "SD CARD"), texts(strip, R.id.txt_sd));
        // There is one page per strip entry: 4 pages, with DCIM as the title at index 2, matching
        // its strip position; the All page lists all 4 images.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("DCIM", pager.getAdapter().getPageTitle(2));
        assertEquals(4, texts(page().rvData, R.id.txt_folder_name).size());

        row(strip, R.id.txt_folder_name, "DCIM").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        // Clicking a strip row moves the pager to the same index and stores it as the strip's
        // highlighted position; DCIM rows come newest first, b.png before a.png.
        assertEquals(2, ((AdapterEraFolders) strip.getAdapter()).pos);
        assertEquals(Arrays.asList("b.png", "a.png"), texts(page().rvData, R.id.txt_folder_name));

        // The other direction: turning the pager to page 3 moves the strip's position to 3 as
        // well.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((AdapterEraFolders) strip.getAdapter()).pos);

        // The banner holder gets an AdView as its first child, with ads active and no stored
        // ads-removed flag.
        RelativeLayout banner = activity.findViewById(R.id.adView);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void aKindWithNoFilesSaysSo() throws Exception {
        // setUp writes no video files, so the screen toasts "No Data Found" and leaves the strip
        // empty.
        open(App_Utils.VIDEO);
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, strip.getAdapter().getItemCount());

        // The up arrow leads to the parent that the manifest names: the launcher.
        assertEquals(MainEraActivity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void galleryPageSelectsCopiesAndDeletes() throws Exception {
        open(App_Utils.IMAGE);
        row(strip, R.id.txt_folder_name, "DCIM").performClick();
        FragmentGallary page = page();
        View view = page.getView();

        // A long press starts selection: the static seletedDataPath gets the absolute path, and
        // the bottom menu and info text appear. Select all then holds both DCIM paths and hides
        // the info text; deselect all empties the list and hides the menu.
        press(row(page.rvData, R.id.txt_folder_name, "a.png"));
        assertEquals(Arrays.asList(new File(internal, "DCIM/a.png").getAbsolutePath()), FragmentGallary.seletedDataPath);
        assertEquals(View.VISIBLE, view.findViewById(R.id.bottom_menu_holder).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.txtinfo).getVisibility());
        view.findViewById(R.id.btnAll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, FragmentGallary.seletedDataPath.size());
        assertEquals(View.GONE, view.findViewById(R.id.txtinfo).getVisibility());
        view.findViewById(R.id.btnDeselectAll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FragmentGallary.seletedDataPath.isEmpty());
        assertEquals(View.GONE, view.findViewById(R.id.bottom_menu_holder).getVisibility());

        // A long click selects one row again so the detail dialog shows it, its name prefixed by a
        // colon and two spaces.
        row(page.rvData, R.id.txt_folder_name, "a.png").performLongClick();
        view.findViewById(R.id.rlDetail).performClick();
        TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.txtname1);
        assertEquals(":  a.png", name.getText().toString());

        // Copy to a folder picked on the SD card.
        view.findViewById(R.id.rlCopy).performClick();
        // The SD card choice starts the folder picker for a result. The test builds that picker
        // from the same intent, taps its root and feeds the picker's result code and intent back
        // to the activity, so the copy lands at the SD card root.
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_sd_storage).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        SelectionPathEraActivity picker = Robolectric.buildActivity(SelectionPathEraActivity.class, request.intent).setup().get();
        picker.findViewById(R.id.txt_root).performClick();
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> "Copy  Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        // Copying leaves the source in place, and the page still lists two rows before the delete.
        assertTrue(new File(sdCard, "a.png").isFile());
        assertTrue(new File(internal, "DCIM/a.png").isFile());

        waitFor(() -> texts(page.rvData, R.id.txt_folder_name).size() == 2);
        row(page.rvData, R.id.txt_folder_name, "b.png").performLongClick();
        view.findViewById(R.id.rlDelete).performClick();
        // Confirming the dialog deletes b.png from disk, and the page then reloads to a.png alone.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete).performClick();
        waitFor(() -> "Delete Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(internal, "DCIM/b.png").exists());
        waitFor(() -> texts(page.rvData, R.id.txt_folder_name).equals(Arrays.asList("a.png")));
    }
}
