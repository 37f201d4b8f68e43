package com.example.model

import android.net.Uri

/** One audio file of the device, as the media store lists it. */
data class AudioTrack(
    val id: Long,
    val uri: Uri,
    val title: String,
    val artist: String,
    val album: String,
    val durationMs: Long,
    val folderName: String,
    val albumId: Long,
    val dateAdded: Long
) {
    val displayTitle: String get() = title.ifBlank { "Unknown title" }

    // The media store writes "<unknown>" where a file names no artist.
    val displayArtist: String get() = if (artist.isBlank() || artist == "<unknown>") "Unknown artist" else artist

    val formattedDuration: String
        get() {
            val seconds = durationMs / 1000
            return "%d:%02d".format(seconds / 60, seconds % 60)
        }
}
