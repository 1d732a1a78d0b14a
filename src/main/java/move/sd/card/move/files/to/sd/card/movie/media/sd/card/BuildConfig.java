package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "move.sd.card.move.files.to.sd.card.movie.media.sd.card";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "3.0";
    public static final int VERSION_CODE = 20;
}
