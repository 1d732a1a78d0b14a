/*
 * Shows files from a list of paths as thumbnails and lets the user either open a file or build a
 * multi-selection. Selection state is shared through the static FragmentGallary.seletedDataPath
 * collection together with the local isSeledtedDataPath flag. Changes are announced by the
 * broadcasts SELECTED_DATA, DESELECTED_DATA or PATH_SELECT_DATA. A long press enters selection
 * mode, after which taps toggle paths. Outside that mode a tap goes to checkAndOpenFile, which
 * scans the file into the media store, tests it as audio, image or video, and starts the matching
 * screen or a system viewer.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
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

import java.io.File;
import java.util.ArrayList;

public class AdapterEraFoldersData extends RecyclerView.Adapter<AdapterEraFoldersData.Myholder> {
    ArrayList<String> images;
    Context context;
    /**
     * Compared with the App_Utils type constants in onBindViewHolder to choose between fixed icons
     * and a thumbnail loaded from the file.
     */
    String filetype;
    /**
     * Selection-mode flag, set by a long press or allSelcted and cleared only by allClearSelect.
     * Deselecting every path by taps therefore leaves the adapter in selection mode.
     */
    Boolean isSeledtedDataPath = false;


    public AdapterEraFoldersData(ArrayList<String> images, Context context, String filetype) {
        this.images = images;
        this.context = context;
        this.filetype = filetype;
    }

    /**
     * Empties the shared selection, leaves selection mode, then redraws every row so all check
     * marks disappear.
     */
    public void allClearSelect() {
        isSeledtedDataPath = false;
        FragmentGallary.seletedDataPath.clear();
        context.sendBroadcast(new Intent("DESELECTED_DATA"));
        notifyDataSetChanged();

    }

    /**
     * Replaces the contents of the existing list in place rather than swapping the reference, so
     * the adapter keeps reading the same list object.
     */
    public void updateImageList(ArrayList<String> images) {
        if (this.images != null) {
            this.images.clear();
        }
        this.images.addAll(images);
        Log.e("TAG", "updateImageList: " + this.images.size() + "  ==  " + images.size());
        notifyDataSetChanged();
    }

    public void allSelcted() {
        isSeledtedDataPath = true;
        FragmentGallary.seletedDataPath.clear();
        // After the clear, every displayed path is copied in list order, so the shared selection
        // ends up holding exactly the current list.
        for (int i = 0; i < images.size(); i++) {
            FragmentGallary.seletedDataPath.add(images.get(i));
        }
        context.sendBroadcast(new Intent("SELECTED_DATA"));
        notifyDataSetChanged();

    }


    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Myholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Myholder holder, int position) {
        // The click and long-click handlers below capture this same File built from the row's path
        // string.
        final File file = new File(images.get(position));
        holder.txtFolderName.setText(file.getName());

        // Audio and APK rows get a fixed drawable. Documents first get a generic document drawable
        // that setIcon may replace. Every other type loads the file itself as a center-cropped
        // square thumbnail of AdapterEraStorageData.THUMBNAIL_SIZE, with a placeholder shown while
        // it loads.
        if (filetype.equals(App_Utils.AUDIO)) {
            Glide.with(context).load(R.drawable.color_audio).into(holder.imgFolder);
        } else if (filetype.equals(App_Utils.APK)) {
            Glide.with(context).load(R.drawable.color_apk).into(holder.imgFolder);
        } else if (filetype.equals(App_Utils.DOCUMENT)) {
            Glide.with(context).load(R.drawable.color_document_).into(holder.imgFolder);
            setIcon(file, holder.imgFolder);
        } else {
            Glide.with(context).load(images.get(position)).centerCrop().override(AdapterEraStorageData.THUMBNAIL_SIZE, AdapterEraStorageData.THUMBNAIL_SIZE).placeholder(R.drawable.color_image_).into(holder.imgFolder);
        }

        // Selection is matched by absolute path, the same form the click handlers add and remove.
        // A selected row is dimmed to 20% opacity and shows the check image.
        if (FragmentGallary.seletedDataPath.contains(file.getAbsolutePath())) {
            holder.imgFolder.setAlpha(0.2f);
            holder.imgSelect.setVisibility(View.VISIBLE);
        } else {
            holder.imgFolder.setAlpha(1.0f);
            holder.imgSelect.setVisibility(View.GONE);

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In selection mode a tap toggles this path and redraws only this row. A path
                // whose file no longer exists is refused with a toast instead of being added.
                if (isSeledtedDataPath) {
                    Log.e("TAG", "onClick: " + FragmentGallary.seletedDataPath.size());
                    context.sendBroadcast(new Intent("PATH_SELECT_DATA"));
                    if (FragmentGallary.seletedDataPath.contains(file.getAbsolutePath())) {
                        FragmentGallary.seletedDataPath.remove(file.getAbsolutePath());
                        notifyItemChanged(holder.getAdapterPosition());
                    } else {
                        if (!file.exists()) {
                            Toast.makeText(context, "Path Not Found", Toast.LENGTH_SHORT).show();
                        } else {
                            FragmentGallary.seletedDataPath.add(file.getAbsolutePath());
                            notifyItemChanged(holder.getAdapterPosition());
                        }
                    }
                } else {
                    // Outside selection mode, paths ending in .apk (a case-sensitive test) do
                    // nothing on tap; all others are opened.
                    if (!file.getAbsolutePath().endsWith(".apk")) {
                        checkAndOpenFile(file);
                    }
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Log.e("TAG", "onLongClick: " + file.getAbsolutePath());
                // A missing file still consumes the long press but changes nothing.
                if (!file.exists()) {
                    Toast.makeText(context, "Path Not Found", Toast.LENGTH_SHORT).show();
                    return true;
                }
                // Entering selection mode changes how every row reacts to taps, so the whole list
                // is redrawn rather than one row. Returning true consumes the press so the click
                // listener does not also fire.
                isSeledtedDataPath = true;
                FragmentGallary.seletedDataPath.add(file.getAbsolutePath());
                context.sendBroadcast(new Intent("SELECTED_DATA"));
                notifyDataSetChanged();

                return true;
            }
        });

    }

    /**
     * Picks an icon by substring tests on the name, and the first match wins: report.pdf.txt
     * contains .pdf and gets the PDF icon. Because contains also matches inside longer extensions,
     * .xlsx names are caught by the .xls test, .docx by .doc and .pptx by .ppt, each giving the
     * same icon. A name that matches none keeps the document drawable loaded before the call.
     */
    private void setIcon(File file, ImageView imageView) {
        if (file.getName().contains(".pdf")) {
            Glide.with(context).load(R.drawable.ic_pdf).placeholder(R.drawable.ic_doc).into(imageView);
        } else if (file.getName().contains(".zip")) {
            Glide.with(context).load(R.drawable.ic_doc).placeholder(R.drawable.ic_doc).into(imageView);
        } else if (file.getName().contains(".xls")) {
            Glide.with(context).load(R.drawable.ic_xls).placeholder(R.drawable.ic_doc).into(imageView);
        } else if (file.getName().contains(".xlsx")) {
            Glide.with(context).load(R.drawable.ic_xls).placeholder(R.drawable.ic_doc).into(imageView);
        } else if (file.getName().contains(".doc")) {
            Glide.with(context).load(R.drawable.ic_doc).placeholder(R.drawable.ic_doc).into(imageView);
        } else if (file.getName().contains(".docx")) {
            Glide.with(context).load(R.drawable.ic_doc).placeholder(R.drawable.ic_doc).into(imageView);
        } else if (file.getName().contains(".ppt")) {
            Glide.with(context).load(R.drawable.ic_ppt).placeholder(R.drawable.ic_doc).into(imageView);
        } else if (file.getName().contains(".pptx")) {
            Glide.with(context).load(R.drawable.ic_ppt).placeholder(R.drawable.ic_doc).into(imageView);
        } else if (file.getName().contains(".txt")) {
            Glide.with(context).load(R.drawable.ic_txt).placeholder(R.drawable.ic_doc).into(imageView);
        }

    }

    public class Myholder extends RecyclerView.ViewHolder {
        ImageView imgFolder, imgSelect;
        TextView txtFolderName;

        public Myholder(@NonNull View itemView) {
            super(itemView);
            imgSelect = itemView.findViewById(R.id.imgSelect);
            imgFolder = itemView.findViewById(R.id.imgFolder);
            txtFolderName = itemView.findViewById(R.id.txt_folder_name);
        }
    }

    public void checkAndOpenFile(@NonNull final File file) {
        // Scanning first ensures the media store has a row for this path before it is queried.
        // From here on, the path handed to the callback is used rather than the File.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(@NonNull final String path, Uri uri) {
                // Bound to the main looper so that activity starts and toasts run on the main
                // thread, whichever thread delivers the scan callback.
                final Handler handler = new Handler(Looper.getMainLooper());
                // Look the file up in the media store off the main thread, then open it on the main thread
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The tests run in a fixed order and stop at the first that finds a row:
                        // audio with a positive duration, then an image with a positive height,
                        // then any video row, then a generic viewer. Each cursor is closed before
                        // the next query.
                        Cursor cur = context.getContentResolver().query(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION},
                                MediaStore.Audio.Media.DATA + "=? AND " + MediaStore.Audio.Media.DURATION + ">?",
                                new String[]{path, "0"},
                                null
                        );

                        if (cur != null && cur.moveToFirst()) {
                            cur.close();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // FLAG_ACTIVITY_NEW_TASK is needed on every start here because
                                    // the adapter's context may not be an activity.
                                    context.startActivity(new Intent(context, SongPlayEraActivity.class).putExtra("openimagepath", path).putExtra("filepath", App_Utils.AUDIO).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            });
                        } else {
                            if (cur != null) {
                                cur.close();
                            }
                            Cursor imageCursor = context.getContentResolver().query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.HEIGHT},
                                    MediaStore.Images.Media.DATA + "=? AND " + MediaStore.Images.Media.HEIGHT + ">?",
                                    new String[]{path, "0"},
                                    null
                            );

                            if (imageCursor != null && imageCursor.moveToFirst()) {
                                imageCursor.close();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        context.startActivity(new Intent(context, OpenFileEraActivity.class)
                                                .putExtra("openimagepath", path).putExtra("filepath", App_Utils.IMAGE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    }
                                });
                            } else {
                                if (imageCursor != null) {
                                    imageCursor.close();
                                }

                                // Unlike the audio and image queries, the video test places no
                                // condition on duration or size, so any matching row counts.
                                Cursor videoCursor = context.getContentResolver().query(
                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                        new String[]{MediaStore.Video.Media.DATA},
                                        MediaStore.Video.Media.DATA + "=? ",
                                        new String[]{path},
                                        null
                                );

                                if (videoCursor != null && videoCursor.moveToFirst()) {
                                    videoCursor.close();

                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            context.startActivity(new Intent(context, OpenFileEraActivity.class)
                                                    .putExtra("openimagepath", path).putExtra("filepath", App_Utils.VIDEO).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        }
                                    });
                                } else {
                                    if (videoCursor != null) {
                                        videoCursor.close();
                                    }

                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            try {
                                                File file = new File(path);
                                                // The authority passed is the package name, which
                                                // must match the FileProvider declared for the app.
                                                // The path must also lie in a directory that
                                                // provider exposes, or getUriForFile throws and the
                                                // toast below is shown.
                                                Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), file);
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                String type = getMIMEType(file.getAbsolutePath());
                                                if (TextUtils.isEmpty(type)) {
                                                    intent.setDataAndType(uri, "application/*");
                                                } else {
                                                    intent.setDataAndType(uri, type);
                                                }
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                // Grants the receiving app read access to the
                                                // content URI it is given.
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                context.startActivity(intent);
                                            } catch (Exception e) {
                                                Toast.makeText(context, "No Activity Found", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    });

                                }
                            }
                        }

                    }
                }).start();
            }
        });
    }


    /**
     * Derives a MIME type from the extension at the end of the path: /storage/notes.txt gives txt,
     * then text/plain. An unknown or missing extension yields null, which the caller treats as
     * empty.
     */
    public static String getMIMEType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }


    @Override
    public int getItemCount() {
        return images.size();
    }
}
