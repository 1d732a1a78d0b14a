/*
 * Builds the launcher screen: it binds nine buttons, asks for storage read and write permission
 * when either is missing, and hides the two SD card buttons when the SD card path comes back empty
 * or null. Each click goes to one of two launchers. The four storage buttons call openStorage with
 * two flags, one picking the volume and one the quick-transfer mode. The five media buttons call
 * openMedia with one App_Utils kind each.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The home screen: one button for each screen, started with the extras that screen reads. The SD
 * card buttons are hidden when no SD card is found.
 */
public class MainEraActivity extends AppCompatActivity {

    Button btnInternal, btnSdCard, btnQuickInternal, btnQuickSdCard, btnImage, btnVideo, btnAudio, btnApk, btnDocument;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        btnInternal = findViewById(R.id.btnInternal);
        btnSdCard = findViewById(R.id.btnSdCard);
        btnQuickInternal = findViewById(R.id.btnQuickInternal);
        btnQuickSdCard = findViewById(R.id.btnQuickSdCard);
        btnImage = findViewById(R.id.btnImage);
        btnVideo = findViewById(R.id.btnVideo);
        btnAudio = findViewById(R.id.btnAudio);
        btnApk = findViewById(R.id.btnApk);
        btnDocument = findViewById(R.id.btnDocument);

        // The request is made when either of the pair is denied. It does not wait for an answer,
        // so the buttons below are wired whether or not access is granted; 101 is the request code
        // the result would carry.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, 101);
        }

        // TextUtils.isEmpty is true for null as well as for an empty string, so both cases hide
        // the SD card buttons, while the internal and media buttons stay visible.
        if (TextUtils.isEmpty(App_Utils.getSdCardPathStorage(this))) {
            btnSdCard.setVisibility(View.GONE);
            btnQuickSdCard.setVisibility(View.GONE);
        }

        // The four storage buttons cover every pair of flags: Internal is (false, false), SD card
        // (true, false), quick internal (false, true) and quick SD card (true, true).
        btnInternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorage(false, false);
            }
        });
        btnSdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorage(true, false);
            }
        });
        btnQuickInternal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorage(false, true);
            }
        });
        btnQuickSdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorage(true, true);
            }
        });
        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMedia(App_Utils.IMAGE);
            }
        });
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMedia(App_Utils.VIDEO);
            }
        });
        btnAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMedia(App_Utils.AUDIO);
            }
        });
        btnApk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMedia(App_Utils.APK);
            }
        });
        btnDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMedia(App_Utils.DOCUMENT);
            }
        });
    }

    /**
     * StorageEraActivity compares "storage" with "Internal Storage" to pick the tree to ask for.
     */
    public void openStorage(boolean isSdCard, boolean isFromQuickTransfer) {
        Intent intent = new Intent(this, StorageEraActivity.class);
        // The SD card path is read again at click time, not kept from onCreate, and "issdcard"
        // repeats the volume choice as a boolean beside the text label.
        intent.putExtra("path", isSdCard ? App_Utils.getSdCardPathStorage(this) : App_Utils.getInternalStorage());
        intent.putExtra("storage", isSdCard ? "Sd Card" : "Internal Storage");
        intent.putExtra("issdcard", isSdCard);
        intent.putExtra("isFromQuickTransfer", isFromQuickTransfer);
        startActivity(intent);
    }

    /**
     * Starts the media screen with the kind under "mode", e.g. App_Utils.IMAGE from the image
     * button; the tests open the same screen with that extra alone.
     */
    public void openMedia(String mode) {
        startActivity(new Intent(this, AllMediaEraActivity.class).putExtra("mode", mode));
    }
}
