package com.example.model

/** The tracks that lie in one folder of the device. */
data class DeviceFolder(val name: String, val tracks: List<AudioTrack>)
