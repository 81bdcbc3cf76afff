/*
 * Maps Category objects to rows of the category SQLite table and back, on top of the DAO base
 * class, whose generic insert, update, delete and select calls go through get and put here. Each
 * method opens the database through the shared Storage helper, and each method that runs its own
 * raw query closes its cursor before returning. The word list passes through
 * SecurityUtils.hideText on write and revealText on read, and flags are stored as 1 or 0 integers,
 * so get and put must change together. loadByDatabaseType also rewrites display names so that
 * categories sharing a name can be told apart.
 */
package talravex.jan.charades.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import talravex.jan.charades.enums.CategoryDatabaseType;
import talravex.jan.charades.models.Category;
import talravex.jan.charades.utils.RomanNumberUtils;
import talravex.jan.charades.utils.SecurityUtils;

public class CategoryDAO extends DAO<Category> {

    /**
     * Table name passed to every inherited DAO call and used in the raw queries below.
     */
    public static final String TABLE = "category";

    // ------ Columns name ------//
    private static final String COL_DEVICE_UUID = "device_uuid";
    /**
     * Column names shared by createTable, get, put and the raw queries. createTable only runs when
     * the database is first created, so changing a name here also needs a matching schema change.
     */
    private static final String COL_CATEGORY_UUID = "category_uuid";
    private static final String COL_CATEGORY_NAME = "category_name";
    private static final String COL_CATEGORY_TYPE = "category_type";
    private static final String COL_CATEGORY_IMG = "category_img";
    private static final String COL_WORDS = "words";
    private static final String COL_SUCCESS_GUESS = "success_guess";
    private static final String COL_LANGUAGE = "language";
    private static final String COL_PRICE_COINS = "price_coins";
    private static final String COL_ALLOWED = "allowed";
    private static final String COL_EARNED_COINS = "earned_coins";
    private static final String COL_AUTHOR = "author";
    private static final String COL_CREATED_AT = "created_at";
    private static final String COL_DATABASE_TYPE = "database_type";
    private static final String COL_UNLOCKED = "unlocked";
    private static final String COL_UPLOADED = "uploaded";
    private static final String COL_PLAYED = "played";
    private static final String COL_SUCCESS_EARNED = "success_earned";
    private static final String COL_ENABLED = "enabled";
    // ------ Columns name ------//

    public static final String[] ALL_COLUMNS = {"id",  COL_DEVICE_UUID, COL_CATEGORY_UUID, COL_CATEGORY_NAME, COL_CATEGORY_TYPE,
                                                COL_CATEGORY_IMG, COL_WORDS, COL_SUCCESS_GUESS, COL_LANGUAGE, COL_PRICE_COINS, COL_ALLOWED,
                                                COL_EARNED_COINS, COL_AUTHOR, COL_CREATED_AT, COL_DATABASE_TYPE, COL_UNLOCKED, COL_UPLOADED, COL_PLAYED, COL_SUCCESS_EARNED, COL_ENABLED };

    /**
     * Constructor
     * @param storage
     */
    public CategoryDAO(Storage storage){
        // The storage helper supplies the readable and writable database handles that every method
        // here opens.
        super(storage);
    }

