/*
 * Maps Result objects to rows of the result SQLite table and back, with the DAO base class doing
 * the generic insert, update, delete and select work through get and put. Next to category_id,
 * each row holds its own copy of the category name, type, image, language, words and success
 * guesses. The words pass through SecurityUtils.hideText on write and revealText on read, as in
 * the category table. Queries open the database through the shared Storage helper and close their
 * cursors before returning.
 */
package talravex.jan.charades.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import talravex.jan.charades.enums.ControlsType;
import talravex.jan.charades.models.Result;
import talravex.jan.charades.utils.SecurityUtils;

public class ResultDAO extends DAO<Result> {

    /**
     * Table name passed to every inherited DAO call and used in the raw queries below.
     */
    public static final String TABLE = "result";

    // ------ Columns name ------//
    private static final String COL_CATEGORY_ID = "category_id";
    private static final String COL_EARNED_COINS = "earned_coins";
    private static final String COL_TIME_START = "time_start";
    private static final String COL_TIME_BONUS = "time_bonus";
    private static final String COL_TIME_COMPLETE = "time_complete";
    private static final String COL_TIME_PLAYED = "time_played";
    private static final String COL_CONTROLS = "controls";
    private static final String COL_RECORDING_PATH = "recording_path";
    private static final String COL_CATEGORY_NAME = "category_name";
    private static final String COL_CATEGORY_TYPE = "category_type";
    private static final String COL_CATEGORY_IMG = "category_img";
    private static final String COL_LANGUAGE = "language";
    private static final String COL_WORDS = "words";
    private static final String COL_SUCCESS_GUESS = "success_guess";
    private static final String COL_CREATED_AT = "created_at";
    // ------ Columns name ------//

    public static final String[] ALL_COLUMNS = {"id",  COL_CATEGORY_ID, COL_EARNED_COINS, COL_TIME_START, COL_TIME_BONUS, COL_TIME_COMPLETE, COL_TIME_PLAYED,
            COL_CONTROLS, COL_RECORDING_PATH, COL_CATEGORY_NAME, COL_CATEGORY_TYPE, COL_CATEGORY_IMG, COL_LANGUAGE,
            COL_WORDS, COL_SUCCESS_GUESS, COL_CREATED_AT };

    /**
     * Constructor
     * @param storage
     */
    public ResultDAO(Storage storage){
        // The storage helper supplies the database handles each method here opens.
        super(storage);
    }

    /**
     * Count the results by language.
     * @param language
     * @return count of the results
     */
    public int  countByLanguage(String language){
        // Stays 0 when no row matches the language.
        int count = 0;

        // Filter by language
        SQLiteDatabase database = storage.getReadableDatabase();
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM " + TABLE);
        query.append(" WHERE ");
        query.append(COL_LANGUAGE);
        query.append(" LIKE ");
        query.append("?");
        query.append(";");

        // The language is bound to the placeholder and matched with LIKE, so ASCII case is ignored
        // and % or _ in it act as wildcards.
        Cursor cursor = database.rawQuery(query.toString(), new String[]{String.valueOf(language)});
        // getCount counts every row in the result, and it is only read once moveToFirst shows
        // there is at least one.
        if(cursor.moveToFirst()){
            count = cursor.getCount();
        }
        cursor.close();
        return count;
    }

    /**
     * Create table
     * @param db
     */
    @Override
    public void createTable(SQLiteDatabase db) {
        // The time columns are INTEGER, which SQLite stores as up to 64-bit values, so long values
        // such as time_played fit. With AUTOINCREMENT, ids are never reused after deletes.
        db.execSQL("CREATE TABLE " + TABLE + //
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                COL_CATEGORY_ID + " INTEGER, " +
                COL_EARNED_COINS + " INTEGER, " +
                COL_TIME_START + " INTEGER, " +
                COL_TIME_BONUS + " INTEGER, " +
                COL_TIME_COMPLETE + " INTEGER, " +
                COL_TIME_PLAYED + " INTEGER, " +
                COL_CONTROLS + " TEXT, " +
                COL_RECORDING_PATH + " TEXT, " +
                COL_CATEGORY_NAME + " TEXT, " +
                COL_CATEGORY_TYPE + " TEXT, " +
                COL_CATEGORY_IMG + " TEXT, " +
                COL_LANGUAGE + " TEXT, " +
                COL_WORDS + " TEXT, " +
                COL_SUCCESS_GUESS + " TEXT, " +
                COL_CREATED_AT + " TEXT" +
                ");");
    }

    /**
     * Counts by loading and building every Result in the table, whatever its language.
     */
    public int databaseSize(){
        return loadAll().size();
    }

    /**
     * Delete object Result
     * @param result
     */
    @Override
    public int delete(Result result) {
        return super.delete(TABLE, result);
    }

    /**
     * Delete all rows.
     */
    public void deleteAllRows() {
        super.deleteAllRows(TABLE);
    }

