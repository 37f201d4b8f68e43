// STAND-IN for the device's media store and audio decoder (not the app's code): a small
// ContentProvider on MediaStore's authority that a run fills with rows, answering the app's
// queries, title updates and delete requests; and Robolectric's ShadowMediaPlayer told each
// row's duration, so playback advances as it would on a device.
package com.example.stubs

import android.app.PendingIntent
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

class FakeMediaStore : ContentProvider() {
    class Row(
        val id: Long, var title: String, val artist: String, val album: String,
        val durationMs: Long, val albumId: Long, val dateAdded: Long, val path: String
    ) {
        val uri: Uri get() = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id.toString())
    }

    val rows = mutableListOf<Row>()

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val columns = projection ?: arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE)
        val cursor = MatrixCursor(columns)
        for (row in rows) {
            cursor.addRow(columns.map { column ->
                when (column) {
                    MediaStore.Audio.Media._ID -> row.id
                    MediaStore.Audio.Media.TITLE -> row.title
                    MediaStore.Audio.Media.ARTIST -> row.artist
                    MediaStore.Audio.Media.ALBUM -> row.album
                    MediaStore.Audio.Media.DURATION -> row.durationMs
                    MediaStore.Audio.Media.ALBUM_ID -> row.albumId
                    MediaStore.Audio.Media.DATE_ADDED -> row.dateAdded
                    MediaStore.Audio.Media.DATA -> row.path
                    MediaStore.Audio.Media.IS_MUSIC -> 1
                    else -> null
                }
            })
        }
        return cursor
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int {
        val row = rows.find { it.uri == uri } ?: return 0
        values?.getAsString(MediaStore.Audio.Media.TITLE)?.let { row.title = it }
        return 1
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int =
        if (rows.removeAll { it.uri == uri }) 1 else 0

    /** Uris of the last delete request, waiting for the user's consent. */
    var pendingDelete: List<Uri> = emptyList()

    // MediaStore.createDeleteRequest asks here; the PendingIntent stands in for the system's
    // consent screen.
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (method != MediaStore.CREATE_DELETE_REQUEST_CALL) return null
        val clip = extras?.getParcelable(MediaStore.EXTRA_CLIP_DATA, ClipData::class.java) ?: return null
        pendingDelete = (0 until clip.itemCount).map { clip.getItemAt(it).uri }
        val consent = PendingIntent.getActivity(context, 0, Intent("com.example.stubs.CONFIRM_DELETE"), PendingIntent.FLAG_IMMUTABLE)
        return Bundle().apply { putParcelable(MediaStore.EXTRA_RESULT, consent) }
    }

    /** What the system does when the user consents: the pending files go. */
    fun consentToDelete() {
        pendingDelete.forEach { delete(it, null, null) }
        pendingDelete = emptyList()
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun getType(uri: Uri): String = "audio/mpeg"

    companion object {
        /** Reads the rows of a CSV file such as stubs/sample-tracks.csv. */
        fun readRows(file: File = File("stubs/sample-tracks.csv")): List<Row> = file.readLines().drop(1).map { line ->
            val f = line.split(',')
            Row(f[0].toLong(), f[1], f[2], f[3], f[4].toLong(), f[5].toLong(), f[6].toLong(), f[7])
        }

        /** Puts a media store with [rows] on MediaStore's authority and tells the decoder their durations. */
        fun install(context: Context, rows: List<Row> = readRows()): FakeMediaStore {
            val store = Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
            store.rows += rows
            for (row in rows) {
                ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource(context, row.uri),
                    ShadowMediaPlayer.MediaInfo(row.durationMs.toInt(), 0)
                )
            }
            return store
        }
    }
}
