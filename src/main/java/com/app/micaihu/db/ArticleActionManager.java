/*
 * Opens micaihu.db, version 1, through one shared SQLiteOpenHelper on the application context.
 * onCreate makes the game_download and article_praise tables on first open, and query reads any
 * table into maps. execute runs raw SQL, and updatePraise adds or removes a praise row.
 */
package com.app.micaihu.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.micaihu.app.AppApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地数据库：我的游戏（game_download）与文章的点赞记录（article_praise）。
 */
public class ArticleActionManager extends SQLiteOpenHelper {
    private static ArticleActionManager instance;
    private final Context context;

    private ArticleActionManager(Context context) {
        super(context, "micaihu.db", null, 1);
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls make only one helper.
     */
    public static synchronized ArticleActionManager getInstance() {
        // One helper per application; a new one (a new process) closes the last.
        if (instance == null || instance.context != AppApplication.getAppContext()) {
            // The older helper is closed, releasing its database, before its replacement is made.
            if (instance != null) {
                instance.close();
            }
            instance = new ArticleActionManager(AppApplication.getAppContext());
        }
        return instance;
    }

    public static ArticleActionManager getDatabase() {
        return getInstance();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "desc" is quoted because it is an SQL keyword.
        db.execSQL("create table game_download (_id text primary key, name text, \"desc\" text, url text, logo text, packname text, path text, size text)");
        // The two-column key lets the same id be praised once as an article and once as a video.
        db.execSQL("create table article_praise (articleId text, video integer, primary key (articleId, video))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The rows of a table, in the order stored, each as its column values by name. */
    public List<Map<String, Object>> query(String[] columns, String selection, String[] selectionArgs, String table, String orderBy) {
        List<Map<String, Object>> rows = new ArrayList<>();
        // Null columns read every column, and try-with-resources closes the cursor even when
        // reading throws.
        try (Cursor cursor = getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                Map<String, Object> row = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Every value comes back as a string, so video reads "1" or "0" and an SQL
                    // null stays null.
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    public boolean execute(String sql) {
        // Returns true whenever execSQL does not throw; a bad statement surfaces as an
        // SQLException instead.
        getWritableDatabase().execSQL(sql);
        return true;
    }

    /** Records that an article (or video) is praised, or no longer praised. */
    public void updatePraise(boolean praised, String articleId, boolean video) {
        if (praised) {
            // Insert or replace keeps a single row when the same praise is recorded twice, and
            // deleting an absent row changes nothing.
            getWritableDatabase().execSQL("insert or replace into article_praise values (?, ?)", new Object[]{articleId, video ? 1 : 0});
        } else {
            getWritableDatabase().execSQL("delete from article_praise where articleId = ? and video = ?", new Object[]{articleId, video ? 1 : 0});
        }
    }
}
