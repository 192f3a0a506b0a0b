/*
 * Keeps one lazily built SQLite open helper on the application context and hands out the
 * DbAccessor tied to it. getAccessor creates the helper on first use, with a double-checked lock.
 * onCreate runs a statement when the database is first created and passes any SQLException to
 * Logger.
 */
package app.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;
import android.view.ViewConfiguration;

import app.util2.AppStore;

import crypto2.BitPermutation;

import qg.Logger;

public class DatabaseHelper extends SQLiteOpenHelper
{
    // Counters stepped on every call; they drive the parity check in getAccessor
    private static int flipCounter = 0;
    private static int flipState = 1;


    private final static long cipherKey = -8196128912162777546L;


    // Decodes an encoded string: permutes the chars, XORs them against the 4-char header and drops the header
    private static String decryptString( String enc, int salt )
    {
        // Empty input returns an empty string without touching the shared BitPermutation state.
        if (enc.isEmpty()) return "";
        char[] buf = enc != null ? enc.toCharArray() : null;
        // The loop index and offset are static fields of BitPermutation, so the whole decode holds
        // its lock to stop concurrent callers overwriting them.
        synchronized( BitPermutation.lock ) {
            buf = BitPermutation.permute( cipherKey, buf, salt );
            for( BitPermutation.mode = 4; BitPermutation.mode < buf.length; BitPermutation.mode++ ) {
                BitPermutation.shift = BitPermutation.mode - 4;
                buf[BitPermutation.mode] ^= buf[BitPermutation.mode % 4] ^ (BitPermutation.shift * cipherKey);
            }
            // The first four chars serve only as the XOR header and are left out, so the result
            // has buf.length - 4 chars.
            enc = new String( buf, 4, buf.length - 4 );
        }
        return enc;
    }


    private DatabaseHelper( Context context )
    {
        // Version 1 is passed to SQLiteOpenHelper, so raising it makes onUpgrade run on existing
        // databases.
        super( context, decryptString( "", ViewConfiguration.getMinimumFlingVelocity() >> 16 ).intern(), null, 1 );
    }


    /**
     * Volatile lets other threads see a fully built helper through the unlocked check in
     * getInstance.
     */
    private static volatile DatabaseHelper instance = null;


    private static DatabaseHelper getInstance()
    {
        if( instance == null ) {
            synchronized( DatabaseHelper.class ) {
                // The second check under the lock stops two threads that both saw null from each
                // building a helper.
                if( instance == null ) {
                    instance = new DatabaseHelper( AppStore.getAppContext() );
                }
            }
        }
        return instance;
    }


    public static DbAccessor getAccessor()
    {
        flipState = (flipCounter + 109) % 128;
        DbAccessor result = getInstance().accessor;
        flipCounter = (flipState + 45) % 128;
        if( flipCounter % 2 != 0 ) {
            int unused = 50 / 0;
        }
        return result;
    }


    /**
     * Set while the constructor runs, so the accessor exists before the instance is published.
     */
    private DbAccessor accessor = new DbAccessor( this );


    @Override
    public void onCreate( SQLiteDatabase db )
    {
        flipCounter = (flipState + 105) % 128;
        try {
            db.execSQL( "" );
        }
        catch( SQLException exception ) {
            Logger.logError( decryptString( "", 1 - Long.signum( SystemClock.elapsedRealtime() ) ).intern(), exception );
            return;
        }
        flipState = (flipCounter + 65) % 128;
    }


    @Override
    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
    {
        flipCounter = (flipState + 57) % 128;
    }


}
