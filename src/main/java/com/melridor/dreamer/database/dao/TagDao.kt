/*
 * Room DAO for the tag table, where flag groups the tags by bill type.
 */
package com.melridor.dreamer.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.melridor.dreamer.bean.TagEntity

@Dao
interface TagDao {
    @Insert
    fun insertTag(tag: TagEntity): Long

    @Query("SELECT * FROM tag")
    fun getAllTags(): List<TagEntity>?

    @Delete
    fun deleteTags(tags: List<TagEntity?>): Int

    @Delete
    fun deleteTag(tag: TagEntity): Int

    @Query("SELECT * FROM tag WHERE flag = :flag")
    fun queryTags(flag: Int): List<TagEntity>

    /**
     * Returns only the tag text, for callers that need strings rather than rows.
     */
    @Query("SELECT tag FROM tag WHERE flag = :flag")
    fun getTags(flag: Int): List<String>
}
