/*
 * Copies, moves and deletes lists of files and folders in background tasks, each showing a
 * non-cancelable progress dialog and calling OperationDone.refreshAfterData when it finishes. Each
 * task's onPreExecute builds the dialog and stores its views in static fields. The static copy
 * helpers update those views as copyFileOrDirectory walks a folder tree recursively. On API 29,
 * writes to the SD card go through a Storage Access Framework tree URI stored in shared
 * preferences, and other copies use plain file streams. Moves try File.renameTo first and fall
 * back to copying and then deleting the source. The constructor must run before any static helper,
 * because the helpers read activity, sharedPreferences and these views.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

public class FileOperation {
    /**
     * Static views bound by whichever task last ran onPreExecute. The static copy helpers write to
     * them, so they always point at the most recently built dialog.
     */
    public static TextView txtTotalFiles, txtMovingFileName, txtMoveFiles, movefile;
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    public static ProgressBar movingFileProgress;
    /**
     * Preference key for the saved tree URI. It is set to "external_tree_uri" at the start of
     * copyMoveSelectedData and Movedata background work and read by copyFileForQSDCard and
     * copyFileForQInternal, so those helpers depend on one of these tasks having set it.
     */
    public static String spString;
    public static ProgressBar progressBar;
    public static String TAG = "FileOperation";
    /**
     * Static, so every FileOperation instance and every running task shares the activity and
     * callback last passed to the constructor.
     */
    public static Activity activity;
    public static OperationDone operationDone;

    /**
     * Called from each task's onPostExecute, so it runs on the UI thread after the dialog is
     * dismissed.
     */
    public interface OperationDone {
        void refreshAfterData();
    }

    /**
     * Assigns the static fields through this, so creating a new instance replaces the activity,
     * callback and preferences that existing tasks use.
     */
    public FileOperation(Activity activity, OperationDone operationDone) {
        this.activity = activity;
        this.operationDone = operationDone;
        sharedPreferences = activity.getSharedPreferences("saved url", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Copies or moves each selected path into destinationPath. The copy flag chooses between
     * keeping and deleting the source. The destination counts as the SD card when its absolute
     * path does not contain the internal storage path. For example, if internal storage is
     * /storage/emulated/0 and the destination is /storage/ABCD-1234/Movies, toSdCard is true.
     */
    public class copyMoveSelectedData extends AsyncTask<Boolean, Integer, Boolean> {
        File destinationPath;
        Boolean copy = false;
        Dialog progress;
        ArrayList<String> seletedDataPath;
        String storagePath;

        public copyMoveSelectedData(File destinationPath, Boolean copy, ArrayList<String> seletedDataPath) {
            this.destinationPath = destinationPath;
            this.copy = copy;
            this.seletedDataPath = seletedDataPath;
            // Read once at construction; every item in the loop compares against this value.
            storagePath = App_Utils.getInternalStorage();
        }

        @Override
        public Boolean doInBackground(Boolean... voids) {
            spString = "external_tree_uri";
            for (int i = 0; i < seletedDataPath.size(); i++) {
                // Published before the item is processed, so the dialog shows the zero-based index
                // of the item now being handled.
                publishProgress(i);
                File file = new File(seletedDataPath.get(i));
                // App_Utils.isSend gets the file size and the SD-card flag. Items it rejects are
                // skipped without any message, but they were already counted in the progress
                // shown.
                Boolean send = App_Utils.isSend(file.length(), !(destinationPath.getAbsolutePath().contains(storagePath)), activity);
                if (send) {
                    if (copy) {
                        copyFileOrDirectory(file.getAbsolutePath(), destinationPath.getAbsolutePath(), copy, !(destinationPath.getAbsolutePath().contains(storagePath)));
                    } else {
                        // renameTo succeeds only when the system can relink the file in place.
                        // When it returns false, the copy fallback runs with copy false, which
                        // removes the source after a size-matched copy.
                        if (!file.renameTo(new File(destinationPath, file.getName()))) {
                            copyFileOrDirectory(file.getAbsolutePath(), destinationPath.getAbsolutePath(), copy, !(destinationPath.getAbsolutePath().contains(storagePath)));
                        } else {
                            // Both the old and the new path are scanned, so the media index drops
                            // the source entry and adds the moved one.
                            MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath(),
                                            new File(destinationPath, file.getName()).getAbsolutePath()},
                                    null, new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                        }
                                    });
                        }
                    }
                }
            }
            // Returns true whatever happened to each item, because failures inside
            // copyFileOrDirectory are only logged.
            return true;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground. It also rebinds the static views that
            // the copy helpers later update.
            progress = new Dialog(activity);
            progress.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.setCancelable(false);
            progress.setContentView(R.layout.moving_dailog);
            txtTotalFiles = progress.findViewById(R.id.txtTotalFiles);
            txtMovingFileName = progress.findViewById(R.id.txtMovingFileName);
            txtMoveFiles = progress.findViewById(R.id.txtMoveFiles);
            movefile = progress.findViewById(R.id.movefile);
            movingFileProgress = progress.findViewById(R.id.movingFileProgress);
            progressBar = progress.findViewById(R.id.progress);
            // The per-file name and percentage bar start hidden. They appear only when
            // copyFileOrDirectory actually streams data, not when a rename succeeds.
            txtTotalFiles.setText("" + seletedDataPath.size());
            txtMovingFileName.setVisibility(View.GONE);
            movingFileProgress.setVisibility(View.GONE);
            progress.show();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            try {
                // Shows the index one-based. For example, values[0] of 2 displays " 3/ ", next to
                // the total set in onPreExecute.
                txtMoveFiles.setText(" " + (values[0] + 1) + "/ ");
                movefile.setText(new File(seletedDataPath.get(values[0])).getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            Log.e(TAG, "onPreExecute: " + aBoolean);
            if (progress != null) {
                progress.dismiss();
            }
            if (copy) {
                Toast.makeText(activity.getApplicationContext(), "Copy  Successfully!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity.getApplicationContext(), "Move Successfully!", Toast.LENGTH_SHORT).show();

            }
            copy = null;
            operationDone.refreshAfterData();
        }
    }

    /**
     * Recursive entry point for one path. A directory recurses into each child with destination
     * dstPath/srcName, so the tree is rebuilt below dstPath. A file goes to the helper chosen by
     * API level and toSdCard. Any exception is caught and logged here, so the caller's loop
     * continues with the next item.
     */
    public static void copyFileOrDirectory(String srcPath, String dstPath, Boolean copy, Boolean toSdCard) {
        try {
            File src = new File(srcPath);
            File dst = new File(dstPath, src.getName());
            // Called from a background thread, so view changes are posted to the UI thread. This
            // swaps the indeterminate bar for the per-file name and percentage bar.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txtMovingFileName.setVisibility(View.VISIBLE);
                    movingFileProgress.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            });
            if (src.isDirectory()) {

                // If src.list() returns null, reading files.length throws. The catch below then
                // logs it and skips that folder.
                String files[] = src.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    // A new local is needed on each pass because the Runnable captures it.
                    File file = new File(src, files[i]);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txtMovingFileName.setText(file.getName());

                        }
                    });
                    // Children go under dst, so /a/Photos/x.jpg copied to /b lands at
                    // /b/Photos/x.jpg. The folder itself is not created here; each file helper
                    // creates its parent with mkdirs.
                    copyFileOrDirectory(file.getPath(), dst.getPath(), copy, toSdCard);

                }
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtMovingFileName.setText(src.getName());

                    }
                });
                // isAndroidQ is true only when SDK_INT equals API 29 exactly. Every other level
                // uses copyFile.
                if (isAndroidQ()) {
                    if (toSdCard) {
                        copyFileForQSDCard(src, dst, copy);
                    } else {
                        copyFileForQInternal(src, dst, copy);
                    }
                } else {
                    copyFile(src, dst, copy);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "copyFileOrDirectory: " + e.getMessage());
        }
    }

    /**
     * Creates missing parent folders and an empty target, then streams the source in 1 KiB chunks
     * while updating the percentage bar. On a move, the source is deleted only when the two
     * lengths match afterwards, and a source folder left empty is removed too. Both paths are then
     * scanned.
     */
    public static void copyFile(File sourceLocation, File targetLocation, Boolean copy)
            throws IOException {

        if (!targetLocation.getParentFile().exists()) {
            targetLocation.getParentFile().mkdirs();
        }
        if (!targetLocation.exists()) {
            targetLocation.createNewFile();
        }
        long total = 0;
        long srcSize = sourceLocation.length();

        InputStream in = new FileInputStream(sourceLocation);
        OutputStream out = new FileOutputStream(targetLocation);
        byte[] buf = new byte[1024];

        int len;
        // An empty source ends the loop at once, so srcSize is never used as a divisor. For a
        // 5000-byte file, after three chunks total is 3072, and 3072*100/5000 gives 61.
        while ((len = in.read(buf)) > 0) {
            total += len;
            movingFileProgress.setProgress((int) ((total * 100) / srcSize));

            out.write(buf, 0, len);
        }
        in.close();
        out.close();
        Boolean isDetele = false;

        // Equal lengths serve as the check that the copy completed before the source may be
        // deleted.
        if (sourceLocation.length() == targetLocation.length()) {
            isDetele = true;
        }
        if (!copy) {
            if (isDetele) {
                sourceLocation.delete();
                // The parent is removed only when it now lists zero entries. As a recursive move
                // takes out a folder's last file, that folder disappears.
                if (sourceLocation.getParentFile().isDirectory() && sourceLocation.getParentFile().listFiles() != null && sourceLocation.getParentFile().listFiles().length == 0) {
                    FileUtils.deleteDirectory(sourceLocation.getParentFile());
                }
            }
        }
        Log.e(TAG, "copyFile: " + sourceLocation.getAbsolutePath() + " " + targetLocation.getAbsolutePath());
        MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{sourceLocation.getAbsolutePath(),
                        targetLocation.getAbsolutePath()},
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

    }

    /**
     * Writes the file through a DocumentFile tree rooted at the saved URI. The target's parent is
     * made relative by stripping the SD-card root. For example, root /storage/ABCD-1234 and parent
     * /storage/ABCD-1234/Move to Sd Card/Photos give "/Move to Sd Card/Photos", whose folders are
     * then found or created one by one.
     */
    public static void copyFileForQSDCard(File sourceLocation, File targetLocation, Boolean copy) throws IOException {
        DocumentFile documentFile = DocumentFile.fromTreeUri(activity, Uri.parse(sharedPreferences.getString(spString, null)));
        File parent = targetLocation.getParentFile();
        String sdCardPathStorage = App_Utils.getSdCardPathStorage(activity);
        String path = null;
        if (parent.getAbsolutePath().contains(sdCardPathStorage)) {
            path = parent.getAbsolutePath().replace(sdCardPathStorage, "");
        }
        if (!targetLocation.getParentFile().exists()) {
            targetLocation.getParentFile().mkdirs();
        }
        // Returns the deepest folder of the relative path. When it returns null, the file is
        // created directly in the tree root.
        DocumentFile file = createAllDirectories(sourceLocation, path, documentFile);
        if (file != null) {
            documentFile = file;
        }
        // If the target already exists, nothing is written and the source is kept; only a toast is
        // shown on the UI thread.
        if (!targetLocation.exists()) {
            try {

                // The MIME type comes from the file extension. getMimeType returns null when the
                // extension has no known mapping.
                DocumentFile createdFile = documentFile.createFile(getMimeType(sourceLocation.getAbsolutePath()), sourceLocation.getName());
                // Bytes go to the new document's URI through the content resolver, not to
                // targetLocation as a File.
                OutputStream out = activity.getContentResolver().openOutputStream(createdFile.getUri());
                try {
                    long inFileSize = sourceLocation.length();
                    long outFileSize = 0;
                    FileInputStream fis = new FileInputStream(sourceLocation);
                    byte[] buf = new byte[4096];
                    int len;

                    while ((len = fis.read(buf)) > 0) {
                        outFileSize += len;
                        movingFileProgress.setProgress((int) ((outFileSize * 100) / inFileSize));
                        out.write(buf, 0, len);
                    }
                    fis.close();
                    out.close();
                    Boolean isDetele = false;
                    // Reads the target's length by its File path after it was written through the
                    // document URI.
                    if (sourceLocation.length() == targetLocation.length()) {
                        isDetele = true;
                    }
                    if (!copy && isDetele) {
                        sourceLocation.delete();
                        if (sourceLocation.getParentFile().isDirectory() && sourceLocation.getParentFile().listFiles() != null && sourceLocation.getParentFile().listFiles().length == 0) {
                            FileUtils.deleteDirectory(sourceLocation.getParentFile());
                        }
                    } else if (!isDetele && !copy) {
                        sourceLocation.delete();
                        if (sourceLocation.getParentFile().isDirectory() && sourceLocation.getParentFile().listFiles() != null && sourceLocation.getParentFile().listFiles().length == 0) {
                            FileUtils.deleteDirectory(sourceLocation.getParentFile());
                        }
                    }
                    Log.e(TAG, "copyFile: " + sourceLocation.getAbsolutePath() + " " + targetLocation.getAbsolutePath());
                    MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{sourceLocation.getAbsolutePath(),
                                    targetLocation.getAbsolutePath()},
                            null, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                // Wraps the IOException unchecked. copyFileOrDirectory's catch logs it, and the
                // remaining items continue.
                throw new RuntimeException("Something went wrong : " + e.getMessage(), e);
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "File Already Exists on Destination Path", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Copies exactly as copyFile does. On a move, if File.delete left the source in place, it
     * finds the source under the saved tree URI and deletes it through DocumentFile instead.
     */
    public static void copyFileForQInternal(File sourceLocation, File targetLocation, Boolean copy) throws IOException {
        if (!targetLocation.getParentFile().exists()) {
            targetLocation.getParentFile().mkdirs();
        }
        if (!targetLocation.exists()) {
            targetLocation.createNewFile();
        }
        long total = 0;
        long srcSize = sourceLocation.length();

        InputStream in = new FileInputStream(sourceLocation);
        OutputStream out = new FileOutputStream(targetLocation);
        byte[] buf = new byte[1024];

        int len;
        while ((len = in.read(buf)) > 0) {
            total += len;
            movingFileProgress.setProgress((int) ((total * 100) / srcSize));

            out.write(buf, 0, len);
        }
        in.close();
        out.close();
        Boolean isDetele = false;
        if (sourceLocation.length() == targetLocation.length()) {
            isDetele = true;
        }
        if (!copy) {
            if (isDetele) {
                sourceLocation.delete();
                if (sourceLocation.getParentFile().isDirectory() && sourceLocation.getParentFile().listFiles() != null && sourceLocation.getParentFile().listFiles().length == 0) {
                    FileUtils.deleteDirectory(sourceLocation.getParentFile());
                }
                if (sourceLocation.exists()) {
                    DocumentFile documentFile = DocumentFile.fromTreeUri(activity, Uri.parse(sharedPreferences.getString(spString, null)));
                    String sdCardPathStorage = App_Utils.getSdCardPathStorage(activity);
                    String relativePath = null;
                    if (sourceLocation.getAbsolutePath().contains(sdCardPathStorage)) {
                        relativePath = sourceLocation.getAbsolutePath().replace(sdCardPathStorage, "");
                    }
                    // The relative path here is the source file's own path, so the walk ends at
                    // the file's document, which is then deleted.
                    DocumentFile allDirectories = findAllDirectories(sourceLocation, relativePath, documentFile);
                    if (allDirectories != null) {
                        allDirectories.delete();
                    }
                }
            }
        }
        Log.e(TAG, "copyFile: " + sourceLocation.getAbsolutePath() + " " + targetLocation.getAbsolutePath());
        MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{sourceLocation.getAbsolutePath(),
                        targetLocation.getAbsolutePath()},
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

    }

    // for checking is we are on Android Q
    public static boolean isAndroidQ() {
        return isAtLeastVersion(Build.VERSION_CODES.Q);
    }

    public static boolean isAtLeastVersion(int targetSdkVersion) {
        // Compares for equality, not at-least, so callers match only the one exact API level
        // passed in.
        return Build.VERSION.SDK_INT == targetSdkVersion;
    }

    // for getting mime type
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // type stays null when no extension is found or the extension has no registered type.
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Walks a path such as "/Move to Sd Card/Photos" under documentFile, reusing each folder that
     * exists and creating any that is missing. Index 0 is skipped because the leading slash makes
     * the first split element empty. It returns the last folder reached, or null when the path has
     * no segments after that.
     */
    public static DocumentFile createAllDirectories(File file, String path, DocumentFile documentFile) {
        DocumentFile df = null;
        if (file == null || documentFile == null) {
            return null;
        }
        String[] mediaFolder = path.split("/");
        for (int i = 1; i < mediaFolder.length; i++) {
            df = documentFile.findFile(mediaFolder[i]);
            if (df == null) {
                df = documentFile.createDirectory(mediaFolder[i]);
            }
            documentFile = df;
        }

        return df;
    }

    /**
     * Same walk as createAllDirectories but without creating anything. It returns the document at
     * the end of the path, or null when the last segment is not found.
     */
    public static DocumentFile findAllDirectories(File file, String path, DocumentFile documentFile) {
        DocumentFile df = null;
        if (file == null || documentFile == null) {
            return null;
        }
        String[] mediaFolder = path.split("/");
        for (int i = 1; i < mediaFolder.length; i++) {
            df = documentFile.findFile(mediaFolder[i]);
            documentFile = df;
        }
        return df;
    }

    /**
     * Deletes each selected path with File APIs first. If the path still exists, it deletes it
     * through the saved tree URI instead, then scans it. Each item has its own try, so one failure
     * does not stop the rest.
     */
    public class deleteData extends AsyncTask<String, Integer, String> {
        Dialog progress;
        ArrayList<String> seletedDataPath;

        public deleteData(ArrayList<String> seletedDataPath) {
            this.seletedDataPath = seletedDataPath;
        }

        @Override
        public String doInBackground(String... strings) {
            for (int i = 0; i < seletedDataPath.size(); i++) {
                try {
                    publishProgress(i);
                    File file = new File(seletedDataPath.get(i));
                    if (file.isDirectory()) {
                        try {
                            // Removes the folder recursively. If it throws IOException, the
                            // DocumentFile fallback and the scan are skipped for that item.
                            FileUtils.deleteDirectory(file);
                            if (file.exists()) {

                                // Uses the literal preference key instead of spString, so this
                                // works even when no copy task has set that field.
                                DocumentFile documentFile = DocumentFile.fromTreeUri(activity, Uri.parse(sharedPreferences.getString("external_tree_uri", null)));
                                String sdCardPathStorage = App_Utils.getSdCardPathStorage(activity);
                                String relativePath = null;
                                if (file.getAbsolutePath().contains(sdCardPathStorage)) {
                                    relativePath = file.getAbsolutePath().replace(sdCardPathStorage, "");
                                }
                                // The relative path is the folder's own, so the returned document
                                // is the folder itself. Its delete call removes it.
                                DocumentFile allDirectories = findAllDirectories(file, relativePath, documentFile);
                                if (allDirectories != null) {
                                    allDirectories.delete();
                                }

                            }
                            MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()},
                                    null, new MediaScannerConnection.OnScanCompletedListener() {
                                        public void onScanCompleted(String path, Uri uri) {
                                        }
                                    });
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.e(TAG, "doInBackground: " + e.getMessage());
                        }
                    } else {
                        file.delete();
                        if (file.exists()) {
                            DocumentFile documentFile = DocumentFile.fromTreeUri(activity, Uri.parse(sharedPreferences.getString("external_tree_uri", null)));
                            String sdCardPathStorage = App_Utils.getSdCardPathStorage(activity);
                            String relativePath = null;
                            if (file.getAbsolutePath().contains(sdCardPathStorage)) {
                                relativePath = file.getAbsolutePath().replace(sdCardPathStorage, "");
                            }
                            DocumentFile allDirectories = findAllDirectories(file, relativePath, documentFile);
                            if (allDirectories != null) {
                                allDirectories.delete();
                            }

                        }
                        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()},
                                null, new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return "";
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progress = new Dialog(activity);
            progress.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.setCancelable(false);
            progress.setContentView(R.layout.moving_dailog);
            txtTotalFiles = progress.findViewById(R.id.txtTotalFiles);
            txtMovingFileName = progress.findViewById(R.id.txtMovingFileName);
            txtMoveFiles = progress.findViewById(R.id.txtMoveFiles);
            movefile = progress.findViewById(R.id.movefile);
            movingFileProgress = progress.findViewById(R.id.movingFileProgress);
            progressBar = progress.findViewById(R.id.progress);
            txtTotalFiles.setText("" + seletedDataPath.size());
            txtMovingFileName.setVisibility(View.GONE);
            movingFileProgress.setVisibility(View.GONE);
            progress.show();

        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // One-based position, for example index 0 shows "1 / ".
            txtMoveFiles.setText((values[0] + 1) + " / ");
            movefile.setText("Deleting.." + " " + new File(seletedDataPath.get(values[0])).getName());
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progress != null) {
                progress.dismiss();
            }
            Toast.makeText(activity, "Delete Successfully!", Toast.LENGTH_SHORT).show();
            operationDone.refreshAfterData();
        }
    }

    /**
     * Moves one file or folder into a "Move to Sd Card" folder on the other volume. isSdCard true
     * means the item is on the SD card and goes to internal storage. That is why the copy helpers
     * get !isSdCard as toSdCard.
     */
    public class Movedata extends AsyncTask<String, Integer, String> {

        File path;
        String sdCardPath;
        /**
         * The field initializer runs before the constructor body, so this path is fixed when the
         * task is created.
         */
        String internalPath = App_Utils.getInternalStorage() + "/Move to Sd Card";
        Dialog progress;
        boolean isSdCard = false;

        public Movedata(File path, Boolean isSdCard) {
            this.path = path;
            this.isSdCard = isSdCard;
            sdCardPath = App_Utils.getSdCardPathStorage(activity) + "/Move to Sd Card";
        }

        @Override
        public String doInBackground(String... strings) {
            spString = "external_tree_uri";
            if (isSdCard) {
                // Tries renameTo first. If it fails, the fallback copies with copy false so the
                // source is removed afterwards.
                if (!path.renameTo(new File(internalPath, path.getName()))) {
                    copyFileOrDirectory(path.getAbsolutePath(), internalPath, false, !isSdCard);
                }
            } else {
                if (!path.renameTo(new File(sdCardPath, path.getName()))) {
                    copyFileOrDirectory(path.getAbsolutePath(), sdCardPath, false, !isSdCard);
                }
            }
            return "";
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progress = new Dialog(activity);
            progress.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.setCancelable(false);
            progress.setContentView(R.layout.moving_dailog);
            txtTotalFiles = progress.findViewById(R.id.txtTotalFiles);
            txtMovingFileName = progress.findViewById(R.id.txtMovingFileName);
            txtMoveFiles = progress.findViewById(R.id.txtMoveFiles);
            movefile = progress.findViewById(R.id.movefile);
            movingFileProgress = progress.findViewById(R.id.movingFileProgress);
            // A single item needs no counter, so the count views are hidden. This task publishes
            // no progress updates.
            txtTotalFiles.setVisibility(View.GONE);
            txtMoveFiles.setVisibility(View.GONE);
            movefile.setText("Moving --> " + path.getName());
            progressBar = progress.findViewById(R.id.progress);
            progress.show();
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progress != null) {
                txtTotalFiles.setVisibility(View.VISIBLE);
                txtMoveFiles.setVisibility(View.VISIBLE);
                progress.dismiss();
            }
            if (isSdCard) {
                // Scans the original path and the destination folder on the receiving volume.
                MediaScannerConnection.scanFile(activity, new String[]{path.getAbsolutePath(), App_Utils.getInternalStorage() + "/Move to Sd Card"},
                        null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
            } else {
                MediaScannerConnection.scanFile(activity, new String[]{path.getAbsolutePath(), App_Utils.getSdCardPathStorage(activity) + "/Move to Sd Card"},
                        null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
            }
            Toast.makeText(activity, "Move Successfully!", Toast.LENGTH_SHORT).show();
            operationDone.refreshAfterData();
        }
    }

    private void FolderImage()
    {
        // Scaling x by 0.5 and then translating by (100,100) maps {1000,800} to {500,800} as a
        // vector, with no translation. As a point it maps to {600,900}, and that second result
        // overwrites dst.
        float[] src = new float[] { 1000, 800 };
        float[] dst = new float[2];
        Matrix matrix=new Matrix();

        matrix.setScale(0.5f,1.0f);
        matrix.postTranslate(100,100);

        matrix.mapVectors(dst,src);
        matrix.mapPoints(dst,src);

    }
    private void FolderVideo(){
        // Scaling gives (200,400,500,800). postSkew(1,0) then sets x to x+y, so the corners span x
        // 600 to 1300, and mapRect stores (600,400,1300,800) back into rect1.
        RectF rect1 = new RectF(400, 400, 1000, 800);
        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 1.0f);
        matrix.postSkew(1.0f, 0.0f);
        matrix.mapRect(rect1);

    }
    private void FolderAudio(){
        Matrix matrix=new Matrix();

        matrix.setScale(0.5f,1.0f);
        // With scales 0.5 and 1, a radius of 100 maps to 50 and 100. mapRadius returns their
        // geometric mean, about 70.7.
        matrix.mapRadius(100);
    }

}
