/*
 * Lists one folder's tracks in a single-column grid with play, play-all, reorder, remove and
 * multi-select removal. Folders with a real id reload from the repository's folder flow and write
 * every change back. A folder built with id -1 edits only the in-memory list. Item keys, spans and
 * row content come from the FolderDetailItem helpers, which share this screen's state holders and
 * callbacks.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.example.data.repository.AudioRepository
import com.example.data.repository.updateFolderTrackOrderAndSync
import com.example.model.AudioTrack
import com.example.model.UserFolder
import com.example.playback.AudioPlayerManager
import com.example.ui.components.FancySelectionBottomBar
import kotlinx.coroutines.launch

/**
 * The tracks of [folder]: play, reorder, remove, and remove a selection. A user folder follows the
 * database; a device folder (id -1) changes only this screen's list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FolderDetailScreen(folder: UserFolder, repository: AudioRepository, playerManager: AudioPlayerManager, onBack: () -> Unit) {
    // Id -1 is how Home marks a device folder that it wrapped as a UserFolder.
    val saved = folder.id != -1L
    // Starts from the tracks passed in and is reset when a different folder arrives.
    val localTracks = remember(folder) { mutableStateOf(folder.tracks) }
    // Only saved folders subscribe to the database. Each emission replaces the local list, so
    // reorders and removals written below come back through this flow.
    if (saved) LaunchedEffect(folder.id) { repository.folderTracks(folder.id).collect { localTracks.value = it } }
    val playbackState = playerManager.playbackState.collectAsState().value
    // Selection and multi-select mode are keyed on the folder, so opening another folder starts
    // with nothing selected.
    val selected = remember(folder) { mutableStateListOf<AudioTrack>() }
    val multiSelect = remember(folder) { mutableStateOf(false) }
    // Not the screen's scope: leaving the screen must not cut a write short.
    val scope = LocalLifecycleOwner.current.lifecycleScope
    val haptic = LocalHapticFeedback.current
    // The queue and the folder's name go to the player together with the tapped track.
    val play = { track: AudioTrack, queue: List<AudioTrack> -> playerManager.playTrack(track, queue, folder.name) }
    // Writes happen only for saved folders; for a device folder, remove has no effect beyond what
    // the caller already did locally.
    val remove = { uris: List<String> -> if (saved) scope.launch { repository.removeTracksFromFolder(folder.id, uris) } }
    // Reorder persists the whole new order for saved folders; device folders keep their order only
    // on screen.
    val reorder = { tracks: List<AudioTrack> -> if (saved) scope.launch { repository.updateFolderTrackOrderAndSync(tracks, folder.id) } }
    // Clears the selection and leaves multi-select mode; it is shared by the bar's close action
    // and the Remove button.
    val done = { selected.clear(); multiSelect.value = false }
    // Play all starts the first track with the full list as the queue, and does nothing when the
    // list is empty.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(folder.name) },
                navigationIcon = { IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
                actions = {
                    IconButton({ localTracks.value.firstOrNull()?.let { play(it, localTracks.value) } }) {
                        Icon(Icons.Default.PlayArrow, "Play all")
                    }
                }
            )
        },
        bottomBar = {
            if (multiSelect.value) FancySelectionBottomBar(selected.size, done) {
                // Filters the local list first so the rows vanish at once, then issues the write
                // for saved folders, then exits selection.
                TextButton({
                    // URIs are compared as objects for filtering and converted to strings only for
                    // the repository call.
                    val uris = selected.map { it.uri }
                    localTracks.value = localTracks.value.filterNot { it.uri in uris }
                    remove(uris.map { it.toString() })
                    done()
                }) { Text("Remove") }
            }
        }
    ) { padding ->
        val items = localTracks.value
        // GridCells.Fixed(1) with a full-line span gives one row per track, spaced 8dp apart.
        LazyVerticalGrid(
            GridCells.Fixed(1), Modifier.padding(padding),
            contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Key and span providers are built over the current list, and the key object is cast
            // to the (Int) -> Any the grid expects. The row content gets every shared holder, and
            // a single-row remove passes one URI string.
            @Suppress("UNCHECKED_CAST")
            items(items.size, FolderDetailItemKey(items) as (Int) -> Any, FolderDetailItemSpan({ _, _ -> GridItemSpan(maxLineSpan) }, items)) { index ->
                FolderDetailItemContent(
                    items, playbackState.currentTrack, selected, haptic, play, localTracks, multiSelect,
                    playbackState, reorder, { remove(listOf(it.uri.toString())) }
                )(this, index)
            }
        }
    }
}
