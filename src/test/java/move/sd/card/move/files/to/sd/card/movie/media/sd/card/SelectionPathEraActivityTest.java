/*
 * Exercises the folder picker started with "pathforselection". It lists only subfolders, descends
 * when a row is tapped and climbs back on back press. A chosen folder comes back as "despath" with
 * RESULT_OK, and new folders are made through a dialog. setUp builds a fixed tree before launch so
 * the first listing is known. That tree has a folder with a nested subfolder, a plain file at the
 * root and an empty folder.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.file;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.row;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SelectionPathEraActivityTest {

    File root;
    SelectionPathEraActivity activity;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        AppTestHelper.resetAppState();
        root = new File(App_Utils.getInternalStorage());
        file(new File(root, "Movies/Trips"), "clip.mp4", 5);
        // note.txt is a plain file at the root; it must never appear in the listing.
        file(root, "note.txt", 5);
        new File(root, "Download").mkdirs();
        activity = Robolectric.buildActivity(SelectionPathEraActivity.class,
                new Intent().putExtra("pathforselection", root.getAbsolutePath())).setup().get();
        // list is looked up once and reused, since the picker refills the same RecyclerView when
        // it changes folder.
        list = activity.findViewById(R.id.rv_user_selection_path);
    }

    /** The picker keeps the folders in the order the file system gives them. */
    Set<String> names() {
        return new HashSet<>(texts(list, R.id.txt_name));
    }

    String despath() {
        // Reads the "despath" extra from the result intent set through setResult.
        return shadowOf(activity).getResultIntent().getStringExtra("despath");
    }

    @Test
    public void listsFoldersOnlyAndReturnsThePickedOne() {
        // Only the two folders are listed; note.txt is filtered out.
        assertEquals(new HashSet<>(Arrays.asList("Download", "Movies")), names());
        row(list, R.id.txt_name, "Movies").performClick();
        // Tapping a row descends into that folder, which lists only Trips.
        assertEquals(Collections.singleton("Trips"), names());

        activity.onBackPressed();
        // Back from a subfolder climbs one level instead of closing the screen.
        assertFalse(activity.isFinishing());
        row(list, R.id.txt_name, "Movies").performClick();
        // txt_root returns the folder shown now, which after re-entering is Movies.
        activity.findViewById(R.id.txt_root).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(new File(root, "Movies").getAbsolutePath(), despath());

        // The send icon on a row returns that row's folder without entering it, and replaces the
        // earlier result.
        row(list, R.id.txt_name, "Trips").findViewById(R.id.img_send).performClick();
        assertEquals(new File(root, "Movies/Trips").getAbsolutePath(), despath());
    }

    @Test
    public void backAtTheStartFolderCancels() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Back at the start folder closes the screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void createsANamedFolderThatIsNotThereYet() throws Exception {
        activity.findViewById(R.id.linCreate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editnewfolder);
        // A name of only spaces counts as empty and is refused.
        name.setText("   ");
        dialog.findViewById(R.id.txt_create).performClick();
        assertEquals("Please Enter Folder Name", ShadowToast.getTextOfLatestToast());

        name.setText("Download");
        dialog.findViewById(R.id.txt_create).performClick();
        assertEquals("Already Exists", ShadowToast.getTextOfLatestToast());
        // An existing name is refused and the dialog stays open so the user can type another.
        assertTrue(dialog.isShowing());

        name.setText("Camera");
        dialog.findViewById(R.id.txt_create).performClick();
        assertEquals("Folder Created", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertTrue(new File(root, "Camera").isDirectory());
        // A new name creates the folder, closes the dialog and refreshes the listing to include
        // it.
        assertEquals(new HashSet<>(Arrays.asList("Camera", "Download", "Movies")), names());

        // A name too long for the file system, with a tree granted before: the tree cannot make
        // it either, with the card gone or with the folder not on the card.
        activity.getSharedPreferences("saved url", Context.MODE_PRIVATE).edit()
                .putString("external_tree_uri", "content://com.android.externalstorage.documents/tree/1A2B-3C4D%3A").commit();
        // Each failed attempt must leave the listing unchanged, which the check after the second
        // attempt confirms.
        createTooLongName();
        AppTestHelper.mountSdCard();
        createTooLongName();
        assertEquals(new HashSet<>(Arrays.asList("Camera", "Download", "Movies")), names());
    }

    /**
     * Opens the create dialog and submits a 300-character name. new char[300] holds only '\0', so
     * replacing that character yields 300 'x's. The attempt must end with the "Folder Not Created"
     * toast.
     */
    void createTooLongName() {
        activity.findViewById(R.id.linCreate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editnewfolder)).setText(new String(new char[300]).replace('\0', 'x'));
        dialog.findViewById(R.id.txt_create).performClick();
        assertEquals("Folder Not Created", ShadowToast.getTextOfLatestToast());
    }
}
