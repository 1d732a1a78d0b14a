/*
 * Static helpers that find and cache the device's internal storage root and SD card root, format
 * byte counts and timestamps for display, add up the size of a directory tree, and check whether a
 * given number of bytes fits in the free space of one of the two volumes. isSend gets its path
 * through the two caching getters, so its free-space check runs against whichever root was first
 * resolved and stored.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;

public class App_Utils {


    public static String APK = "apk",
            VIDEO = "video",
            AUDIO = "audio",
            IMAGE = "image",
            DOCUMENT = "document";


    /**
     * Both path fields start null and are filled on first use by the getters below. A null or
     * empty value triggers a new lookup, so setting a field to null makes the next call resolve
     * the path again.
     */
    public static String APP_INTERNAL_STORAGE_PATH = null;
    public static String APP_SD_CARD_PATH = null;

    public static String getInternalStorage() {

        if (!TextUtils.isEmpty(APP_INTERNAL_STORAGE_PATH)) {
            return APP_INTERNAL_STORAGE_PATH;
        } else {
            APP_INTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
            return APP_INTERNAL_STORAGE_PATH;
        }
    }

    public static String getSdCardPathStorage(Context context) {

        if (!TextUtils.isEmpty(APP_SD_CARD_PATH)) {
            return APP_SD_CARD_PATH;
        } else {
            APP_SD_CARD_PATH = Sd_Card_Path.getSDdir(context);
            return APP_SD_CARD_PATH;
        }
    }


    public static String formatSize(long size) {
        // Zero and negative sizes both return a bare "0" with no unit, which also keeps log10 from
        // getting a non-positive input.
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // digitGroups is the highest power of 1024 the size reaches. For 1536 bytes,
        // log10(1536)/log10(1024) is about 1.06, which truncates to 1, so 1536/1024 formats as
        // "1.5 KB".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }


    public static String getDateTime(long longTime) {

        // The pattern gives a two-digit day, an abbreviated month name and a four-digit year,
        // separated by hyphens.
        String result = "dd-MMM-yyyy";
        CharSequence charSequence = DateFormat.format(result, new Date(longTime));
        return charSequence.toString();
    }


    public static long getFolderSize(File dir) {
        long size = 0;
        // Directories are summed recursively, so the result covers the whole tree. listFiles is
        // null for an unreadable folder, which then counts as empty.
        File[] files = dir.listFiles();
        for (File file : files != null ? files : new File[0]) {
            if (file.isFile()) {
                size += file.length();
            } else
                size += getFolderSize(file);
        }
        return size;
    }


    public static Boolean isSend(long totalsize, Boolean isSdCard,Context context) {


        File path = null;

        if (isSdCard) {
            path = new File(getSdCardPathStorage(context));
        } else {
            path = new File(getInternalStorage());
        }


        try {
            StatFs stat = new StatFs(path.getPath());
            // Free bytes are available blocks times block size, multiplied as doubles.
            double sdAvailSize = (double) stat.getAvailableBlocksLong()
                    * (double) stat.getBlockSizeLong();
            // The comparison is strict, so a total exactly equal to the free space returns false.
            // Any exception thrown by StatFs, for example for a path it cannot read, also returns
            // false.
            if (totalsize < sdAvailSize) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
    }


}
