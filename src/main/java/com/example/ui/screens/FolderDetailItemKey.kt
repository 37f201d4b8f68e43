/*
 * Grid key function that reads the track at the index, then returns null.
 */
package com.example.ui.screens

import com.example.model.AudioTrack

class FolderDetailItemKey(private val items: List<AudioTrack>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
