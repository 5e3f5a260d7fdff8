/*
 * Stores liked songs in one SQLite table, LikedSongs, keyed by title. The constructor records the
 * app's databases directory in a static path. openDatabase opens the file at that path directly,
 * while the read methods go through SQLiteOpenHelper, which runs onCreate on first use.
 * ensureCreated needs to run before the write methods, because openDatabase throws when the file
 * is missing and the write methods only print that. Every method opens and closes its own
 * connection and prints SQL errors instead of throwing them.
 */
package app.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.Song;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static String databasePath = "/data/data/com.belritia.oldhindisongs/databases/";
    public SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, "oldhindisongs", null, 1);
        // The path is derived from the files directory's parent: a files directory of /a/b/files
        // yields /a/b/databases/. Because the field is static, the most recently constructed
        // helper sets it for all helpers.
        DatabaseHelper.databasePath = context.getFilesDir().getPath().substring(0,
                context.getFilesDir().getPath().lastIndexOf("/")) + "/databases/";

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Title is the primary key, so each title appears at most once. subFolder and url must be
        // non-null, and subClass is never written by this class.
        String CREATE_TABLE = " CREATE TABLE " + "LikedSongs" + " ("
                + "title" + " TEXT PRIMARY KEY, "
                + "subFolder" + " TEXT NOT NULL, "
                + "url" + " TEXT NOT NULL, "
                + "imageurl" + " TEXT, "
                + "subClass" + " TEXT );";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Probes for the database file. If opening fails, getWritableDatabase creates the file and
     * runs onCreate, and close then releases that connection.
     */
    public void ensureCreated() {
        SQLiteDatabase tmpDatabase = null;
        try {
            tmpDatabase = openDatabase();
        } catch (SQLiteException x) {
            // database not yet available
        }

        if (tmpDatabase != null) tmpDatabase.close();
        if (tmpDatabase == null) {
            this.getWritableDatabase();
            close();
        }
    }

    public SQLiteDatabase openDatabase() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DatabaseHelper.databasePath + "oldhindisongs", null,
                SQLiteDatabase.OPEN_READWRITE);
        // The connection is remembered so that close() can release it.
        database = db;
        return db;
    }

    @Override
    public synchronized void close() {
        if (database != null) database.close();
        super.close();
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    /**
     * A null subFolder or url, or a title that is already present, violates the table's
     * constraints. The exception is printed and nothing is inserted.
     */
    public void addLikedSong(String songTitle, String subFolder, String songUrl, String imageUrl) {
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            String query = "insert into LikedSongs (title,subFolder,url,imageurl) values (?,?,?,?)";
            db.execSQL(query, new Object[]{songTitle, subFolder, songUrl, imageUrl});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public void removeLikedSong(String songTitle) {
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            String query = "delete from LikedSongs where title=?";

            db.execSQL(query, new Object[]{songTitle});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Returns true if at least one row has exactly this title; any error yields false.
     */
    public boolean isSongLiked(String songTitle) {
        SQLiteDatabase db = null;
        boolean isLiked = false;
        Cursor c = null;

        try {
            db = super.getReadableDatabase();

            String query = "SELECT title FROM LikedSongs where title=?";
            c = db.rawQuery(query, new String[]{songTitle});
            if (c.moveToFirst()) {
                do {
                    isLiked = true;
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) c.close();
            if (db != null) {
                db.close();
            }
        }
        return isLiked;

    }

    /**
     * Builds each Song as (url, title, artist, imageUrl), taking the artist from the subFolder
     * column. It returns an empty list when the table has no rows. If an error occurs midway, it
     * returns the rows read so far.
     */
    public ArrayList<Song> getLikedSongs() {
        SQLiteDatabase db = null;
        ArrayList<Song> songsList = null;
        Cursor c = null;
        try {
            songsList = new ArrayList<Song>();
            db = super.getReadableDatabase();

            String query = "SELECT "
                    + "title" + ","
                    + "subFolder" + ","
                    + "url" + ","
                    + "imageurl"
                    + " FROM " + "LikedSongs";
            c = db.rawQuery(query, null);

            if (c.moveToFirst()) {
                do {
                    songsList.add(new Song(c.getString(2), c.getString(0), c.getString(1), c.getString
                            (3)));
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) c.close();
            if (db != null) {
                db.close();
            }
        }
        return songsList;

    }

}
