/*
 * Holds one GallaryRepository, built with the Application rather than an Activity, and passes each
 * kind's folder request straight to the matching repository call with the same bucket id.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

/**
 * Gives FragmentGallary the paths of one media folder, or of all of them for "All".
 */
public class MainViewModel extends AndroidViewModel {

    GallaryRepository gallaryRepository;

    public MainViewModel(@NonNull Application application) {
        super(application);
        gallaryRepository = new GallaryRepository(application);
    }

    /**
     * Each getter returns the LiveData the repository hands back, and observers receive the path
     * list through it; which getter is called is what picks images, video, audio, APKs or
     * documents.
     */
    public MutableLiveData<ArrayList<String>> getFolderImages(String bucketId) {
        return gallaryRepository.getImages(bucketId);
    }

    public MutableLiveData<ArrayList<String>> getFolderVideo(String bucketId) {
        return gallaryRepository.getVideos(bucketId);
    }

    public MutableLiveData<ArrayList<String>> getFolderAudio(String bucketId) {
        return gallaryRepository.getAudio(bucketId);
    }

    public MutableLiveData<ArrayList<String>> getFolderApk(String bucketId) {
        return gallaryRepository.getApk(bucketId);
    }

    public MutableLiveData<ArrayList<String>> getFolderDocuments(String bucketId) {
        return gallaryRepository.getDocument(bucketId);
    }
}
