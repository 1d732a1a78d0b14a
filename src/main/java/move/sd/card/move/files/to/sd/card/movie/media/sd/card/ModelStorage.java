package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import java.io.File;
import java.util.Comparator;

/**
 * One entry of a folder listing, with the last-modified time read when the listing was made.
 */
public class ModelStorage {

    private File path;
    private long modifiedDate;

    public ModelStorage(File path) {
        this.path = path;
        this.modifiedDate = path.lastModified();
    }

    public File getPath() {
        return path;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    /**
     * Orders entries by name, A to Z, case ignored.
     */
    public static Comparator<ModelStorage> AtoZ = new Comparator<ModelStorage>() {
        @Override
        public int compare(ModelStorage first, ModelStorage second) {
            return first.getPath().getName().compareToIgnoreCase(second.getPath().getName());
        }
    };
}
