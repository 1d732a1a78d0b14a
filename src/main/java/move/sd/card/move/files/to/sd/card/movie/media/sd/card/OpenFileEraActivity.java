/*
 * Shows one of two views chosen from the intent: a video plays in the VideoView, anything else
 * loads as an image through Glide, and the view not used is set to GONE.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Shows the image, or plays the video, named by the "openimagepath" extra; "filepath" tells which.
 */
public class OpenFileEraActivity extends AppCompatActivity {

    ImageView imgOpenFile;
    VideoView videoOpenFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_file);
        imgOpenFile = findViewById(R.id.imgOpenFile);
        videoOpenFile = findViewById(R.id.videoOpenFile);
        String path = getIntent().getStringExtra("openimagepath");
        // Calling equals on the constant means a missing "filepath" extra cannot throw; null, or
        // any value other than App_Utils.VIDEO such as App_Utils.IMAGE, takes the image branch.
        if (App_Utils.VIDEO.equals(getIntent().getStringExtra("filepath"))) {
            imgOpenFile.setVisibility(View.GONE);
            videoOpenFile.setVideoPath(path);
            videoOpenFile.start();
        } else {
            videoOpenFile.setVisibility(View.GONE);
            Glide.with(this).load(new File(path)).into(imgOpenFile);
        }
    }
}
