package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

/**
 * Lists one folder of the storage for StorageViewModel. Hidden entries are left out, as the item
 * counts beside each folder leave them out.
 */
public class Repository {

    public MutableLiveData<StorageData> fetchFolders(File path) {
        return fetch(path, new FileFilter() {
            @Override
            public boolean accept(File file) {
                return !file.isHidden();
            }
        });
    }

    /**
     * Only the sub-folders, for choosing a destination.
     */
    public MutableLiveData<StorageData> fetchOnlyFolders(File path) {
        return fetch(path, new FileFilter() {
            @Override
            public boolean accept(File file) {
                return !file.isHidden() && file.isDirectory();
            }
        });
    }

    private MutableLiveData<StorageData> fetch(File path, FileFilter filter) {
        ArrayList<ModelStorage> modelStorages = new ArrayList<>();
        File[] files = path.listFiles(filter);
        if (files != null) {
            for (File file : files) {
                modelStorages.add(new ModelStorage(file));
            }
        }
        StorageData storageData = new StorageData();
        storageData.setData(modelStorages);
        MutableLiveData<StorageData> data = new MutableLiveData<>();
        data.setValue(storageData);
        return data;
    }
}
