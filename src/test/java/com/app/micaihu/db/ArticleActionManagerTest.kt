/*
 * Runs the raw insert and delete statements of the game list against ArticleActionManager's
 * database. Reading the row back checks that game_download has eight columns in the order _id,
 * name, desc, url, logo, packname, path, size, and that a doubled quote is stored as one.
 */
package com.app.micaihu.db

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArticleActionManagerTest {

    @Test
    fun gameDownloadTakesTheRowsMyGamesWritesAndDeletes() {
        val db = ArticleActionManager.getDatabase()
        // The statements of GameDownloadActivity.insertGame (quotes doubled) and onDelete.
        db.execute("insert into game_download values ('7','It''s war','d','http://static.example/7.apk','i','com.game','p','12M');")
        // single() fails if the insert produced no row or more than one. Each row is read as a map
        // keyed by column name.
        val row = db.query(null, null, null, "game_download", null).single()
        assertEquals(listOf("7", "It's war", "d", "http://static.example/7.apk", "i", "com.game", "p", "12M"),
            listOf("_id", "name", "desc", "url", "logo", "packname", "path", "size").map { row[it] })
        db.execute("delete from game_download where _id=7")
        // The delete must remove the only row, leaving the table empty.
        assertTrue(db.query(null, null, null, "game_download", null).isEmpty())
    }
}
