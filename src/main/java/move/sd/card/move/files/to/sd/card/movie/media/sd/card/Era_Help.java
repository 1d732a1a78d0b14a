/*
 * Wraps one app-private SharedPreferences file for saving and reading string and boolean values,
 * usually reached through getInstance so the app shares a single object. The constructor opens the
 * preferences and creates the one editor that every save call reuses, so the save and read methods
 * depend on the constructor having run first. Saves use apply, which writes to disk
 * asynchronously.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import android.content.Context;
import android.content.SharedPreferences;

public class Era_Help {


    public SharedPreferences sharedpreferences;
    public SharedPreferences.Editor editor;
    /**
     * These three strings are preference key names, not stored values.
     */
    public String isAppFirstTimeQuickTranfer="isappfirsttimequicktranfer";
    public String storagePath="storagepath";
    public String storagePathSelection="storagepathselcetion";
    private static Era_Help era_help;

    Context context;

    public Era_Help(Context context) {
        this.context = context;
        getsharedprefreences(context);
        // The second getsharedprefreences call returns the instance cached by the first one, so
        // only one editor is created here.
        getEditor(getsharedprefreences(context));
    }

    /**
     * The first Context passed is kept for the life of the singleton; later calls ignore their
     * argument.
     */
    public static Era_Help getInstance(Context context) {

        if(era_help==null)
        {
            era_help=new Era_Help(context);
        }
        return era_help;
    }


    public SharedPreferences getsharedprefreences(Context mContext) {

        if(sharedpreferences==null)
        {
            sharedpreferences = mContext.getSharedPreferences("auto.move.files.sd.card.file.transfer.utils", Context.MODE_PRIVATE);
        }
        return sharedpreferences;
    }



    public SharedPreferences.Editor getEditor(SharedPreferences prefs) {
        // The editor is replaced only when prefs is non-null; otherwise the earlier editor,
        // possibly null, is returned.
        if (prefs != null) {
            editor = prefs.edit();
        }
        return editor;
    }


    public void saveStringInSp(String key,String value)
    {

        editor.putString(key, value);
        editor.apply();
    }


    public void saveBooleanInSp(String key,boolean value)
    {

        editor.putBoolean(key, value);
        editor.apply();
    }


    public String getStringFromSp(String key,String deafultValue)
    {

            return sharedpreferences.getString(key, deafultValue);
    }


    public boolean getBooleanFromSp(String key,Boolean deafultValue)
    {

        return sharedpreferences.getBoolean(key, deafultValue);
    }




}
