package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

/**
 * One media folder of the strip: its bucket id, the path of a file in it, and its name.
 */
public class ModelFolder {

    private String bucketID;
    private String bucketPath;
    private String bucketName;

    public ModelFolder(String bucketID, String bucketPath, String bucketName) {
        this.bucketID = bucketID;
        this.bucketPath = bucketPath;
        this.bucketName = bucketName;
    }

    public String getBucketID() {
        return bucketID;
    }

    public String getBucketPath() {
        return bucketPath;
    }

    public String getBucketName() {
        return bucketName;
    }
}
