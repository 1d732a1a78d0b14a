/*
 * Looks up file paths in the Android MediaStore and hands each result list out through a new
 * MutableLiveData on every call. The four size-threshold methods run the query on the calling
 * thread, then read the cursor on a new thread and post the list once all rows are read. The
 * folder methods (getImages, getVideos, getAudio, getDocument, getApk) do all their work on the
 * calling thread: they set an empty list first and then post the filled one. Only the DATA (file
 * path) column is ever read; size and date added serve only in the selection and sort order. The
 * Application is the only state the queries share.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

public class GallaryRepository {
    /**
     * Used only to reach getContentResolver in every query method.
     */
    Application context;
    Era_Help era_help;

    public GallaryRepository(Application application) {
        context = application;
        era_help = Era_Help.getInstance(application.getApplicationContext());
    }

    /**
     * Returns images over 10 MiB (10485760 = 10 × 1024 × 1024 bytes), largest first. The query
     * itself runs on the calling thread, and only reading the rows moves to a background thread,
     * which posts the list once all of them are read.
     */
    public MutableLiveData<ArrayList<String>> getLargeImageFile() {

        MutableLiveData<ArrayList<String>> data = new MutableLiveData<>();
        ArrayList<String> list = new ArrayList<>();

        String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_ADDED,
        };

        String selection = MediaStore.Images.Media.SIZE + ">?";
        String[] selectionArgs = new String[]{"10485760"};
        String sortOrder = MediaStore.Images.Media.SIZE + " DESC";

        Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);

        // The list is filled in the background, then posted
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // This loop runs on the new thread after getLargeImageFile has returned, so
                // observers see no value until the postValue below.
                while (query.moveToNext()) {
                    String string = query.getString(query.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    list.add(string);
                }
                query.close();
                // postValue delivers the list on the main thread, so the list must not be changed
                // after this point.
                data.postValue(list);
            }
        });

        thread.start();
        return data;
    }


    /**
     * Same threading as getLargeImageFile, for videos over 52428800 bytes (50 × 1024 × 1024),
     * largest first.
     */
    public MutableLiveData<ArrayList<String>> getLargeVideoFile() {

        MutableLiveData<ArrayList<String>> data = new MutableLiveData<>();
        ArrayList<String> list = new ArrayList<>();

        Uri collection;

        String[] projection = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_ADDED,
        };

        String selection = MediaStore.Video.Media.SIZE + ">?";
        String[] selectionArgs = new String[]{"52428800"};
        String sortOrder = MediaStore.Video.Media.SIZE + " DESC";

        collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor query = context.getContentResolver().query(collection, projection, selection, selectionArgs, sortOrder);


        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (query.moveToNext()) {
                    String string = query.getString(query.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    // Writes each path to the error log under the tag "TAG".
                    Log.e("TAG", "onScanCompleted: " + string);
                    list.add(string);
                }
                query.close();
                data.postValue(list);
            }
        });

        thread.start();
        return data;
    }


    /**
     * Same threading as getLargeImageFile, for audio over 10485760 bytes (10 MiB), largest first.
     */
    public MutableLiveData<ArrayList<String>> getLargeAudioFile() {

        MutableLiveData<ArrayList<String>> data = new MutableLiveData<>();
        ArrayList<String> list = new ArrayList<>();

        Uri collection;

        String[] projection = new String[]{
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DATE_ADDED,
        };


        String selection = MediaStore.Audio.Media.SIZE + ">?";
        String[] selectionArgs = new String[]{"10485760"};

        String sortOrder = MediaStore.Audio.Media.SIZE + " DESC";

        collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor query = context.getContentResolver().query(collection, projection, selection, selectionArgs, sortOrder);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (query.moveToNext()) {
                    String string = query.getString(query.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    list.add(string);
                }
                query.close();
                data.postValue(list);
            }
        });
        thread.start();
        return data;
    }

    /**
     * Has the same threading as the other large-file methods, with a 50 MiB threshold. The Files
     * collection of the "external" volume has no media-type filter here, so any indexed file over
     * 52428800 bytes is listed, images and videos included.
     */
    public MutableLiveData<ArrayList<String>> getOtherFile() {
        MutableLiveData<ArrayList<String>> data = new MutableLiveData<>();
        ArrayList<String> folderItems = new ArrayList<>();

        Uri collection;

        String[] projection = new String[]{
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_ADDED
        };

        String selection = MediaStore.Files.FileColumns.SIZE + ">?";
        String[] selectionArgs = new String[]{"52428800"};

        String sortOrder = MediaStore.Files.FileColumns.SIZE + " DESC";

        collection = MediaStore.Files.getContentUri("external");

        Cursor query = context
                .getContentResolver()
                .query(collection, projection, selection, selectionArgs, sortOrder);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (query.moveToNext()) {
                    String file = query.getString(query.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                    Log.e("TAG", "onScanCompleted: " + file);
                    folderItems.add(file);
                }
                query.close();
                data.postValue(folderItems);
            }
        });
        thread.start();
        return data;

    }


    /**
     * Lists the images of one bucket, newest first, or of all buckets when bucketId is exactly
     * "All". setValue requires the main thread, so this method must be called there and the query
     * runs on it too. bucketId must be non-null because equals is called on it.
     */
    public MutableLiveData<ArrayList<String>> getImages(String bucketId) {

        MutableLiveData<ArrayList<String>> data = new MutableLiveData<>();
        ArrayList<String> folderItems = new ArrayList<>();
        // Observers get the empty list at once. The same list object is filled below and posted
        // again after the loop.
        data.setValue(folderItems);

        Cursor cursor;

        String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_ADDED
        };

        // Built for both branches but bound only in the bucket branch below.
        String[] selectionArgs = new String[]{bucketId};

        // The match is exact and case-sensitive. "all" or "ALL" would be sent on as a bucket id
        // and would most likely match nothing.
        if (bucketId.equals("All")) {
            cursor = context
                    .getContentResolver()
                    .query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            null,
                            null,
                            MediaStore.Images.Media.DATE_ADDED + " DESC"

                    );

        } else {
            // The one "?" placeholder is bound to bucketId, so only rows whose BUCKET_ID equals it
            // are returned.
            cursor = context
                    .getContentResolver()
                    .query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            MediaStore.Images.Media.BUCKET_ID + "=? ",
                            selectionArgs,
                            MediaStore.Images.Media.DATE_ADDED + " DESC"
                    );
        }


        // A null cursor leaves the list empty, and the empty list is still posted.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String file = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                folderItems.add(file);
            }
            cursor.close();
        }
        // Because setValue ran on this thread first, the posted value is dispatched later on the
        // main thread and overrides it.
        data.postValue(folderItems);
        return data;

    }

    /**
     * Follows the same contract as getImages: it must be called on the main thread with a non-null
     * bucketId, and "All" selects every bucket. Videos are returned newest first.
     */
    public MutableLiveData<ArrayList<String>> getVideos(String bucketId) {

        MutableLiveData<ArrayList<String>> data = new MutableLiveData<>();
        ArrayList<String> folderItems = new ArrayList<>();
        data.setValue(folderItems);
        Cursor cursor;

        String[] projection = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_ADDED

        };

        String[] selectionArgs = new String[]{bucketId};

        if (bucketId.equals("All")) {
            cursor = context
                    .getContentResolver()
                    .query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            null,
                            null,
                            MediaStore.Video.Media.DATE_ADDED + " DESC"
                    );

        } else {
            cursor = context
                    .getContentResolver()
                    .query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            MediaStore.Video.Media.BUCKET_ID + "=? ",
                            selectionArgs,
                            MediaStore.Video.Media.DATE_ADDED + " DESC"
                    );
        }

        while (cursor.moveToNext()) {
            String file = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            folderItems.add(file);
        }
        cursor.close();
        data.postValue(folderItems);
        return data;
    }


    /**
     * Here bucketId is a folder path, matched as a substring of the file path. For example,
     * "Music" matches any path that contains "Music".
     */
    public MutableLiveData<ArrayList<String>> getAudio(String bucketId) {
        // Logs the requested folder at error level before querying.
        Log.e("TAG", "getAudio: " + bucketId);
        MutableLiveData<ArrayList<String>> data = new MutableLiveData<>();
        ArrayList<String> folderItems = new ArrayList<>();
        data.setValue(folderItems);
        Cursor cursor;

        String[] projection = new String[]{
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DATE_ADDED

        };

        // The % on both sides lets the value match anywhere in the path. A "%" or "_" inside
        // bucketId also acts as a LIKE wildcard.
        String[] selectionArgs = new String[]{"%" + bucketId + "%"};

        // This checks the raw bucketId and not the wrapped pattern above, so "All" skips the LIKE
        // filter entirely.
        if (bucketId.equals("All")) {

            cursor = context
                    .getContentResolver()
                    .query(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            null,
                            null,
                            MediaStore.Audio.Media.DATE_ADDED + " DESC"
                    );


        } else {
            // SQLite LIKE ignores ASCII case by default, so "music" also matches
            // "/Music/song.mp3".
            cursor = context
                    .getContentResolver()
                    .query(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            MediaStore.Audio.Media.DATA + " like ? ",
                            selectionArgs,
                            MediaStore.Audio.Media.DATE_ADDED + " DESC"
                    );
        }

        while (cursor.moveToNext()) {
            String file = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            folderItems.add(file);
        }
        cursor.close();

        data.postValue(folderItems);
        return data;
    }

    /**
     * Lists document-type files, newest first, either in one bucket or, for "All", under the path
     * from App_Utils.getInternalStorage(). Like the other folder methods, it must be called on the
     * main thread with a non-null bucketId.
     */
    public MutableLiveData<ArrayList<String>> getDocument(String bucketId) {
        MutableLiveData<ArrayList<String>> data = new MutableLiveData<>();
        ArrayList<String> docs = new ArrayList<>();
        data.setValue(docs);
        Cursor cursor;

        String[] projection = new String[]{
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.BUCKET_ID,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_ADDED
        };

        // Has ten placeholders: one for the bucket id and nine for the extension patterns. Their
        // order must match filterBuket exactly, because the args are bound by position.
        String selection = MediaStore.Files.FileColumns.BUCKET_ID + " = ? AND (" +
                MediaStore.Files.FileColumns.DATA + " LIKE ? OR " +
                MediaStore.Files.FileColumns.DATA + " LIKE ? OR " +
                MediaStore.Files.FileColumns.DATA + " LIKE ? OR " +
                MediaStore.Files.FileColumns.DATA + " LIKE ? OR " +
                MediaStore.Files.FileColumns.DATA + " LIKE ? OR " +
                MediaStore.Files.FileColumns.DATA + " LIKE ? OR " +
                MediaStore.Files.FileColumns.DATA + " LIKE ? OR " +
                MediaStore.Files.FileColumns.DATA + " LIKE ? OR " +
                MediaStore.Files.FileColumns.DATA + " LIKE ?)";

        // The first pattern keeps only paths that contain the internal-storage path. The nine
        // others match by extension, in the same order as in filterBuket.
        String[] selectionAll = new String[]{
                "%" + App_Utils.getInternalStorage() + "%",
                "%" + ".pdf" + "%",
                "%" + ".zip" + "%",
                "%" + ".xls" + "%",
                "%" + ".xlsx" + "%",
                "%" + ".doc" + "%",
                "%" + ".docx" + "%",
                "%" + ".ppt" + "%",
                "%" + ".pptx" + "%",
                "%" + ".txt" + "%"};

        // Each extension is wrapped in % on both sides, so it can match anywhere in the path. For
        // example, ".doc" also matches "report.docx" and "/a.doc.bak/notes". The ".xls" and ".ppt"
        // patterns likewise already cover ".xlsx" and ".pptx".
        String[] filterBuket = new String[]{
                bucketId,
                "%" + ".pdf" + "%",
                "%" + ".zip" + "%",
                "%" + ".xls" + "%",
                "%" + ".xlsx" + "%",
                "%" + ".doc" + "%",
                "%" + ".docx" + "%",
                "%" + ".ppt" + "%",
                "%" + ".pptx" + "%",
                "%" + ".txt" + "%"};

        if (bucketId.equals("All")) {
            // "_data" is the column that MediaStore.Files.FileColumns.DATA names. Its ten
            // placeholders are bound, in order, to the ten entries of selectionAll.
            cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, "_data like ? AND (_data LIKE ? OR _data LIKE ? OR _data LIKE ? OR _data LIKE ? OR _data LIKE ? OR _data LIKE ? OR _data LIKE ? OR _data LIKE ? OR _data LIKE ?)", selectionAll, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        } else
            cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, selection, filterBuket, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");

        // The loop reads only the path. BUCKET_ID, SIZE and DATE_ADDED are projected but not read.
        while (cursor.moveToNext()) {
            String file = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            docs.add(file);
        }
        cursor.close();
        data.postValue(docs);
        return data;
    }

    /**
     * Lists APK files, newest first, in one bucket or in every bucket for "All". It must be called
     * on the main thread with a non-null bucketId.
     */
    public MutableLiveData<ArrayList<String>> getApk(String bucketId) {
        MutableLiveData<ArrayList<String>> data = new MutableLiveData<>();
        ArrayList<String> folderItems = new ArrayList<>();
        data.setValue(folderItems);
        Cursor cursor;

        String[] projection = new String[]{
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.BUCKET_ID,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_ADDED
        };

        // "%.apk" has no trailing %, so the path must end in ".apk". Since LIKE ignores ASCII
        // case, "APP.APK" matches as well.
        String[] filterBuket = new String[]{
                bucketId,
                "%" + ".apk",
        };

        if (bucketId.equals("All"))
            cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, "_data LIKE '%.apk'", null, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        else
            cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, "bucket_id=? AND _data like ? ", filterBuket, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");

        // The cursor is read row by row on the calling thread, and it is closed before the filled
        // list is posted.
        while (cursor.moveToNext()) {
            String file = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            folderItems.add(file);
        }
        cursor.close();
        data.postValue(folderItems);
        return data;
    }

    private void FolderImage() {

        float[] src = {1000, 800}, dist = new float[2];

        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 1);
        matrix.postTranslate(100f, 100f);
        matrix.mapVectors(dist, src);
        matrix.mapPoints(dist, src);
    }

    private void FolderVideo() {

        RectF src = new RectF(400, 400, 1000, 800);

        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 1);
        matrix.postSkew(1, 0);
        matrix.mapRect(src);

    }

    private void FolderAudio() {

        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 1);
        matrix.mapRadius(100);

    }


}