    /**
     * Get single object Result from result set
     * @param c cursor
     * @return Result
     */
    @Override
    protected Result get(Cursor c) {
        // Reads each column by name from the cursor's current row, so the cursor must already sit
        // on a row.
        Result object = new Result();
        object.setId(cint(c, "id"));
        object.setCategoryId(cint(c, COL_CATEGORY_ID));
        object.setEarnedCoins(cint(c, COL_EARNED_COINS));
        object.setStartTime(cint(c, COL_TIME_START));
        object.setBonusTime(cint(c, COL_TIME_BONUS));
        object.setCompleteTime(cint(c, COL_TIME_COMPLETE));
        object.setPlayedTime(clong(c, COL_TIME_PLAYED));
        // The stored controls number is turned back into the enum by ControlsType.getType.
        object.setControlsType(ControlsType.getType(cint(c, COL_CONTROLS)));
        object.setRecordingPath(cstring(c, COL_RECORDING_PATH));
        object.setCategoryName(cstring(c, COL_CATEGORY_NAME));
        object.setCategoryType(cstring(c, COL_CATEGORY_TYPE));
        object.setCategoryImg(cstring(c, COL_CATEGORY_IMG));
        object.setLanguage(cstring(c, COL_LANGUAGE));
        // revealText undoes the hideText applied in put, so the two must stay a pair.
        object.setWords(SecurityUtils.revealText(cstring(c, COL_WORDS)));
        object.setSuccessGuess(cstring(c, COL_SUCCESS_GUESS));
        object.setCreatedAt(cstring(c, COL_CREATED_AT));
        return object;
    }

    /**
     * Insert object Result into database
     * @param result object Result
     * @return insert id
     */
    @Override
    protected int insert(Result result) {
        return super.insert(TABLE, result);
    }

    /**
     * Load data from database with specify id
     */
    @Override
    public Result load(int id) {
        return super.select(TABLE, ALL_COLUMNS, id);
    }

    /**
     * Load all table
     */
    @Override
    public List<Result> loadAll() {
        return super.selectAll(TABLE, ALL_COLUMNS);
    }

    /**
     * Load data by language
     * @param language
     * @param withRecording - filter only objects with recording.
     * @return list of results
     */
    public ArrayList<Result> loadByLanguage(String language, boolean withRecording){
        SQLiteDatabase database = storage.getReadableDatabase();
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM " + TABLE);
        query.append(" WHERE ");
        query.append(COL_LANGUAGE);
        query.append(" LIKE ");
        query.append("?");
        query.append(";");
        // Prints the query text to standard output on every call. The language is bound separately
        // and does not appear in it.
        System.out.println("### Query " + query.toString());
        Cursor cursor = database.rawQuery(query.toString(), new String[]{String.valueOf(language)});
        ArrayList<Result> results = new ArrayList<>();
        if(cursor.moveToFirst()){
            do{
                Result result = get(cursor);
                // The recording filter runs in Java after each row is built, not in SQL, so every
                // row in the language is still read. For example, if three rows match and only one
                // has a recording for which existsRecordingPath is true, the list holds one
                // result, or all three when withRecording is false.
                if (withRecording){
                    if (result.existsRecordingPath())
                        results.add(result);
                } else {
                    results.add(result);
                }
            }while (cursor.moveToNext());
        }
        // The cursor is closed only after every row has been copied into the list.
        cursor.close();
        return results;
    }

    /**
     * Put Result object into content values
     * @param cv
     * @param object
     */
    @Override
    protected void put(ContentValues cv, Result object) {
        // Fills every column except id, which SQLite assigns.
        cv.put(COL_CATEGORY_ID, object.getCategoryId());
        cv.put(COL_EARNED_COINS, object.getEarnedCoins());
        // The start, bonus and complete times are boxed as Long for ContentValues and land in
        // INTEGER columns.
        cv.put(COL_TIME_START, Long.valueOf(object.getStartTime()));
        cv.put(COL_TIME_BONUS, Long.valueOf(object.getBonusTime()));
        cv.put(COL_TIME_COMPLETE, Long.valueOf(object.getCompleteTime()));
        cv.put(COL_TIME_PLAYED, object.getPlayedTime());
        cv.put(COL_CONTROLS, object.getControlsType().getLength());
        cv.put(COL_RECORDING_PATH, object.getRecordingPath());
        cv.put(COL_CATEGORY_NAME, object.getCategoryName());
        cv.put(COL_CATEGORY_TYPE, object.getCategoryType());
        cv.put(COL_CATEGORY_IMG, object.getCategoryImg());
        cv.put(COL_LANGUAGE, object.getLanguage());
        // hideText here pairs with revealText in get.
        cv.put(COL_WORDS, SecurityUtils.hideText(object.getWords()));
        cv.put(COL_SUCCESS_GUESS, object.getSuccessGuess());
        cv.put(COL_CREATED_AT, object.getCreatedAt());
    }

    /**
     * Save object Result
     * @param result object Result
     */
    @Override
    public boolean save(Result result) {
        return super.save(TABLE, result);
    }

    /**
     * Update Result
     * @param result object
     */
    @Override
    protected int update(Result result) {
        return super.update(TABLE, result);
    }

}