    /**
     * Count the categories by type.
     * @param categoryDatabaseType
     * @param language
     * @return count of the categories
     */
    public int  countByDatabaseType(CategoryDatabaseType categoryDatabaseType, String language){
        // Stays 0 when no row matches.
        int count = 0;

        // Filter by DatabaseType
        SQLiteDatabase database = storage.getReadableDatabase();
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM " + TABLE);
        query.append(" WHERE ");
        query.append(COL_DATABASE_TYPE);
        query.append(" = ");
        // The type key is written straight into the SQL text, while the language is bound through
        // the ? placeholder. With LIKE, ASCII letters compare case-insensitively, and any % or _
        // in the language acts as a wildcard.
        query.append(categoryDatabaseType.getKey());
        query.append(" AND ");
        query.append(COL_LANGUAGE);
        query.append(" LIKE ");
        query.append("?");
        query.append(";");

        Cursor cursor = database.rawQuery(query.toString(), new String[]{String.valueOf(language)});
        // getCount gives the number of rows in the whole result, so every matching row is fetched
        // just to count it. moveToFirst fails only on an empty result, which leaves the count at
        // 0.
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
        // The column order here differs from ALL_COLUMNS, since enabled sits after database_type.
        // This does no harm because rows are read by column name. AUTOINCREMENT means ids of
        // deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + TABLE + //
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                COL_DEVICE_UUID + " TEXT, " +
                COL_CATEGORY_UUID + " TEXT, " +
                COL_CATEGORY_NAME + " TEXT, " +
                COL_CATEGORY_TYPE + " TEXT, " +
                COL_CATEGORY_IMG + " TEXT, " +
                COL_WORDS + " TEXT, " +
                COL_SUCCESS_GUESS + " TEXT, " +
                COL_LANGUAGE + " TEXT, " +
                COL_PRICE_COINS + " INTEGER, " +
                COL_ALLOWED + " INTEGER, " +
                COL_EARNED_COINS + " INTEGER, " +
                COL_AUTHOR + " TEXT, " +
                COL_CREATED_AT + " TEXT, " +
                COL_DATABASE_TYPE + " INTEGER, " +
                COL_ENABLED + " INTEGER, " +
                COL_UNLOCKED + " INTEGER, " +
                COL_UPLOADED + " INTEGER, " +
                COL_PLAYED + " INTEGER, " +
                COL_SUCCESS_EARNED + " INTEGER " +
                ");");
    }

    /**
     * Counts by loading and building every Category in the table, whatever its type or language.
     */
    public int databaseSize(){
        return loadAll().size();
    }

    /**
     * Delete object Category
     * @param category
     */
    @Override
    public int delete(Category category) {
        return super.delete(TABLE, category);
    }

    /**
     * Delete all local rows.
     * @return number of deleted rows.
     */
    public int deleteAllLocalRows() {
        SQLiteDatabase database = storage.getWritableDatabase();
        // Removes only rows whose database_type equals the Local key and leaves every other type.
        // Returns the number of rows SQLite deleted, 0 if none matched.
        return database.delete(TABLE, COL_DATABASE_TYPE + " = ?", new String []{String.valueOf(CategoryDatabaseType.Local.getKey())});
    }

    /**
     * Delete all rows.
     */
    public void deleteAllRows() {
        super.deleteAllRows(TABLE);
    }

    /**
     * Get single object Category from result set
     * @param c cursor
     * @return Category
     */
    @Override
    protected Category get(Cursor c) {
        // Reads each column by name from the cursor's current row, so the caller must already have
        // moved the cursor onto a row.
        Category object = new Category();
        object.setId(cint(c, "id"));
        object.setDeviceUUID(cstring(c, COL_DEVICE_UUID));
        object.setCategoryUUID(cstring(c, COL_CATEGORY_UUID));
        object.setCategoryName(cstring(c, COL_CATEGORY_NAME));
        // The display name starts equal to the stored name. Only loadByDatabaseType changes it,
        // and put never writes it back.
        object.setCategoryDisplayName(cstring(c, COL_CATEGORY_NAME));
        object.setCategoryType(cstring(c, COL_CATEGORY_TYPE));
        object.setCategoryImg(cstring(c, COL_CATEGORY_IMG));
        // Words are stored in the form produced by hideText in put, so revealText here must stay
        // its counterpart.
        object.setWords(SecurityUtils.revealText(cstring(c, COL_WORDS)));
        object.setSuccessGuess(cstring(c, COL_SUCCESS_GUESS));
        object.setLanguage(cstring(c, COL_LANGUAGE));
        object.setPriceCoins(cint(c, COL_PRICE_COINS));
        object.setAllowed(cint(c, COL_ALLOWED));
        object.setEarnedCoins(cint(c, COL_EARNED_COINS));
        object.setAuthor(cstring(c, COL_AUTHOR));
        object.setCreatedAt(cstring(c, COL_CREATED_AT));
        // The stored integer key is turned back into the enum through getType, matching the getKey
        // used in put.
        object.setCategoryDatabaseType(CategoryDatabaseType.getType(cint(c, COL_DATABASE_TYPE)));
        // Flags are stored as 1 or 0, and any value other than 1 reads back as false.
        object.setUnlocked((cint(c, COL_UNLOCKED) == 1));
        object.setUploaded((cint(c, COL_UPLOADED) == 1));
        object.setPlayed((cint(c, COL_PLAYED) == 1));
        object.setSuccessEarned((cint(c, COL_SUCCESS_EARNED) == 1));
        object.setEnabled(cint(c, COL_ENABLED));
        return object;
    }

    /**
     * Check if exists category.
     * @param categoryUUID - identifier of category
     * @return true if found, else false.
     */
    public boolean hasByCategoryUUID(String categoryUUID){
        boolean found = false;

        // Only whether a first row exists matters. The UUID is matched with LIKE, under the same
        // rules as the language in countByDatabaseType.
        SQLiteDatabase database = storage.getReadableDatabase();
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM " + TABLE);
        query.append(" WHERE ");
        query.append(COL_CATEGORY_UUID);
        query.append(" LIKE ");
        query.append("?");
        query.append(";");

        Cursor cursor = database.rawQuery(query.toString(), new String[]{String.valueOf(categoryUUID)});
        if(cursor.moveToFirst()){
           found = true;
        }
        cursor.close();
        return found;
    }

    /**
     * Insert object Category into database
     * @param category object Category
     * @return insert id
     */
    @Override
    protected int insert(Category category) {
        return super.insert(TABLE, category);
    }

    /**
     * Load data from database with specify id
     */
    @Override
    public Category load(int id) {
        return super.select(TABLE, ALL_COLUMNS, id);
    }

    /**
     * Load all table
     */
    @Override
    public List<Category> loadAll() {
        return super.selectAll(TABLE, ALL_COLUMNS);
    }

    /**
     * Load matching category by categoryUUID
     * @param categoryUUID
     * @return Category. If not found, null will be returned.
     */
    public Category loadByCategoryUUID(String categoryUUID){
        // Stays null when no row matches.
        Category category = null;
        SQLiteDatabase database = storage.getReadableDatabase();
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM " + TABLE);
        query.append(" WHERE ");
        query.append(COL_CATEGORY_UUID);
        query.append(" LIKE ");
        query.append("?");
        query.append(";");

        Cursor cursor = database.rawQuery(query.toString(), new String[]{String.valueOf(categoryUUID)});
        // When several rows match, only the first one the cursor returns is built.
        if(cursor.moveToFirst()){
            category = get(cursor);
        }
        cursor.close();
        return category;
    }

    /**
     * Load categories by database type and language
     * @return list of categories
     */
    public ArrayList<Category> loadByDatabaseType(CategoryDatabaseType categoryDatabaseType, String language){
        // Same filter as countByDatabaseType: the type key is inlined and the language is bound
        // with LIKE.
        SQLiteDatabase database = storage.getReadableDatabase();
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM " + TABLE);
        query.append(" WHERE ");
        query.append(COL_DATABASE_TYPE);
        query.append(" = ");
        query.append(categoryDatabaseType.getKey());
        query.append(" AND ");
        query.append(COL_LANGUAGE);
        query.append(" LIKE ");
        query.append("?");
        query.append(";");

        Cursor cursor = database.rawQuery(query.toString(), new String[]{String.valueOf(language)});
        ArrayList<Category> categories = new ArrayList<>();
        // The do/while only runs after moveToFirst succeeds, so an empty result gives an empty
        // list instead of reading a missing row.
        if(cursor.moveToFirst()){
            do{
                Category category = get(cursor);
                categories.add(category);
            }while (cursor.moveToNext());
        }
        cursor.close();

        // Only Local and Downloaded lists get numbered display names. Other types keep the plain
        // name set in get.
        if (categoryDatabaseType == CategoryDatabaseType.Local || categoryDatabaseType == CategoryDatabaseType.Downloaded){
            // Number the display names of same-named categories with roman numerals.
            HashMap<String, Integer> duplications = new HashMap<>();
            // Numbering follows the order the cursor returned the rows. Each category, even one
            // with a unique name, gets a numeral, and names are compared exactly, so a difference
            // in case counts as a different name.
            for (Category category : categories) {
                String categoryName = category.getCategoryName();
                Integer count = 0;
                if (duplications.containsKey(category.getCategoryName())) {
                    count = duplications.get(category.getCategoryName());
                }
                duplications.put(category.getCategoryName(), ++count);

                String name = categoryName;
                name += " ";
                name += RomanNumberUtils.toRoman(count);

                // Only the display name changes. category_name keeps the plain name, so saving the
                // category afterwards does not store the numeral.
                category.setCategoryDisplayName(name);
            }
        }

        return categories;
    }

    /**
     * Put Category object into content values
     * @param cv
     * @param category
     */
    @Override
    protected void put(ContentValues cv, Category category) {
        // Fills every column except id, which SQLite assigns.
        cv.put(COL_DEVICE_UUID, category.getDeviceUUID());
        cv.put(COL_CATEGORY_UUID, category.getCategoryUUID());
        cv.put(COL_CATEGORY_NAME, category.getCategoryName());
        cv.put(COL_CATEGORY_TYPE, category.getCategoryType());
        cv.put(COL_CATEGORY_IMG, category.getCategoryImg());
        // hideText here pairs with revealText in get, so the stored words are never the plain
        // list.
        cv.put(COL_WORDS, SecurityUtils.hideText(category.getWords()));
        cv.put(COL_SUCCESS_GUESS, category.getSuccessGuess());
        cv.put(COL_LANGUAGE, category.getLanguage());
        cv.put(COL_PRICE_COINS, category.getPriceCoins());
        cv.put(COL_ALLOWED, category.getAllowed());
        cv.put(COL_EARNED_COINS, category.getEarnedCoins());
        cv.put(COL_AUTHOR, category.getAuthor());
        cv.put(COL_CREATED_AT, category.getCreatedAt());
        // getCategoryDatabaseType must not be null here, or the getKey call throws.
        cv.put(COL_DATABASE_TYPE, category.getCategoryDatabaseType().getKey());
        // Booleans are written as 1 or 0 to match the == 1 checks in get.
        cv.put(COL_UNLOCKED, category.isUnlocked() ? 1 : 0);
        cv.put(COL_UPLOADED, category.wasUploaded() ? 1 : 0);
        cv.put(COL_PLAYED, category.wasPlayed() ? 1 : 0);
        cv.put(COL_SUCCESS_EARNED, category.successEarned() ? 1 : 0);
        cv.put(COL_ENABLED, Boolean.valueOf(category.getEnabled()));
    }

    /**
     * Save object Category
     * @param category object Category
     */
    @Override
    public boolean save(Category category) {
        return super.save(TABLE, category);
    }

    /**
     * Update Category
     * @param category object
     */
    @Override
    protected int update(Category category) {
        return super.update(TABLE, category);
    }

}
