/*
 * Presents a flow of folder track rows as a flow of audio tracks. Mapping happens only while it is
 * collected, through the collector adapter.
 */
package com.example.data.repository

import com.example.data.local.FolderTrackEntity
import com.example.model.AudioTrack
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FolderTracksMapFlow(private val flow: Flow<List<FolderTrackEntity>>) : Flow<List<AudioTrack>> {
    override suspend fun collect(collector: FlowCollector<List<AudioTrack>>) {
        flow.collect(FolderTracksMapCollector(collector))
    }
}
