/*
 * Drives the file browser over a fixed internal-storage tree with known sizes and hidden entries.
 * The tests cover listing with sizes, descending into folders and climbing back, and long-press
 * selection with its bottom menu. They also cover delete with confirmation and the details dialog.
 * Each test calls open() to launch the screen with the extras the main screen sends for internal
 * storage. The selection is held in the static StorageEraActivity.seletedPath, which the tests
 * read directly.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.file;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.press;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.row;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.tap;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.texts;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StorageEraActivityTest {

    File root;
    ActivityController<StorageEraActivity> controller;
    StorageEraActivity activity;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        AppTestHelper.resetAppState();
        root = new File(App_Utils.getInternalStorage());
        // 1536 bytes is 1.5 × 1024, which the list shows as "1.5 KB".
        file(root, "a.txt", 1536);
        file(new File(root, "Music"), "song.mp3", 10);
        file(new File(root, "Music"), "tune.mp3", 20);
        // .nomedia adds no size and, by the counts checked later, is not counted among Music's
        // items.
        file(new File(root, "Music"), ".nomedia", 0);
        // A hidden file at the root must not appear in the listing.
        file(root, ".hidden", 1);
        new File(root, "empty").mkdirs();
    }

    void open() {
        Intent intent = new Intent().putExtra("path", root.getAbsolutePath()).putExtra("storage", "Internal Storage")
                .putExtra("issdcard", false).putExtra("isFromQuickTransfer", false);
        // setup runs create, start and resume, so the first listing exists when open returns.
        controller = Robolectric.buildActivity(StorageEraActivity.class, intent).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.rvStorage);
    }

    int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    void longPress(String name) {
        press(row(list, R.id.txt_name, name));
    }

    @Test
    public void browsesFoldersAndClimbsBackToTheStartFolder() throws Exception {
        open();
        // Hidden entries are absent. Music comes after lowercase names, so a plain case-sensitive
        // sort would not give this order.
        assertEquals(Arrays.asList("a.txt", "empty", "Music"), texts(list, R.id.txt_name));
        // Sizes appear after the names, so the test polls. "0 items" and "2 items" count the
        // visible children, so .nomedia is not counted.
        waitFor(() -> texts(list, R.id.txt_size).equals(Arrays.asList("1.5 KB", "0 items", "2 items")));

        tap(row(list, R.id.txt_name, "Music"));
        waitFor(() -> texts(list, R.id.txt_name).equals(Arrays.asList("song.mp3", "tune.mp3")));
        // The header shows "Current Path : " followed by the folder now open.
        assertEquals("Current Path : " + new File(root, "Music"), ((TextView) activity.findViewById(R.id.txtStoragePath)).getText().toString());

        activity.onBackPressed();
        assertEquals(Arrays.asList("a.txt", "empty", "Music"), texts(list, R.id.txt_name));
        // Back from a subfolder restores the root listing instead of closing the screen.
        assertFalse(activity.isFinishing());

        tap(row(list, R.id.txt_name, "empty"));
        // An empty folder shows the no-data image in place of rows.
        waitFor(() -> visibility(R.id.imgNoData) == View.VISIBLE);
        activity.onBackPressed();
        assertEquals(View.GONE, visibility(R.id.imgNoData));
        activity.onBackPressed();
        // The first back hides the no-data image and returns to root; a second back at the start
        // folder closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longPressTapsAndSelectAllDriveTheSelectionMenu() throws Exception {
        open();
        longPress("a.txt");
        assertEquals(View.VISIBLE, visibility(R.id.bottom_menu_holder));
        // With one item selected the bottom menu is shown, including txtinfo.
        assertEquals(View.VISIBLE, visibility(R.id.txtinfo));

        tap(row(list, R.id.txt_name, "Music"));
        // While selecting, a tap on a folder adds it to the selection instead of opening it.
        assertEquals(2, StorageEraActivity.seletedPath.size());
        // txtinfo hides once more than one item is selected.
        assertEquals(View.GONE, visibility(R.id.txtinfo));
        tap(row(list, R.id.txt_name, "Music"));
        // A second tap removes Music, leaving only a.txt's absolute path in the selection.
        assertEquals(Arrays.asList(new File(root, "a.txt").getAbsolutePath()), StorageEraActivity.seletedPath);
        assertEquals(View.VISIBLE, visibility(R.id.txtinfo));

        activity.findViewById(R.id.imgSelectAll).performClick();
        // Work posted to the main looper must run before the selection is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Select all takes the three visible entries; the hidden file is not among them.
        assertEquals(3, StorageEraActivity.seletedPath.size());
        activity.findViewById(R.id.txtAll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // txtAll clears the whole selection and closes the bottom menu.
        assertTrue(StorageEraActivity.seletedPath.isEmpty());
        assertEquals(View.GONE, visibility(R.id.bottom_menu_holder));

        longPress("empty");
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StorageEraActivity.seletedPath.isEmpty());
        assertEquals(View.GONE, visibility(R.id.bottom_menu_holder));
        // Back while selecting only clears the selection; the screen stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deleteRemovesTheSelectedItemsOnlyAfterConfirming() throws Exception {
        open();
        longPress("a.txt");
        tap(row(list, R.id.txt_name, "Music"));
        activity.findViewById(R.id.rlDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and deletes nothing.
        assertTrue(new File(root, "a.txt").exists());

        activity.findViewById(R.id.rlDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete).performClick();
        // Deletion ends with a toast that may come later, so the test waits for it.
        waitFor(() -> "Delete Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(root, "a.txt").exists());
        assertFalse(new File(root, "Music").exists());
        // Music is removed with its contents, the listing keeps only the empty folder, and the
        // selection is cleared.
        assertEquals(Arrays.asList("empty"), texts(list, R.id.txt_name));
        assertTrue(StorageEraActivity.seletedPath.isEmpty());
    }

    @Test
    public void detailsShowOneItemsSizeWithFoldersSummed() throws Exception {
        open();
        longPress("Music");
        activity.findViewById(R.id.rlDetail).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each value in the details dialog is prefixed with ":  ".
        assertEquals(":  Music", ((TextView) dialog.findViewById(R.id.txtname1)).getText().toString());
        assertEquals(":  " + new File(root, "Music").getAbsolutePath(), ((TextView) dialog.findViewById(R.id.txt_path1)).getText().toString());
        assertEquals(":  " + App_Utils.getDateTime(new File(root, "Music").lastModified()),
                ((TextView) dialog.findViewById(R.id.txt_last_modified1)).getText().toString());
        // A folder's size is the sum of its files, 10 + 20 + 0 = 30 bytes, shown as "30 B" once
        // computed.
        waitFor(() -> ":  30 B".equals(((TextView) dialog.findViewById(R.id.txt_size1)).getText().toString()));
        dialog.findViewById(R.id.ivClose).performClick();
        assertFalse(dialog.isShowing());

        // With two items selected, Details opens nothing.
        tap(row(list, R.id.txt_name, "a.txt"));
        activity.findViewById(R.id.rlDetail).performClick();
        // The latest dialog is still the old one, so no new dialog was created.
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        // A plain file shows its own length.
        tap(row(list, R.id.txt_name, "Music"));
        activity.findViewById(R.id.rlDetail).performClick();
        Dialog fileDialog = ShadowDialog.getLatestDialog();
        assertEquals(":  a.txt", ((TextView) fileDialog.findViewById(R.id.txtname1)).getText().toString());
        // A file's own 1536 bytes show as "1.5 KB".
        waitFor(() -> ":  1.5 KB".equals(((TextView) fileDialog.findViewById(R.id.txt_size1)).getText().toString()));
    }
}
