package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Reads and writes songs in the database
 */

public class DatabaseHelper
{
    /**
     * Each public method opens a database from this helper and closes it before returning.
     */
    SongsDatabaseHelper dbHelper;
    Context context;
    /**
     * Order matters: readers use indexes, with 1 = name and 4 = showName.
     */
    String[] columns = {"id", "name", "category", "favourite", "showName"};

    public DatabaseHelper(Context context)
    {
        this.context
                = context;


        dbHelper = new SongsDatabaseHelper(context);
    }

    /**
     * Returns the new row id, or -1 when SQLite rejects the insert.
     */
    public long insertSong(Song song)
    {
        // Open the database for writing
        SQLiteDatabase db
                = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();

            // Start the Insertion
            values.put("name", song.getName());
            values.put("category", song.getCategory());
            values.put("favourite", song.getFavourite());
            values.put("showName", song.getShowName());

            long res= db.insert("songs", null, values);

        db.close();
        return res;
    }

    /**
     * Index 4 is showName only while columns keeps its current order.
     */
    String readShowName(Cursor cursor) {
        return cursor.getString(4);
    }

    /**
     * Gets a list of song names from a category
     * @param category the category to look up
     * @return the display names of the songs in the category
     */
    public ArrayList<String> getSongNamesByCategory(String category)
    {
        // Open the database for reading
        SQLiteDatabase db
                = dbHelper.getReadableDatabase();

        // A null cursor or no matching rows gives an empty list, never null.
        String[] arg = new String[1];
        arg[0] = category;
        // Get the details from the songs table
        Cursor cursor = db.query(
                "songs", // a. table
                columns, // b. column names
                "category= ?", // c. selections
                arg, // d. selections args
                null, // e. group by
                null, // f. having
                null); // h. order by

        ArrayList<String> songs =
                new ArrayList<>();

        if(cursor != null && cursor.moveToFirst())
        {
            do
            {
                songs.add(readShowName(cursor));
            }while (cursor.moveToNext());

            // Close the cursor and the database
            cursor.close();
            db.close();
            return songs;
        }else
        {
            if (cursor != null) cursor.close();
            db.close();
            return songs;
        }
    }

    /**
     * Populates the database with default songs
     */
    public void populateDefaultSongs()
    {
        // Inserts 31 rows, all category "1" and favourite "0". Nothing checks for existing rows,
        // so a second call duplicates every song.
        insertSong(new Song("christian_ringtone1","1","0", "Christianringtone 1"));
        insertSong(new Song("christian_ringtone2","1","0", "Christianringtone 2"));
        insertSong(new Song("christian_ringtone3","1","0", "Christianringtone 3"));
        insertSong(new Song("christian_ringtone4","1","0", "Christianringtone 4"));
        insertSong(new Song("christian_ringtone5","1","0", "Christianringtone 5"));
        insertSong(new Song("christian_ringtone6","1","0", "Christianringtone 6"));
        insertSong(new Song("christian_ringtone7","1","0", "Christianringtone 7"));
        insertSong(new Song("christian_ringtone8","1","0", "Christianringtone 8"));
        insertSong(new Song("christian_ringtone9","1","0", "Christianringtone 9"));
        insertSong(new Song("christian_ringtone10","1","0", "Christianringtone 10"));
        insertSong(new Song("christian_ringtone11","1","0", "Christianringtone 11"));
        insertSong(new Song("christian_ringtone12","1","0", "Christianringtone 12"));
        insertSong(new Song("christian_ringtone13","1","0", "Christianringtone 13"));
        insertSong(new Song("christian_ringtone14","1","0", "Christianringtone 14"));
        insertSong(new Song("christian_ringtone15","1","0", "Christianringtone 15"));
        insertSong(new Song("christian_ringtone16","1","0", "Christianringtone 16"));
        insertSong(new Song("christian_ringtone17","1","0", "Christianringtone 17"));
        insertSong(new Song("christian_ringtone18","1","0", "Christianringtone 18"));
        insertSong(new Song("christian_ringtone19","1","0", "Christianringtone 19"));
        insertSong(new Song("christian_ringtone20","1","0", "Christianringtone 20"));
        insertSong(new Song("christian_ringtone21","1","0", "Christianringtone 21"));
        insertSong(new Song("christian_ringtone22","1","0", "Christianringtone 22"));
        insertSong(new Song("christian_ringtone23","1","0", "Christianringtone 23"));
        insertSong(new Song("christian_ringtone24","1","0", "Christianringtone 24"));
        insertSong(new Song("christian_ringtone25","1","0", "Christianringtone 25"));
        insertSong(new Song("christian_ringtone26","1","0", "Christianringtone 26"));
        insertSong(new Song("christian_ringtone27","1","0", "Christianringtone 27"));
        insertSong(new Song("christian_ringtone28","1","0", "Christianringtone 28"));
        insertSong(new Song("christian_ringtone29","1","0", "Christianringtone 29"));
        insertSong(new Song("christian_ringtone30","1","0", "Christianringtone 30"));
        insertSong(new Song("christian_ringtone31","1","0", "Christianringtone 31"));

   }

    /**
     * Gets a list of song items from a category
     * @param category the category to look up
     * @return the song items of the category, each with one child item
     */
    public ArrayList<SongItem> getSongItemsByCategory(String category)
    {
        // Open the database for reading
        SQLiteDatabase db
                = dbHelper.getReadableDatabase();

        // A null cursor or no matching rows gives an empty list, never null.
        String[] arg = new String[1];
        arg[0] = category;
        // Get the details from the songs table
        Cursor cursor = db.query(
                "songs", // a. table
                columns, // b. column names
                "category= ?", // c. selections
                arg, // d. selections args
                null, // e. group by
                null, // f. having
                null); // h. order by

        ArrayList<SongItem> songs =
                new ArrayList<>();

        if(cursor != null && cursor.moveToFirst())
        {
            do
            {
                // Each level-0 item has one level-1 child with the same show name. The file name
                // is name plus ".mp3", e.g. "christian_ringtone1.mp3".
                SongItem headerItem = new SongItem(0, cursor.getString(4),
                       cursor.getString(1)  +".mp3");
                headerItem.children = new ArrayList<>();
                headerItem.children.add(new SongItem(1, cursor.getString(4),
                        cursor.getString(1)  +".mp3"));

                songs.add(headerItem);
            }while (cursor.moveToNext());

            // Close the cursor and the database
            cursor.close();
            db.close();
            return songs;
        }else
        {
            if (cursor != null) cursor.close();
            db.close();
            return songs;
        }
    }
}
