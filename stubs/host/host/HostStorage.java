// Stands in for the Android host's storage under Robolectric, which has no SD card and reports no
// free space: used by the start command and the tests alike.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

public final class HostStorage {

    private HostStorage() {
    }

    /** Mounts the folder as the removable storage volume, the SD card. */
    public static void addSdCard(Context context, File folder) {
        folder.mkdirs();
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(storageManager).addStorageVolume(new StorageVolumeBuilder("sdcard", folder, "SD card",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
    }

    /** Registers each storage's size and free space, read from the real folder behind it. */
    public static void registerFreeSpace(File... storages) {
        for (File storage : storages) {
            registerFreeSpace(storage, storage.getUsableSpace());
        }
    }

    public static void registerFreeSpace(File storage, long freeBytes) {
        int blocks = (int) Math.min(Integer.MAX_VALUE, storage.getTotalSpace() / ShadowStatFs.BLOCK_SIZE);
        int free = (int) Math.min(Integer.MAX_VALUE, freeBytes / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(storage, blocks, free, free);
    }
}
