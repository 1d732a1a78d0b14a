package move.sd.card.move.files.to.sd.card.movie.media.sd.card.common;

/**
 * Ad settings: whether the banner is shown, and its ad unit.
 */
public class EraAppsStudio_Const {

    public static boolean isActive_adMob = true;

    // A placeholder: no real ad unit is configured for this build.
    public static String BANNER_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000000";
}
