/*
 * Wraps one SQLite database that holds two tables, country codes and cart rows, and offers
 * queries, inserts, updates and deletes over them. The nested helper creates or upgrades the
 * schema when open() first asks for a writable database. It also flags a newly created country
 * table, so open() can fill it from the countrycode.json asset. The public db field is assigned
 * only by open(), so every query or write here needs open() to have run first. Values missing from
 * an input map stay NULL in the inserted row, and the lookups return a null cursor for empty
 * input.
 */
package com.belvitix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvitix.utils.Log;
import com.belvitix.utils.cartdb;
import com.belvitix.utils.countrycodedb;
import com.belvitix.utils.jsonutils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// Provides access to the database
public class DBAdapter {

    // Database fields
    private static final String TABLE_Countrycode = "CREATE TABLE IF NOT EXISTS "
            + "countrycode" + " (" + countrycodedb.FIELD_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + countrycodedb.countryname + " TEXT,"
            + countrycodedb.countrycode + " TEXT," + countrycodedb.countryprefix + " TEXT,"
            + countrycodedb.countrynamezh + " TEXT," + countrycodedb.countrynamezhs + " TEXT,"
            + countrycodedb.countrynamejp + " TEXT," + countrycodedb.pinyindex + " CHAR(1,0)" + ");";

    /**
     * This cart schema already has the voice, vprice and vsymbol columns, so a database created at
     * the current version needs none of the ALTER steps in onUpgrade.
     */
    private static final String TABLE_Cart = "CREATE TABLE IF NOT EXISTS "
            + "cart" + " (" + cartdb.FIELD_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + cartdb.select_data
            + " TEXT," + cartdb.select_index + " TEXT,"
            + cartdb.activedate + " TEXT," + cartdb.price + " TEXT,"
            + cartdb.desc + " TEXT," + cartdb.img + " TEXT,"
            + cartdb.ordid + " TEXT," + cartdb.symbol + " TEXT,"
            + cartdb.res + " TEXT," + cartdb.select_voicename + " TEXT,"
            + cartdb.select_voiceid + " TEXT," + cartdb.vprice + " TEXT,"
            + cartdb.vsymbol + " TEXT" + ");";

    private static final String countrycode_TABLE_NAME = "countrycode";
    private static final String Cart_TABLE_NAME = "cart";


    private static final String DATABASE_NAME = "com.belvitix.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases with their stored
     * version; each cart column added later has a step there keyed on that old number.
     */
    private static final int DATABASE_VERSION = 8;
    public  SQLiteDatabase db;
    private final Context context;
    private DatabaseHelper databaseHelper;
    /**
     * Follows only the open() and close() calls made through this adapter, not the real state of
     * the SQLiteDatabase.
     */
    private boolean opened = false;
    static String THIS_FILE = "ROAMCO_DB";

