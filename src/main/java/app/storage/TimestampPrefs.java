/*
 * Records the current wall-clock time in milliseconds under the key time in a private preferences
 * file. getCurrentTime returns the current time and does not read the stored value. One editor,
 * created in the constructor, is reused for every save.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helper to store timestamp preferences (see {@link android.content.SharedPreferences}).
 */
public class TimestampPrefs {

    public Context context;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public int mode = Context.MODE_PRIVATE;

    public TimestampPrefs(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("oldhindisongs", mode);
        editor = prefs.edit();

    }

    public void saveTimestamp() {
        editor.putLong("time", System.currentTimeMillis());
        // commit writes synchronously, and its success result is ignored.
        editor.commit();
    }


    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

}
