/*
 * Plays the audio file whose path comes in the "openimagepath" extra, using one MediaPlayer. The
 * screen shows the file name, a seek bar and elapsed and total times, with play/pause, share and
 * delete controls. onCreate prepares the player synchronously and starts it, while a Handler
 * runnable copies the playback position into the seek bar and elapsed label. onPause and onResume
 * pause and restart playback. onDestroy removes the runnable before releasing the player, so the
 * runnable never reads a released player. Seek bar values are milliseconds, with the maximum set
 * to the duration.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class SongPlayEraActivity extends AppCompatActivity {
    TextView txtname,txtSongName;
    ImageView imgdelete,imgShare,imgPlayPause,imgBack;
    SeekBar videoseekbar;
    TextView txtmaxvideoduration,txtcurrentvideoduration;
    File file;
    String path;
    MediaPlayer mediaPlayer;
    /**
     * Created while the activity is built on the main thread, so its runnables run on the main
     * thread and may touch views.
     */
    Handler handler = new Handler();
     /**
      * Pads to at least two digits, so 5 becomes "05".
      */
     public static final String ZERO_LEADING_NUMBER_FORMAT = "%02d";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_play);
        path = getIntent().getStringExtra("openimagepath");
        file = new File(path);
        txtname = findViewById(R.id.txtname);
        txtSongName = findViewById(R.id.txtSongName);
        imgdelete = findViewById(R.id.imgdelete);
        imgShare = findViewById(R.id.imgShare);
        imgPlayPause = findViewById(R.id.img_play_pause);
        videoseekbar = findViewById(R.id.videoseekbar);
        txtmaxvideoduration = findViewById(R.id.txtmaxvideoduration);
        txtcurrentvideoduration = findViewById(R.id.txtcurrentvideoduration);
        imgBack = findViewById(R.id.imgBack);
        txtname.setText(file.getName());
        txtSongName.setText(file.getName());

        mediaPlayer = new MediaPlayer();

        // Views must be bound before this call, because startPlayback writes to the seek bar and
        // duration label. If preparing fails, the error is only logged and the player stays
        // unprepared.
        startPlayback();

        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
                deleteDailog();
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
                try {

                    // getUriForFile throws if no provider with this authority covers the file. The
                    // catch then only logs, and nothing is shared.
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(),getPackageName(), file);
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("*/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the action the next tap will take.
                if (mediaPlayer.isPlaying()) {
                    imgPlayPause.setImageResource(R.drawable.ic_play);
                    mediaPlayer.pause();
                } else {
                    imgPlayPause.setImageResource(R.drawable.ic_pause);
                    mediaPlayer.start();
                }
            }
        });
        videoseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the user lets go. Progress is already in milliseconds because
                // the maximum is the duration.
                mediaPlayer.seekTo(seekBar.getProgress());
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onCreate; playback is already started then, so the isPlaying check
        // skips it.
        play();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
    }

    public void deleteDailog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_delete);

        TextView txtdelete = dialog.findViewById(R.id.txt_delete);
        TextView txtcancel = dialog.findViewById(R.id.txt_cancel);

        txtdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The dialog closes first. If delete returns false, nothing is shown and playback
                // stays paused.
                boolean delete = file.delete();
                if (delete) {
                    Toast.makeText(SongPlayEraActivity.this, "Delete Successfull", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            }
        });

        txtcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancelling resumes the playback that the delete tap paused.
                play();
            }
        });
        dialog.show();
    }

    public void pause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                imgPlayPause.setImageResource(R.drawable.ic_play);
            }
        }
    }

    public void play() {
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                imgPlayPause.setImageResource(R.drawable.ic_pause);
            }
        }
    }

    /**
     * Formats as minutes and seconds, with minutes not wrapped at 60. For example, 125000 ms gives
     * 2 minutes and 125 − 120 = 5 seconds, so "02:05"; 3725000 ms gives "62:05".
     */
    public static String getDuration(final long milliseconds) {
        return String.format(ZERO_LEADING_NUMBER_FORMAT + ":" + ZERO_LEADING_NUMBER_FORMAT, TimeUnit.MILLISECONDS.toMinutes(milliseconds), TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
    }

    /**
     * Shows hours only when they are nonzero, and hours wrap at 24. For example, 3725000 ms gives
     * 3725 s, 62 min and 1 h, then 5 s and 2 min, so "01:02:05". Because of this, the total time
     * and elapsed time can use different formats for audio an hour or longer.
     */
    public String converIntoTime(int iMilliseconds) {
        int iSeconds = iMilliseconds / 1000;
        int iMinutes = iSeconds / 60;
        int iHours = (iMinutes / 60) % 24;
        iSeconds = iSeconds % 60;
        iMinutes = iMinutes % 60;
        if (iHours != 0) {
            return String.format(ZERO_LEADING_NUMBER_FORMAT, iHours) + ":" + String.format(ZERO_LEADING_NUMBER_FORMAT, iMinutes) + ":" + String.format(ZERO_LEADING_NUMBER_FORMAT, iSeconds);
        } else {
            return String.format(ZERO_LEADING_NUMBER_FORMAT, iMinutes) + ":" + String.format(ZERO_LEADING_NUMBER_FORMAT, iSeconds);
        }


    }

    public void startPlayback() {
        try {
            mediaPlayer.setDataSource(file.getAbsolutePath());
            // prepare is synchronous, so the main thread waits until the file is ready.
            mediaPlayer.prepare();
            int iDuration = mediaPlayer.getDuration();
            String duration = getDuration(iDuration);
            videoseekbar.setMax(iDuration);
            txtmaxvideoduration.setText(duration);
            // The update loop starts before playback. The seek bar maximum equals the duration, so
            // positions map one to one.
            setHandler(iDuration);
            mediaPlayer.start();
        } catch (Exception e) {
            Log.e("TAG", "startPlayback: " + e.getMessage());
        }
    }

    // Keeps the seek bar and elapsed time in step with playback.
    public void setHandler(final int iDuration) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // MediaPlayer reports -1 when no duration is known. Then nothing is updated, but
                // the runnable keeps re-posting.
                if (iDuration > 0) {
                    int iPos = mediaPlayer.getCurrentPosition();
                    videoseekbar.setProgress(iPos);
                    txtcurrentvideoduration.setText(" " + converIntoTime(iPos));
                }
                // Re-posts with no delay. After the first 100 ms wait, it runs again as soon as
                // the main thread is free, until onDestroy removes it.
                handler.postDelayed(this, 0);
            }
        }, 100);
    }


    @Override
    public void onBackPressed() {
        // Closes the screen directly. Both the back icon and a successful delete end up here.
        finish();
    }
}