    public DBAdapter(Context ctx) {
        this.context = ctx;
        databaseHelper = new DatabaseHelper(context);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Set by onCreate and corrected by onUpgrade; open() reads it and clears it to decide
         * whether to seed country codes.
         */
        boolean created = false;

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Both statements use IF NOT EXISTS, so onUpgrade can call this method again without
            // failing on tables that already exist.
            db.execSQL(TABLE_Countrycode);
            db.execSQL(TABLE_Cart);
            created = true;
            System.out.println(" onCreate  SQLiteDatabase is");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(THIS_FILE, "Upgrading database from version " + oldVersion +
                    " to " + newVersion);

            // The steps add up by old version: from 1, both tables are created with the current
            // cart schema and no ALTER runs; from 4, the voice columns, vprice and vsymbol are all
            // added; from 7, only vsymbol is added.
            if (oldVersion < 2) {
                db.execSQL(TABLE_Countrycode);
            }
            if (oldVersion < 3) {
                db.execSQL(TABLE_Cart);
            }
            // The lower bound of 3 skips these for a cart table that was just created above with
            // every column, where ALTER TABLE ADD would fail on a duplicate column.
            if (oldVersion >= 3 && oldVersion < 5) {
                db.execSQL("ALTER TABLE " + Cart_TABLE_NAME + " ADD "
                        + cartdb.select_voicename + " TEXT");
                db.execSQL("ALTER TABLE " + Cart_TABLE_NAME + " ADD "
                        + cartdb.select_voiceid + " TEXT");
                Log.w(THIS_FILE, "ALTER TABLE  " + Cart_TABLE_NAME + " ADD "
                        + cartdb.select_voicename + " TEXT");
                Log.w(THIS_FILE, "ALTER TABLE " + Cart_TABLE_NAME + " ADD "
                        + cartdb.select_voiceid + " TEXT");
            }
            if (oldVersion >= 3 && oldVersion < 7) {
                db.execSQL("ALTER TABLE " + Cart_TABLE_NAME + " ADD "
                        + cartdb.vprice + " TEXT");
            }
            if (oldVersion >= 3 && oldVersion < 8) {
                db.execSQL("ALTER TABLE " + Cart_TABLE_NAME + " ADD "
                        + cartdb.vsymbol + " TEXT");
            }

            /*
             * Create any tables that are still missing
			 */
            onCreate(db);
            // This replaces the true set by onCreate, so only a database that lacked the country
            // table before (old version below 2) is seeded on open; from version 4, for example,
            // created ends false and the existing rows are kept.
            created = oldVersion < 2;
        }

    }

    // Open the database connection.
    public DBAdapter open() throws SQLException {
        if (databaseHelper != null) {
            // onCreate or onUpgrade run inside getWritableDatabase, so created only means
            // something after this call; the call throws if the database cannot be opened.
            db = databaseHelper.getWritableDatabase();
            opened = true;
            // A newly created database gets its country codes from the asset, once.
            if (databaseHelper.created) {
                // Clearing the flag before seeding keeps a second open() on the same adapter from
                // inserting the rows again.
                databaseHelper.created = false;
                InserCountryCodes(jsonutils.Getstringjsonfromfile(context, "countrycode.json"));
            }
        }
        return this;
    }

    // Each entry of the asset's JSON array is one row, with the keys InserCountryCode reads.
    private void InserCountryCodes(String json) {
        try {
            // Every value is read with getString, so numbers in the asset are stored as text. A
            // malformed entry throws, is logged and ends the loop, and the rows inserted before it
            // stay in the table.
            JSONArray countries = new JSONArray(json);
            for (int i = 0; i < countries.length(); i++) {
                JSONObject country = countries.getJSONObject(i);
                Map<String, Object> row = new HashMap<String, Object>();
                for (Iterator<String> keys = country.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    row.put(key, country.getString(key));
                }
                InserCountryCode(row);
            }
        } catch (JSONException e) {
            Log.d(THIS_FILE, "InserCountryCodes", e);
        }
    }

    // Close the database connection.
    public void close() {
        // The helper closes its database but db keeps the reference, so call open() again before
        // any further query.
        if (databaseHelper != null) {
            databaseHelper.close();
        }
        opened = false;
    }

    // is Open
    public boolean isOpen() {
        return opened;
    }

    // Cart-------------------------------------------

    public Cursor GetCarts() {
        // Sorted by the autoincrement key, which gives rows in insertion order.
        return db.query(Cart_TABLE_NAME, cartdb.full_projection, null, null,
                null, null, cartdb.FIELD_ID, null);
    }

    public boolean DellCarts() {
        boolean isdel = false;

        // The where clause "1" matches every row and makes delete return the count removed, so an
        // empty cart gives false.
        isdel = db.delete(Cart_TABLE_NAME, "1", null) > 0;

        return isdel;
    }

    public boolean DelCartByid(String id) {
        boolean isdel = false;

        // True only when a row with that key existed and was removed.
        isdel = db.delete(Cart_TABLE_NAME, cartdb.FIELD_ID + "=?",
                new String[]{String.valueOf(id)}) > 0;

        return isdel;
    }

    // ---insert Cart---
    public long InserCart(HashMap<String, Object> CDmap) {
        long _id = -1;
        Log.d(THIS_FILE, "InserCart CDmap:" + CDmap);
        // Nothing is written for a null or empty map; the result is -1, the same value insert
        // returns on failure.
        if (CDmap == null || CDmap.size() == 0) {
            return _id;
        }
        String select_data = null, select_index = null, activedate = null, price = null, desc = null, img = null, ordid = null, symbol = null;
        String select_voicename = null, select_voiceid = null, vprice = null, vsymbol = null;
        String res = null;

        // Each value is cast to String, so an entry of another type throws ClassCastException; a
        // missing key leaves its column NULL.
        select_data = (String) CDmap.get("select_data");
        select_index = (String) CDmap.get("select_index");
        activedate = (String) CDmap.get("activedate");
        price = (String) CDmap.get("price");
        desc = (String) CDmap.get("desc");
        img = (String) CDmap.get("img");
        res = (String) CDmap.get("res");
        ordid = (String) CDmap.get("ordid");
        symbol = (String) CDmap.get("symbol");

        select_voicename = (String) CDmap.get("select_voicename");
        select_voiceid = (String) CDmap.get("select_voiceid");
        vprice = (String) CDmap.get("vprice");
        vsymbol = (String) CDmap.get("vsymbol");

        // Create a new row of values to insert.
        ContentValues newcartdb = new ContentValues();
        // Assign values for each row.
        newcartdb.clear();
        if (vsymbol != null)
            newcartdb.put(cartdb.vsymbol, vsymbol);
        if (select_voiceid != null)
            newcartdb.put(cartdb.select_voiceid, select_voiceid);
        if (select_voicename != null)
            newcartdb.put(cartdb.select_voicename, select_voicename);
        if (vprice != null)
            newcartdb.put(cartdb.vprice, vprice);
        if (symbol != null) {
            newcartdb.put(cartdb.symbol, symbol);
            Log.d(THIS_FILE, "InserCart symbol:" + symbol);
        }
        if (ordid != null)
            newcartdb.put(cartdb.ordid, ordid);
        if (select_data != null)
            newcartdb.put(cartdb.select_data, select_data);
        if (select_index != null)
            newcartdb.put(cartdb.select_index, select_index);
        if (activedate != null)
            newcartdb.put(cartdb.activedate, activedate);
        if (price != null)
            newcartdb.put(cartdb.price, price);
        if (desc != null)
            newcartdb.put(cartdb.desc, desc);
        if (img != null)
            newcartdb.put(cartdb.img, img);
        if (res != null)
            newcartdb.put(cartdb.res, res);

        // A map that holds only unknown keys leaves the values empty, so no row is inserted and -1
        // comes back.
        if (newcartdb.size() > 0)
            _id = db.insert(Cart_TABLE_NAME, null, newcartdb);
        return _id;
    }

    public long InserCountryCode(Map<String, Object> Bulletinemap) {
        long _id = -1;
        Log.d(THIS_FILE, "InserCountryCode Bulletinemap:" + Bulletinemap);
        if (Bulletinemap == null || Bulletinemap.size() == 0) {
            return _id;
        }
        String countryname = null, pinyindex = null, countrycode = null, countrynamezh = null, countrynamezhs = null, countrynamejp = null, countryprefix = null;

        // The input keys differ from the column names: countrynameen fills countryname, and number
        // fills countrycode.
        countryname = (String) Bulletinemap.get("countrynameen");
        pinyindex = (String) Bulletinemap.get("pinyindex");
        countrycode = (String) Bulletinemap.get("number");
        countrynamezh = (String) Bulletinemap.get("countrynamezh");
        countrynamezhs = (String) Bulletinemap.get("countrynamezhs");
        countrynamejp = (String) Bulletinemap.get("countrynamejp");
        countryprefix = (String) Bulletinemap.get("countryprefix");
        // Create a new row of values to insert.
        ContentValues newBulletinemap = new ContentValues();
        // Assign values for each row.
        newBulletinemap.clear();
        if (countryname != null)
            newBulletinemap.put(countrycodedb.countryname, countryname);
        if (pinyindex != null)
            newBulletinemap.put(countrycodedb.pinyindex, pinyindex);
        if (countrycode != null)
            newBulletinemap.put(countrycodedb.countrycode, countrycode);

        if (countrynamezh != null)
            newBulletinemap.put(countrycodedb.countrynamezh, countrynamezh);
        if (countrynamezhs != null)
            newBulletinemap.put(countrycodedb.countrynamezhs, countrynamezhs);
        if (countrynamejp != null)
            newBulletinemap.put(countrycodedb.countrynamejp, countrynamejp);
        if (countryprefix != null)
            newBulletinemap.put(countrycodedb.countryprefix, countryprefix);

        // Unlike InserCart, the insert is tried even when no known key was present, in which case
        // it returns -1.
        _id = db.insert(countrycode_TABLE_NAME, null, newBulletinemap);

        return _id;
    }

    public Cursor GetCountryCode_By_prefix(String typestr) {
        // Null or empty input returns a null cursor rather than an empty one, here and in the
        // three lookups below, so callers must check for null.
        if (typestr == null || typestr.length() == 0) {
            return null;
        }
        // upper() on both sides makes the match ignore case, so "ab" finds a row stored as "AB";
        // distinct drops duplicate rows.
        return db.query(true, countrycode_TABLE_NAME,
                countrycodedb.full_projection, "upper(" + countrycodedb.countryprefix + ")=upper(?)",
                new String[]{typestr}, null, null, null, null);
    }

    public Cursor GetCountryCode_By_code_and_name(String typestr, String namestr) {
        if (typestr == null || typestr.length() == 0) {
            return null;
        }
        // String.valueOf turns a null name into the text "null", so a null name looks for a row
        // with that literal name.
        return db.query(true, countrycode_TABLE_NAME,
                countrycodedb.full_projection, countrycodedb.countrycode + "=? And "
                        + countrycodedb.countryname + "=?",
                new String[]{typestr, String.valueOf(namestr)}, null, null, null, null);
    }

    public Cursor GetCountryCode_By_code(String codestr) {
        if (codestr == null || codestr.length() == 0) {
            return null;
        }
        return db.query(true, countrycode_TABLE_NAME,
                countrycodedb.full_projection, countrycodedb.countrycode + "=?",
                new String[]{codestr}, null, null, null, null);
    }

    public Cursor GetCountryCode_By_codeLike(String codestr) {
        if (codestr == null || codestr.length() == 0) {
            return null;
        }
        // Tests the code for equality, the same query as GetCountryCode_By_code, so a partial code
        // returns no rows.
        return db.query(true, countrycode_TABLE_NAME,
                countrycodedb.full_projection, countrycodedb.countrycode + "=?",
                new String[]{codestr}, null, null, null, null);
    }

    public boolean DelcountrycodeByid(String id) {
        boolean isdel = false;

        isdel = db.delete(countrycode_TABLE_NAME, countrycodedb.FIELD_ID + "=?",
                new String[]{String.valueOf(id)}) > 0;

        return isdel;
    }

    public boolean Delcountrycode() {
        boolean isdel = false;

        isdel = db.delete(countrycode_TABLE_NAME, "1", null) > 0;

        return isdel;
    }

    public Cursor GetCountryCode() {
        // Sorted by the one-character pinyindex column.
        return db.query(countrycode_TABLE_NAME,
                countrycodedb.full_projection, null, null, null, null,
                countrycodedb.pinyindex, null);
    }

    public Cursor GetCountryCodeodrerby(String orderby, String countrycode,
                                        String args) {
        Log.d(THIS_FILE, "GetCountryCodeodrerby :" + orderby + " countrycode:"
                + countrycode + " args:" + args);
        // Returns rows whose code contains countrycode anywhere, e.g. "86" also matches "886", or
        // that meet args. args is inserted as raw SQL text and must be a complete condition, and a
        // null countrycode becomes the pattern "%null%".
        return db.query(countrycode_TABLE_NAME,
                countrycodedb.full_projection, countrycodedb.countrycode
                        + " Like ? or " + args, new String[]{"%" + countrycode + "%"}, null,
                null, orderby, null);
    }

    public Cursor GetCountryCodeodrerby(String orderby) {
        // orderby is used unchanged as the ORDER BY clause; null leaves the order to SQLite.
        return db.query(countrycode_TABLE_NAME,
                countrycodedb.full_projection, null, null, null, null, orderby,
                null);
    }

    public boolean updateountryCode(String code, String pidx) {
        boolean re = false;

        Log.i(THIS_FILE, "updateountryCode countrycode:" + code + " pinyindex:"
                + pidx);
        // A null or empty code or index returns false without touching the table.
        if (code == null || code.length() == 0)
            return re;
        if (pidx == null || pidx.length() == 0)
            return re;

        ContentValues recordvalues = new ContentValues();
        recordvalues.put(countrycodedb.pinyindex, pidx);

        // Every row with this code gets the new index, so duplicate codes all change; the result
        // is true if at least one row was updated.
        re = db.update(countrycode_TABLE_NAME, recordvalues,
                countrycodedb.countrycode + "=?", new String[]{code}) > 0;

        return re;
    }

}
