/*
 * Gives read-only access to a SQLite database shipped in the app's assets. The constructor sets
 * the shared databases path and opens the database. Opening first copies the asset when no file
 * exists at that path, then opens that file read-only into myDataBase, closing any earlier handle.
 * onUpgrade recopies the asset for certain version steps, and close releases both this class's
 * handle and the helper's own.
 */
package md.rcr.moldova.free;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper {

    private static String DB_PATH;
    /**
     * Passed to SQLiteOpenHelper as the current version. With 27, only the onUpgrade check
     * "oldVersion <= 26 && newVersion == 27" can match. For example, a stored version of 25 is
     * recopied through that check, not through the one that requires newVersion == 26.
     */
    public static int DB_VERSION  = 27;
    private static String DB_NAME = "rcr_ticket.db3";

    private SQLiteDatabase myDataBase;

    final private Context myContext;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.myContext = context;
        // Static, so it is shared by every instance and reassigned each time one is constructed.
        // checkDataBase and copyDataBase depend on it being set first.
        DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        // Construction does real I/O: on first run it copies the whole asset before returning.
        openDataBase();
    }

    public void createDataBase() {
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            // Making the helper open the database first creates the databases folder and an empty
            // file. Its handle is closed, and the copy then overwrites that file.
            this.getReadableDatabase().close();
            try {
                copyDataBase();
            } catch (IOException e) {
                // The IOException becomes an Error, so the constructor needs no checked-exception
                // handling, but a failed copy stops the caller.
                throw new Error("Error copying database");
            }
        }
    }

    private boolean checkDataBase() {
        // Only existence is checked, so an empty or partly copied file counts as present and is
        // not replaced.
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    public void copyDataBase() throws IOException {
        String outFileName = DB_PATH + DB_NAME;
        try (InputStream myInput = myContext.getAssets().open(DB_NAME);
             OutputStream myOutput = new FileOutputStream(outFileName)) {

            byte[] buffer = new byte[1024];
            int length;

            // The loop ends when read returns -1 at the end of the stream, or 0.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        }
    }

    public void openDataBase() throws SQLException {
        createDataBase();
        String myPath = DB_PATH + DB_NAME;
        // Closing the old handle first means calling openDataBase again does not leave an earlier
        // connection open.
        if (this.myDataBase != null) {
            this.myDataBase.close();
        }
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close() {
        if (myDataBase != null) {
            myDataBase.close();
        }
        super.close();
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // The helper's connection uses the rollback journal rather than write-ahead logging, so no
        // separate -wal or -shm files sit beside the database file.
        db.disableWriteAheadLogging();
    }

    /**
     * Nothing is created here, because the tables and data come from the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if ((oldVersion <= 25) && (newVersion == 26)) {
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
        if ((oldVersion <= 26) && (newVersion == 27)) {
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
        if ((oldVersion <= 27) && (newVersion == 28)) {
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
        if ((oldVersion <= 28) && (newVersion == 29)) {
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
        if ((oldVersion <= 29) && (newVersion == 30)) {
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }
}
