package com.example.model

/** A folder the user made; id -1 stands for a device folder opened like one. */
data class UserFolder(val id: Long, val name: String, val createdAt: Long, val tracks: List<AudioTrack>)
