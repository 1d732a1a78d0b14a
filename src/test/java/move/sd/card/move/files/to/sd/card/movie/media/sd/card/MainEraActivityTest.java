/*
 * Launches the main screen and checks three things: it asks for write-storage permission, its SD
 * card buttons depend on a mounted card, and each button starts the right screen with the extras
 * that screen reads. click pops one started intent per click, so every click must be followed by
 * its own check. The first test runs with no card, and the second mounts one before the activity
 * is built.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainEraActivityTest {

    MainEraActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestHelper.resetAppState();
    }

    /**
     * Returns the next intent the shadow recorded as started. If the click started nothing, this
     * is null and the caller's getComponent throws.
     */
    Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensEveryScreenWithTheExtrasItReads() {
        activity = Robolectric.buildActivity(MainEraActivity.class).setup().get();
        // The shadow keeps the last permission request, so the check only needs
        // WRITE_EXTERNAL_STORAGE to be among the names requested.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // After resetAppState no card is mounted, so both SD card buttons must be gone.
        assertEquals(View.GONE, activity.findViewById(R.id.btnSdCard).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnQuickSdCard).getVisibility());

        Intent storage = click(R.id.btnInternal);
        assertEquals(StorageEraActivity.class.getName(), storage.getComponent().getClassName());
        assertEquals(App_Utils.getInternalStorage(), storage.getStringExtra("path"));
        assertEquals("Internal Storage", storage.getStringExtra("storage"));
        // The default here is true, so assertFalse proves the extra was sent as false rather than
        // left out.
        assertFalse(storage.getBooleanExtra("issdcard", true));
        assertFalse(storage.getBooleanExtra("isFromQuickTransfer", true));
        // The quick internal button reaches the same screen but sets isFromQuickTransfer to true;
        // the default of false makes the check strict.
        assertTrue(click(R.id.btnQuickInternal).getBooleanExtra("isFromQuickTransfer", false));

        int[] buttons = {R.id.btnImage, R.id.btnVideo, R.id.btnAudio, R.id.btnApk, R.id.btnDocument};
        // modes[i] is the mode constant expected for buttons[i]; the two arrays must stay the same
        // length and in the same order.
        String[] modes = {App_Utils.IMAGE, App_Utils.VIDEO, App_Utils.AUDIO, App_Utils.APK, App_Utils.DOCUMENT};
        for (int i = 0; i < buttons.length; i++) {
            Intent media = click(buttons[i]);
            assertEquals(AllMediaEraActivity.class.getName(), media.getComponent().getClassName());
            assertEquals(modes[i], media.getStringExtra("mode"));
        }
    }

    @Test
    public void showsTheSdCardButtonsWhenACardIsMounted() throws Exception {
        // The card is mounted before the activity is built, so its setup already sees the card.
        File sdCard = AppTestHelper.mountSdCard();
        activity = Robolectric.buildActivity(MainEraActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnQuickSdCard).getVisibility());

        Intent storage = click(R.id.btnSdCard);
        // The SD button passes the card's absolute path and sets issdcard to true.
        assertEquals(sdCard.getAbsolutePath(), storage.getStringExtra("path"));
        assertTrue(storage.getBooleanExtra("issdcard", false));
        assertFalse(storage.getBooleanExtra("isFromQuickTransfer", true));
    }
}
