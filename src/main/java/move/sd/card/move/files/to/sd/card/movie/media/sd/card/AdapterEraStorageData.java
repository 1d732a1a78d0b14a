/*
 * Shows directory entries with a date, a size or item count, and an icon or thumbnail.
 * Multi-selection runs through the static StorageEraActivity.seletedPath collection, which the
 * activity also reads. A long press (only outside quick transfer) or allSelcted turns on selection
 * mode; after that, taps toggle paths, and the activity is told through "SELECTED", "DESELECTED"
 * and "PATH_SELECT" broadcasts. Outside selection mode, a tap hands a folder to
 * AdapterEraItemClick or opens a file by its media type, and the send icon passes the entry to
 * sendClick. Folder counts, thumbnails and MediaStore lookups run on new threads and post their
 * view work to the main looper.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class AdapterEraStorageData extends RecyclerView.Adapter<AdapterEraStorageData.Myholder> {

    /**
     * MediaStore column name, used in the audio query projection.
     */
    public static final String S_DURATION = "duration";

    Context context;
    ArrayList<ModelStorage> modelStorages;
    AdapterEraItemClick adapterEraItemClick;

    /**
     * isSeledtedPath is the selection-mode flag: true after a long press or allSelcted, false
     * after allClearSelect. isFromQuickTranfer makes the send icon show ic_send and stops the
     * long-press listener from being attached.
     */
    Boolean isFromQuickTranfer, isSeledtedPath = false;
    /**
     * Glide decodes image and video thumbnails at 300 by 300 pixels.
     */
    public static final int THUMBNAIL_SIZE = 300;

    public AdapterEraStorageData(Context context, ArrayList<ModelStorage> modelStorages, AdapterEraItemClick adapterEraItemClick, Boolean isFromQuickTranfer) {
        this.context = context;
        this.modelStorages = modelStorages;
        this.adapterEraItemClick = adapterEraItemClick;
        this.isFromQuickTranfer = isFromQuickTranfer;
    }


    public void updateList(ArrayList<ModelStorage> modelStorages) {
        if (this.modelStorages != null) {
            this.modelStorages.clear();
        }
        this.modelStorages.addAll(modelStorages);
        notifyDataSetChanged();
    }

    /**
     * Works as a toggle that compares counts only. With 5 rows and 5 selected paths, it clears
     * everything. With 5 rows and 3 selected, it replaces the selection with all 5 absolute paths
     * and stays in selection mode.
     */
    public void allSelcted() {
        if (StorageEraActivity.seletedPath.size() == (modelStorages.size())) {
            allClearSelect();
        } else {
            isSeledtedPath = true;
            StorageEraActivity.seletedPath.clear();
            for (int j = 0; j < modelStorages.size(); j++) {
                StorageEraActivity.seletedPath.add(modelStorages.get(j).getPath().getAbsolutePath());
            }
            context.sendBroadcast(new Intent("SELECTED"));
            notifyDataSetChanged();
        }
    }

    /**
     * Leaves selection mode, empties the shared selection and redraws every row so the icons
     * return to their normal state.
     */
    public void allClearSelect() {
        isSeledtedPath = false;
        StorageEraActivity.seletedPath.clear();
        context.sendBroadcast(new Intent("DESELECTED"));
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Myholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_storage_data, parent, false));
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull Myholder myholder, int position) {
        File path = modelStorages.get(position).getPath();
        String dateTime = App_Utils.getDateTime(modelStorages.get(myholder.getAdapterPosition()).getModifiedDate());
        // The tag is set before any background work starts, so setFileList's posted update can
        // check that the row still shows this path.
        myholder.txt_size.setTag(path);
        myholder.txtDetails.setText(dateTime);
        myholder.txtName.setText(path.getName());
        // In selection mode the icon shows whether this path is in the shared selection.
        if (isSeledtedPath) {
            myholder.imgSend.setVisibility(View.VISIBLE);
            if (StorageEraActivity.seletedPath.contains(path.getAbsolutePath())) {
                myholder.imgSend.setImageResource(R.drawable.select);
            } else {
                myholder.imgSend.setImageResource(R.drawable.unselect);
            }
        } else {
            // Outside selection mode the icon stays visible only when an SD card path is known and
            // the list is in quick transfer. Without quick transfer it is hidden even when a card
            // is present.
            if (TextUtils.isEmpty(App_Utils.getSdCardPathStorage(context))) {
                myholder.imgSend.setVisibility(View.GONE);
            } else {
                myholder.imgSend.setVisibility(View.VISIBLE);
            }
            if (isFromQuickTranfer) {
                myholder.imgSend.setImageResource(R.drawable.ic_send);
            } else {
                myholder.imgSend.setVisibility(View.GONE);
            }

        }
        // Folders get the folder icon and an item count filled in later. Files show their byte
        // length formatted at once.
        if (path.isDirectory()) {
            myholder.imgFolder.setImageResource(R.drawable.folder_icon);
            setFileList(path, myholder.txtDetails, myholder.txt_size, dateTime);
        } else {
            try {
                myholder.txtDetails.setText(dateTime);
                myholder.txt_size.setText(App_Utils.formatSize(path.length()));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Any name containing ".apk", not just ending with it, gets the APK icon and skips
            // thumbnail loading.
            if (path.getName().contains(".apk")) {
                myholder.imgFolder.setImageResource(R.drawable.color_apk);
            } else {
                // The loading animation stays in place until checkFile posts the real load.
                Glide.with(context).load(R.drawable.loading_gif).centerCrop().into(myholder.imgFolder);
                checkFile(path, myholder.imgFolder);
            }
        }

        myholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore repeated taps within two seconds
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 2000) {

                } else {
                    // mLastClickTime belongs to the adapter, so the two-second window covers taps
                    // on every row, not just this one.
                    mLastClickTime = SystemClock.elapsedRealtime();
                    if (isSeledtedPath) {
                        // The broadcast goes out before the toggle, on every accepted tap in
                        // selection mode.
                        context.sendBroadcast(new Intent("PATH_SELECT"));
                        if (StorageEraActivity.seletedPath.contains(path.getAbsolutePath())) {
                            StorageEraActivity.seletedPath.remove(path.getAbsolutePath());
                            notifyItemChanged(myholder.getAdapterPosition());
                        } else {
                            // Only paths that still exist on disk can be added. Removing a path
                            // has no such check.
                            if (!path.exists()) {
                                Toast.makeText(context, "Path Not Found", Toast.LENGTH_SHORT).show();
                            } else {
                                StorageEraActivity.seletedPath.add(path.getAbsolutePath());
                                notifyItemChanged(myholder.getAdapterPosition());
                            }

                        }
                    } else {
                        if (path.isDirectory()) {
                            adapterEraItemClick.itemClick(path);
                        } else if (path.isFile()) {
                            // Tapping an APK file does nothing.
                            if (path.getAbsolutePath().endsWith(".apk")) {

                            } else {
                                checkAndOpenFile(path);
                            }

                        }
                    }
                }

            }
        });

        // In selection mode this toggles the path like a row tap, but without the two-second guard
        // or the existence check. Otherwise a folder or file named exactly "Android" is refused,
        // and anything else goes to sendClick.
        myholder.imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSeledtedPath) {
                    context.sendBroadcast(new Intent("PATH_SELECT"));
                    if (StorageEraActivity.seletedPath.contains(path.getAbsolutePath())) {
                        StorageEraActivity.seletedPath.remove(path.getAbsolutePath());
                        notifyItemChanged(myholder.getAdapterPosition());
                    } else {
                        StorageEraActivity.seletedPath.add(path.getAbsolutePath());
                        notifyItemChanged(myholder.getAdapterPosition());
                    }
                } else {
                    if (path.getName().equals("Android")) {
                        Toast.makeText(context, "Not Sharable", Toast.LENGTH_SHORT).show();
                    } else {
                        adapterEraItemClick.sendClick(path);
                    }
                }
            }
        });
        // Long press is only attached outside quick transfer.
        if (!isFromQuickTranfer) {
            myholder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!path.exists()) {
                        Toast.makeText(context, "Path Not Found", Toast.LENGTH_SHORT).show();
                        return true;
                    } else {
                        // Turns on selection mode with this path selected, then redraws every row
                        // so all icons switch state. Returning true consumes the press, so no
                        // click follows.
                        isSeledtedPath = true;
                        StorageEraActivity.seletedPath.add(path.getAbsolutePath());
                        context.sendBroadcast(new Intent("SELECTED"));
                        notifyDataSetChanged();
                        return true;
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return modelStorages.size();
    }


    /**
     * Time of the last accepted row tap, read from SystemClock.elapsedRealtime. Its starting value
     * of 0 lets the first tap through.
     */
    public long mLastClickTime = 0;

    public class Myholder extends RecyclerView.ViewHolder {

        TextView txtName, txtDetails, txt_size;
        ImageView imgSend, imgFolder;


        public Myholder(@NonNull View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            imgSend = itemView.findViewById(R.id.img_send);
            imgFolder = itemView.findViewById(R.id.img_folder);
            txtDetails = itemView.findViewById(R.id.txt_details);
            txt_size = itemView.findViewById(R.id.txt_size);
            txtName.setSelected(true);
            // Sets the starting icon visibility. onBindViewHolder sets it again on every bind.
            if (TextUtils.isEmpty(App_Utils.getSdCardPathStorage(context))) {
                imgSend.setVisibility(View.GONE);
            } else {
                imgSend.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * synchronized only covers starting the thread; the count itself runs afterwards on that
     * thread. The one-element array gives the anonymous classes a mutable counter they can
     * capture.
     */
    synchronized public void setFileList(File path, TextView textView, TextView txtSize, String dateTime) {
        final int[] count = {0};

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("TAG", "run: " + path);
                    // A null result from listFiles throws NullPointerException on .length, which
                    // the catch turns into a count of 0.
                    count[0] = path.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            return !pathname.isHidden();
                        }
                    }).length;
                } catch (Exception e) {
                    e.printStackTrace();
                    count[0] = 0;
                }

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A recycled row may show another entry by now.
                        if (path.equals(txtSize.getTag())) {
                            textView.setText(dateTime);
                            txtSize.setText(count[0] + " items");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Chooses the row icon by the path's suffix, checked case-sensitively, so "photo.JPG" gets the
     * document icon. The suffix test runs on a new thread, and each Glide call is posted to the
     * main looper. Images and videos are decoded from the file itself, with a type-specific
     * placeholder. Audio always shows the fixed audio icon, and anything else shows the document
     * icon.
     */
    public void checkFile(File file, ImageView imageView) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (file.getAbsolutePath().endsWith(".jpg") || file.getAbsolutePath().endsWith(".gif") || (file.getAbsolutePath().endsWith(".png")) || (file.getAbsolutePath().endsWith(".jpeg")) || (file.getAbsolutePath().endsWith(".heic")) || (file.getAbsolutePath().endsWith(".heif"))) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(context).load(file).placeholder(R.drawable.color_image_).centerCrop().override(THUMBNAIL_SIZE, THUMBNAIL_SIZE).into(imageView);

                        }
                    });

                } else if ((file.getAbsolutePath().endsWith(".3gp")) || (file.getAbsolutePath().endsWith(".mp4")) || (file.getAbsolutePath().endsWith(".mkv")) || (file.getAbsolutePath().endsWith(".webm"))) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(context).load(file).placeholder(R.drawable.color_video).centerCrop().override(THUMBNAIL_SIZE, THUMBNAIL_SIZE).into(imageView);
                        }
                    });

                } else if ((file.getAbsolutePath().endsWith(".mp3")) || (file.getAbsolutePath().endsWith(".ogg")) || (file.getAbsolutePath().endsWith(".wav"))) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(context).load(R.drawable.color_audio).placeholder(R.drawable.color_audio).into(imageView);
                        }
                    });

                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(context).load(R.drawable.color_document_).into(imageView);
                        }
                    });


                }
            }
        }).start();

    }

    /**
     * Has the media scanner index the file first so the MediaStore lookups below can find it. The
     * lookups then run on a new thread, in this order: audio with a duration above 0, image with a
     * height above 0, video with a duration above 0. The first match opens the matching in-app
     * screen; with no match, the file goes to any app that handles ACTION_VIEW.
     */
    public void checkAndOpenFile(File path) {
        MediaScannerConnection.scanFile(context, new String[]{path.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Handler handler = new Handler(Looper.getMainLooper());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The _data column holds the absolute file path, so the query matches only
                        // this exact file.
                        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", S_DURATION}, "_data=? AND duration>?", new String[]{path, "0"}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            cursor.close();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // FLAG_ACTIVITY_NEW_TASK is needed because context is a plain
                                    // Context, which may not be an Activity.
                                    context.startActivity(new Intent(context, SongPlayEraActivity.class).putExtra("openimagepath", path).putExtra("filepath", App_Utils.AUDIO).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            });
                        } else {
                            if (cursor != null) {
                                cursor.close();
                            }
                            Cursor mediaCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "height"}, "_data=? AND height>?", new String[]{path, "0"}, null);
                            if (mediaCursor == null || !mediaCursor.moveToFirst()) {
                                if (mediaCursor != null) {
                                    mediaCursor.close();
                                }
                                mediaCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, "_data=? AND duration>?", new String[]{path, "0"}, null);
                                if (mediaCursor == null || !mediaCursor.moveToFirst()) {
                                    if (mediaCursor != null) {
                                        mediaCursor.close();
                                    }
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                File file = new File(path);
                                                // The FileProvider authority is the app's package
                                                // name. A file outside the provider's configured
                                                // roots makes this throw, and the catch below logs
                                                // it.
                                                Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), file);
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                String mimeType = getMIMEType(file.getAbsolutePath());
                                                if (TextUtils.isEmpty(mimeType))
                                                    intent.setDataAndType(uri, "application/*");
                                                else
                                                    intent.setDataAndType(uri, mimeType);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                // Lets the receiving app read the content URI
                                                // without its own storage permission.
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                context.startActivity(intent);
                                            }catch (Exception e){
                                                // Errors such as no app handling the intent are only
                                                // logged, so the tap has no visible effect.
                                                Log.e("TAG", "run: "+e.getMessage());
                                            }
                                        }
                                    });

                                } else {
                                    mediaCursor.close();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            context.startActivity(new Intent(context, OpenFileEraActivity.class).putExtra("openimagepath", path).putExtra("filepath", App_Utils.VIDEO).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        }
                                    });

                                }
                            } else {
                                mediaCursor.close();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        context.startActivity(new Intent(context, OpenFileEraActivity.class).putExtra("openimagepath", path).putExtra("filepath", App_Utils.IMAGE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    }
                                });

                            }
                        }
                    }
                }).start();

            }
        });
    }


    /**
     * Takes the text after the last dot of the final path segment and maps it through the platform
     * table. For example, "/storage/docs/report.pdf" gives "pdf", then "application/pdf". Unknown
     * extensions give null, which checkAndOpenFile turns into the generic type.
     */
    public static String getMIMEType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = null;
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }
}
