/*
 * Declares the six-table Room database at schema version 4 and opens it from the file
 * loop_count.db. dao() is the single way into its queries. Each call to create builds a new
 * instance.
 */
package com.example.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [FolderEntity::class, FolderTrackEntity::class, TrackCustomNameEntity::class,
        DeletedTrackEntity::class, AppSettingsEntity::class, FolderPositionEntity::class],
    version = 4
)
abstract class LoopCountDatabase : RoomDatabase() {
    abstract fun dao(): LoopCountDao

    companion object {
        // Room finds LoopCountDatabase_Impl by name.
        fun create(context: Context): LoopCountDatabase =
            Room.databaseBuilder(context, LoopCountDatabase::class.java, "loop_count.db").build()
    }
}
