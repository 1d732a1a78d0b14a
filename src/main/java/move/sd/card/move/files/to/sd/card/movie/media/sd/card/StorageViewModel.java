/*
 * Gives the storage activity its directory listings and remembered paths. Listing calls go to a
 * Repository, which returns a MutableLiveData of StorageData, and path get and save calls go
 * through the Era_Help preference helper under its storagePath and storagePathSelection keys.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.io.File;

public class StorageViewModel extends AndroidViewModel {

    Repository repository = new Repository();
    Era_Help era_help;

    public StorageViewModel(@NonNull Application application) {
        super(application);
        era_help = Era_Help.getInstance(application);
    }

    public MutableLiveData<StorageData> loadStorageData(File path) {
        MutableLiveData<StorageData> modelStorageData = repository.fetchFolders(path);
        return modelStorageData;
    }
    public MutableLiveData<StorageData> loadStorageFolder(File path) {
        MutableLiveData<StorageData> modelStorageData = repository.fetchOnlyFolders(path);
        return modelStorageData;
    }

    public void saveStoragePath(String path) {
        era_help.saveStringInSp(era_help.storagePath, path);
    }

    /**
     * Returns null until a path has been saved; StorageEraActivity compares it with the shown
     * directory in onBackPressed to decide when to finish.
     */
    public String getStoragePath() {
        return era_help.getStringFromSp(era_help.storagePath, null);
    }
    
    public void saveStoragePathforSelection(String path) {
        era_help.saveStringInSp(era_help.storagePathSelection, path);
    }

    public String getStoragePathforSelection() {
        return era_help.getStringFromSp(era_help.storagePathSelection, null);
    }

    public Era_Help getSp_help(){
        return era_help;
    }


}
