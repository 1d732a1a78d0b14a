/*
 * Holds the file list that the selection screen reads from the view model; getData returns the
 * stored list itself, not a copy.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import java.util.ArrayList;

public class StorageData {

    private ArrayList<ModelStorage> modelStorages = new ArrayList<>();
    private ArrayList<ModelFolder> folders = new ArrayList<>();

    public ArrayList<ModelStorage> getData() {
        return modelStorages;
    }

    public void setData(ArrayList<ModelStorage> modelStorages) {
        this.modelStorages = modelStorages;
    }

}
