/*
 * Covers copying and moving the selection between internal storage and a mounted SD card, and
 * quick transfer of one item. Copy and move open a storage-choice dialog, which starts the folder
 * picker with request code 102. pick builds the real picker from that same intent, taps a folder's
 * send icon and hands the result back. Quick transfer first asks for the SD card's document tree
 * with request code 105 and stores the grant in preferences. Later sends move the item and check
 * the destination's free space.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.file;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.row;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.tap;
import static move.sd.card.move.files.to.sd.card.movie.media.sd.card.AppTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import host.HostStorage;

@RunWith(RobolectricTestRunner.class)
public class StorageTransferTest {

    File internal, sdCard;
    StorageEraActivity activity;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        AppTestHelper.resetAppState();
        internal = new File(App_Utils.getInternalStorage());
        // The card is mounted before any screen is built, so the SD option appears in the storage
        // dialog.
        sdCard = AppTestHelper.mountSdCard();
        file(internal, "a.txt", 100);
        file(new File(internal, "Music"), "song.mp3", 200);
        // Android is the folder used for the "Not Sharable" refusal.
        new File(internal, "Android").mkdirs();
        new File(sdCard, "Backup").mkdirs();
        // Dest is an empty internal folder that the move is aimed at.
        new File(internal, "Dest").mkdirs();
    }

    void open(boolean quickTransfer) {
        Intent intent = new Intent().putExtra("path", internal.getAbsolutePath()).putExtra("storage", "Internal Storage")
                .putExtra("issdcard", false).putExtra("isFromQuickTransfer", quickTransfer);
        activity = Robolectric.buildActivity(StorageEraActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.rvStorage);
    }

    /** Picks the folder in SelectionPathEraActivity as the user would, and hands its result back. */
    void pick(int storageRow, String folder) {
        ShadowDialog.getLatestDialog().findViewById(storageRow).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Copy and move both start the picker with request code 102.
        assertEquals(102, request.requestCode);
        // The picker starts from the intent the browser sent, so its first listing is the path the
        // browser chose for that storage.
        SelectionPathEraActivity picker = Robolectric.buildActivity(SelectionPathEraActivity.class, request.intent).setup().get();
        row(picker.findViewById(R.id.rv_user_selection_path), R.id.txt_name, folder).findViewById(R.id.img_send).performClick();
        // receiveResult calls the browser's onActivityResult with the picker's result code and
        // intent, as a real return would.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    void select(String... names) {
        // A long click on the first name starts selecting, and a tap on each further name adds it.
        row(list, R.id.txt_name, names[0]).performLongClick();
        for (int i = 1; i < names.length; i++) {
            tap(row(list, R.id.txt_name, names[i]));
        }
    }

    @Test
    public void copiesThenMovesTheSelectionIntoAPickedFolder() throws Exception {
        open(false);
        select("a.txt", "Music");
        activity.findViewById(R.id.rlCopy).performClick();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.lin_sd_storage).getVisibility());
        pick(R.id.lin_sd_storage, "Backup");
        // The toast text, with its two spaces, must match exactly.
        waitFor(() -> "Copy  Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(sdCard, "Backup/a.txt").isFile());
        // The folder is copied with its contents, and song.mp3 keeps its 200 bytes.
        assertEquals(200, new File(sdCard, "Backup/Music/song.mp3").length());
        assertTrue(new File(internal, "Music/song.mp3").exists());
        // A copy leaves the sources in place and clears the selection.
        assertTrue(StorageEraActivity.seletedPath.isEmpty());

        select("a.txt", "Music");
        activity.findViewById(R.id.rlMove).performClick();
        pick(R.id.lin_in_storage, "Dest");
        waitFor(() -> "Move Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(internal, "Dest/a.txt").isFile());
        assertTrue(new File(internal, "Dest/Music/song.mp3").isFile());
        assertFalse(new File(internal, "a.txt").exists());
        // A move removes the source file and the source folder with its contents.
        assertFalse(new File(internal, "Music").exists());
    }

    @Test
    public void quickTransferSendsOneItemToTheOtherStorage() throws Exception {
        open(true);
        tap(row(list, R.id.txt_name, "Android").findViewById(R.id.img_send));
        // The Android folder is refused with a toast and starts nothing.
        assertEquals("Not Sharable", ShadowToast.getTextOfLatestToast());

        // The first send asks for the SD card's tree, and the grant is kept.
        tap(row(list, R.id.txt_name, "a.txt").findViewById(R.id.img_send));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // With no stored grant, the first send asks for a document tree with request code 105.
        assertEquals(105, request.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/1A2B-3C4D%3A");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(tree));
        // The returned tree URI is saved under "external_tree_uri" in the "saved url" preferences.
        assertEquals(tree.toString(), activity.getSharedPreferences("saved url", Context.MODE_PRIVATE).getString("external_tree_uri", null));

        // The very first send after install only clears the first-time flag.
        tap(row(list, R.id.txt_name, "a.txt").findViewById(R.id.img_send));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(internal, "a.txt").exists());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        tap(row(list, R.id.txt_name, "Music").findViewById(R.id.img_send));
        waitFor(() -> "Move Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        // Quick transfer puts the item in a "Move to Sd Card" folder on the card, keeping the
        // folder's inner layout.
        assertEquals(200, new File(sdCard, "Move to Sd Card/Music/song.mp3").length());
        assertFalse(new File(internal, "Music").exists());

        // The SD card is the destination, so its free space decides.
        HostStorage.registerFreeSpace(sdCard, 0);
        tap(row(list, R.id.txt_name, "a.txt").findViewById(R.id.img_send));
        // With no free space registered for the card, the send is refused before any file is
        // touched.
        assertEquals("No Space Available", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(internal, "a.txt").exists());
    }
}
