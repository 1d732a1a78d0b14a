package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import java.util.ArrayList;

/**
 * Holds one folder listing. getData returns null only if setData was given null.
 */
public class StorageData {

    private ArrayList<ModelStorage> songs = new ArrayList<>();
    private ArrayList<ModelFolder> folders = new ArrayList<>();

    public ArrayList<ModelStorage> getData() {
        return songs;
    }

    public void setData(ArrayList<ModelStorage> songs) {
        this.songs = songs;
    }

}
