/*
 * Opens the app's SQLite database through SQLiteOpenHelper and hands out one CategoryDAO and one
 * ResultDAO built on it. getInstance keeps the first Storage it creates together with that
 * caller's context. onCreate builds both tables the first time the database file is made.
 */
package talravex.jan.charades.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Storage extends SQLiteOpenHelper {
    protected Context context;
    public static final String DATABASE_NAME = "guesswho_database";
    private static final int DATABASE_VERSION = 1;
    /**
     * These DAO fields are static, so every Storage instance shares them, and they stay bound to
     * whichever instance first asked for them.
     */
    private static CategoryDAO categoryDAO;
    private static ResultDAO resultDAO;
    private static Storage sInstance;

    /**
     * Constructor
     * @param context
     */
    public Storage(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    private void createTables(SQLiteDatabase db){
        getCategoryDAO().createTable(db);
        getResultDAO().createTable(db);
    }
    public static Storage getInstance(Context context){
        if (sInstance == null){
            sInstance = new Storage(context);
        }
        return sInstance;
    }

    private void upgrade_1_2(SQLiteDatabase db){
        // empty
    }

    public CategoryDAO getCategoryDAO() {
        if(categoryDAO == null)
            categoryDAO = new CategoryDAO(this);
        return categoryDAO;
    }

    public ResultDAO getResultDAO() {
        if(resultDAO == null)
            resultDAO = new ResultDAO(this);
        return resultDAO;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only when the database file does not exist yet.
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Acts only on a step from version 1 to 2. With DATABASE_VERSION at 1, SQLiteOpenHelper
        // does not call onUpgrade.
        if(oldVersion == 1 && newVersion == 2)
            upgrade_1_2(db);
    }
}
