// Stands in for the Android host's media store under Robolectric, which has none; used by the start
// command and the tests alike. A content provider for the authority "media" answers the images,
// video, audio and files tables from the files that are really in the emulated internal storage
// and SD card at query time: each query puts them in an in-memory SQLite table and runs the
// caller's projection, selection, arguments and sort order on it. Robolectric's MediaPlayer is
// given each file's duration too.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.webkit.MimeTypeMap;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.mp4.Mp4Directory;
import com.mpatric.mp3agic.Mp3File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

public class HostMediaStore extends ContentProvider {

    /** Each path keeps its row id for the whole run, as the device's media store keeps it. */
    private static final Map<String, Integer> IDS = new ConcurrentHashMap<>();
    private static final AtomicInteger LAST_ID = new AtomicInteger();

    /** Registers the media store, and the player's media, for this run or test. */
    public static void install() {
        Robolectric.setupContentProvider(HostMediaStore.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                for (File file : files()) {
                    if (DataSource.toDataSource(file.getAbsolutePath()).equals(source)) {
                        return new ShadowMediaPlayer.MediaInfo(duration(file, mediaType(file)), 0);
                    }
                }
                return null;
            }
        });
    }

    static int idOf(File file) {
        return IDS.computeIfAbsent(file.getAbsolutePath(), path -> LAST_ID.incrementAndGet());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** content://media/external/images/media, .../video/media, .../audio/media and .../file. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE file (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER,"
                + " date_added INTEGER, date_modified INTEGER, bucket_id INTEGER, bucket_display_name TEXT,"
                + " mime_type TEXT, media_type INTEGER, duration INTEGER, height INTEGER)");
        db.execSQL("CREATE VIEW images AS SELECT * FROM file WHERE media_type = " + FileColumns.MEDIA_TYPE_IMAGE);
        db.execSQL("CREATE VIEW audio AS SELECT * FROM file WHERE media_type = " + FileColumns.MEDIA_TYPE_AUDIO);
        db.execSQL("CREATE VIEW video AS SELECT * FROM file WHERE media_type = " + FileColumns.MEDIA_TYPE_VIDEO);
        for (File file : files()) {
            int mediaType = mediaType(file);
            File folder = file.getParentFile();
            ContentValues row = new ContentValues();
            row.put(FileColumns._ID, idOf(file));
            row.put(FileColumns.DATA, file.getAbsolutePath());
            row.put(FileColumns.DISPLAY_NAME, file.getName());
            row.put(FileColumns.SIZE, file.length());
            row.put(FileColumns.DATE_ADDED, file.lastModified() / 1000);
            row.put(FileColumns.DATE_MODIFIED, file.lastModified() / 1000);
            row.put(FileColumns.BUCKET_ID, folder.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            row.put(FileColumns.BUCKET_DISPLAY_NAME, folder.getName());
            row.put(FileColumns.MIME_TYPE, mimeType(file));
            row.put(FileColumns.MEDIA_TYPE, mediaType);
            row.put(FileColumns.DURATION, duration(file, mediaType));
            row.put(FileColumns.HEIGHT, mediaType == FileColumns.MEDIA_TYPE_IMAGE ? height(file) : 0);
            db.insert("file", null, row);
        }
        // The cursor reads from the database, so it is left open for the cursor's lifetime.
        return db.query(uri.getPathSegments().get(1), projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** Every file on the internal storage and on each mounted removable volume. */
    static List<File> files() {
        List<File> storages = new ArrayList<>();
        storages.add(Environment.getExternalStorageDirectory());
        StorageManager storageManager = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        for (StorageVolume volume : storageManager.getStorageVolumes()) {
            if (volume.isRemovable() && volume.getDirectory() != null) {
                storages.add(volume.getDirectory());
            }
        }
        List<File> files = new ArrayList<>();
        for (File storage : storages) {
            collect(storage, files);
        }
        return files;
    }

    private static void collect(File folder, List<File> files) {
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    collect(child, files);
                } else {
                    files.add(child);
                }
            }
        }
    }

    static String mimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    static int mediaType(File file) {
        String mimeType = mimeType(file);
        if (mimeType == null) {
            return FileColumns.MEDIA_TYPE_NONE;
        } else if (mimeType.startsWith("image/")) {
            return FileColumns.MEDIA_TYPE_IMAGE;
        } else if (mimeType.startsWith("audio/")) {
            return FileColumns.MEDIA_TYPE_AUDIO;
        } else if (mimeType.startsWith("video/")) {
            return FileColumns.MEDIA_TYPE_VIDEO;
        }
        return FileColumns.MEDIA_TYPE_NONE;
    }

    /** In milliseconds, read from the file: MP3 (mp3agic), MP4 video and M4A, and audio that javax.sound reads (WAV, AIFF, AU). */
    static int duration(File file, int mediaType) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        try {
            if (name.endsWith(".mp3")) {
                return (int) new Mp3File(file).getLengthInMilliseconds();
            } else if (mediaType == FileColumns.MEDIA_TYPE_VIDEO || name.endsWith(".m4a")) {
                Mp4Directory mp4 = ImageMetadataReader.readMetadata(file).getFirstDirectoryOfType(Mp4Directory.class);
                return (int) (mp4.getLong(Mp4Directory.TAG_DURATION) * 1000 / mp4.getLong(Mp4Directory.TAG_TIME_SCALE));
            } else if (mediaType == FileColumns.MEDIA_TYPE_AUDIO) {
                AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
                return (int) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
            }
        } catch (Exception e) {
            // A file whose length can't be read has none, as on the device.
        }
        return 0;
    }

    /** In pixels, read from the image's header; 0 when it can't be read. */
    static int height(File file) {
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (readers.hasNext()) {
                ImageReader reader = readers.next();
                reader.setInput(in);
                return reader.getHeight(0);
            }
        } catch (Exception e) {
            // An unreadable image has no height, as on the device.
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
