package move.sd.card.move.files.to.sd.card.movie.media.sd.card.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the stored "ads removed" flag. Nothing in the app buys or sets it, so it stays false.
 */
public class PrefManager {

    private static final String PREF_NAME = "era_pref_manager";
    private static final String ADS_REMOVED = "ads_removed";

    SharedPreferences sharedPreferences;

    public PrefManager(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getvalue() {
        return sharedPreferences.getBoolean(ADS_REMOVED, false);
    }
}
