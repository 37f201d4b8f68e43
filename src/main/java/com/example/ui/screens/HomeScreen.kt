/*
 * Builds the main screen: a pager with a filtered, sorted track list and a folders page, plus the
 * sheets and dialogs those lists open. Tracks, folders and playback come in as flows. All other
 * state is held here and passed into the remembered action helpers. Option sheets and dialogs show
 * whenever their state holder is non-null and close by setting it back to null. Device deletions
 * that need system consent go through an intent sender. The URIs are stored first so the result
 * callback can mark those tracks deleted.
 */
package com.example.ui.screens

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.data.repository.AudioRepository
import com.example.data.repository.DeleteResult
import com.example.model.AudioTrack
import com.example.model.UserFolder
import com.example.playback.AudioPlayerManager
import com.example.ui.components.FancySelectionBottomBar
import com.example.ui.components.FolderItemCard
import com.example.ui.components.TrackArtwork
import kotlinx.coroutines.launch

/** Home: the device's tracks (search, sort, select, options) and the folders, on two tabs. */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun HomeScreen(repository: AudioRepository, playerManager: AudioPlayerManager, onOpenDrawer: () -> Unit, onOpenFolderDetail: (UserFolder) -> Unit, onOpenNowPlaying: () -> Unit) {
    val tracks by repository.tracks.collectAsState(emptyList())
    val userFolders by repository.userFolders.collectAsState(emptyList())
    val playback = playerManager.playbackState.collectAsState()
    // Derived so that readers recompose only when the current track changes, not on every
    // playback-state update.
    val current by remember { derivedStateOf { playback.value.currentTrack } }
    var query by remember { mutableStateOf("") }
    var searchActive by remember { mutableStateOf(false) }
    var sortMode by remember { mutableStateOf(SortMode.TITLE) }
    var sortMenu by remember { mutableStateOf(false) }
    val selectedTracks = remember { mutableStateListOf<AudioTrack>() }
    val isMultiSelectMode = remember { mutableStateOf(false) }
    // A non-null track opens the track options sheet below.
    val selectedTrackForOptions = remember { mutableStateOf<AudioTrack?>(null) }
    // Holds the folder's name and whether it is a user folder; the folder is looked up by that
    // name when the sheet is shown.
    val selectedFolderForOptions = remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    var renaming by remember { mutableStateOf<AudioTrack?>(null) }
    var adding by remember { mutableStateOf<List<AudioTrack>?>(null) }
    // URI strings waiting on the system delete prompt, read by the launcher callback once it
    // returns.
    var pendingDelete by remember { mutableStateOf(emptyList<String>()) }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Exactly two pages: tracks and folders.
    val pagerState = rememberPagerState { 2 }
    val deleteLauncher = rememberLauncherForActivityResult(StartIntentSenderForResult()) {
        // Only RESULT_OK marks the tracks deleted; cancelling leaves them in the library.
        if (it.resultCode == Activity.RESULT_OK) scope.launch { repository.markTracksDeleted(pendingDelete) }
    }
    // Recomputed only when tracks, query or sort mode change. An empty query matches every track,
    // because every string contains "". For example, the query "bea" matches the title "Heartbeat"
    // case-insensitively.
    val filtered = remember(tracks, query, sortMode) {
        tracks.filter { t -> listOf(t.title, t.artist, t.album).any { it.contains(query, ignoreCase = true) } }
            .sortedWith(when (sortMode) {
                // Title and artist sort on the lowercased display text, so case does not split the
                // order.
                SortMode.TITLE -> compareBy { it.displayTitle.lowercase() }
                SortMode.ARTIST -> compareBy { it.displayArtist.lowercase() }
                SortMode.DURATION -> compareBy { it.durationMs }
                // Newest first, unlike the other modes, which sort ascending.
                SortMode.DATE_ADDED -> compareByDescending { it.dateAdded }
            })
    }
    // Device folders are derived from the same track list and rebuilt whenever it changes.
    val deviceFolders = remember(tracks) { repository.deviceFolders(tracks) }
    // Gets the keyboard controller, focus manager and setters for search state, and is attached to
    // the search field's key events.
    val backKeyHandler = rememberBackKeyHandler(LocalSoftwareKeyboardController.current, LocalFocusManager.current, { searchActive = it }, { query = it })
    val searchFocus = remember { FocusRequester() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    if (searchActive) {
                        // Replaces the title while search is active.
                        TextField(query, { query = it }, Modifier.fillMaxWidth().focusRequester(searchFocus).onKeyEvent(backKeyHandler), placeholder = { Text("Search") }, singleLine = true)
                        // Runs each time the field enters composition, so focus moves to it as
                        // soon as search opens.
                        LaunchedEffect(Unit) { searchFocus.requestFocus() }
                    } else Text(stringResource(R.string.app_name))
                },
                navigationIcon = { IconButton(onOpenDrawer) { Icon(Icons.Filled.Menu, "Open menu") } },
                actions = {
                    if (!searchActive) IconButton({ searchActive = true }) { Icon(Icons.Filled.Search, "Search") }
                    Box {
                        // Enum names become labels here, for example DATE_ADDED becomes "Date
                        // added".
                        IconButton({ sortMenu = true }) { Icon(Icons.AutoMirrored.Filled.Sort, "Sort") }
                        DropdownMenu(sortMenu, { sortMenu = false }) {
                            SortMode.entries.forEach { mode ->
                                DropdownMenuItem({ Text(mode.name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }) }, { sortMode = mode; sortMenu = false })
                            }
                        }
                    }
                }
            )
        },
        bottomBar = {
            if (isMultiSelectMode.value) FancySelectionBottomBar(selectedTracks.size, { isMultiSelectMode.value = false; selectedTracks.clear() }) {
                // toList takes a copy, so later changes to the selection do not alter the tracks
                // being added.
                TextButton({ adding = selectedTracks.toList() }) { Text("Add to folder") }
            }
        }
    ) { padding ->
        Column(Modifier.padding(padding)) {
            // Remembered pager blocks, launched below in the screen's scope when a tab is tapped.
            val scrollToFirstPage = rememberScrollToFirstPage(pagerState)
            val scrollToSecondPage = rememberScrollToSecondPage(pagerState)
            // The selected tab follows the pager's current page, so swiping also updates the tabs.
            TabRow(pagerState.currentPage) {
                Tab(pagerState.currentPage == 0, { scope.launch(block = scrollToFirstPage) }, text = { Text("Tracks") })
                Tab(pagerState.currentPage == 1, { scope.launch(block = scrollToSecondPage) }, text = { Text("Folders") })
            }
            // Takes the space left under the tabs, and each page builds its own LazyColumn.
            HorizontalPager(pagerState, Modifier.weight(1f)) { page ->
                LazyColumn(Modifier.fillMaxSize()) {
                    // Rows are keyed by track id, so they keep their state when sorting or
                    // filtering reorders them.
                    if (page == 0) items(filtered, key = { it.id }) { track ->
                        val isCurrent = track.uri == current?.uri
                        // Also matched by URI rather than identity.
                        val isSelected = selectedTracks.any { it.uri == track.uri }
                        // The tap action gets the filtered list, which can serve as the queue in
                        // the order shown.
                        val tap = rememberTrackTapAction(track, isCurrent, playerManager, filtered, selectedTracks, isMultiSelectMode, isSelected, onOpenNowPlaying)
                        Row(
                            Modifier.fillMaxWidth().combinedClickable(
                                onLongClick = rememberTrackLongPressAction(track, selectedTracks, isMultiSelectMode),
                                onClick = { tap() }
                            ).padding(12.dp, 6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The checkbox appears only in multi-select mode and shares its
                            // selection list with the long-press and tap actions.
                            if (isMultiSelectMode.value) Checkbox(isSelected, rememberTrackCheckedChangeHandler(track, selectedTracks, isMultiSelectMode))
                            TrackArtwork(track, Modifier.size(48.dp), isCurrent, RoundedCornerShape(8.dp), 24.dp)
                            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                                // The current track's title is tinted primary to match its
                                // artwork.
                                Text(track.displayTitle, color = if (isCurrent) MaterialTheme.colorScheme.primary else Color.Unspecified, maxLines = 1)
                                Text("${track.displayArtist} • ${track.formattedDuration}", style = MaterialTheme.typography.bodySmall)
                            }
                            // Sets the track for the options sheet below.
                            IconButton(rememberOpenTrackOptionsAction(track, selectedTrackForOptions)) { Icon(Icons.Filled.MoreVert, "Track options") }
                        }
                    } else {
                        item { SectionTitle("My folders") }
                        // User folders are keyed by database id.
                        items(userFolders, key = { it.id }) { folder ->
                            FolderItemCard(
                                folder.name, folder.tracks.size,
                                onClick = rememberOpenFolderDetailAction(folder, onOpenFolderDetail),
                                onLongClick = rememberShowFolderOptionsAction(folder, selectedFolderForOptions),
                                onPlay = rememberPlayFolderAction(folder, playerManager),
                                onOptions = rememberShowFolderOptionsFromMenuAction(folder, selectedFolderForOptions)
                            )
                        }
                        item { SectionTitle("Device folders") }
                        // String keys with a "d" prefix never equal the Long ids of user folders
                        // in the same list.
                        items(deviceFolders, key = { "d" + it.name }) { folder ->
                            FolderItemCard(
                                folder.name, folder.tracks.size,
                                onClick = openSyntheticFolderAction(folder.name, folder.tracks, onOpenFolderDetail),
                                onLongClick = rememberSelectFolderNameAltAction(folder.name, selectedFolderForOptions),
                                onPlay = rememberPlayFolderTracksAction(folder.tracks, playerManager),
                                onOptions = rememberSelectFolderNameAction(folder.name, selectedFolderForOptions)
                            )
                        }
                    }
                }
            }
        }
    }

    // Each choice first clears the sheet through OptionsSheet, then runs its action.
    selectedTrackForOptions.value?.let { track ->
        OptionsSheet(track.displayTitle, { selectedTrackForOptions.value = null },
            "Rename" to { renaming = track },
            "Add to folder" to { adding = listOf(track) },
            "Delete" to {
                // Deleting from the device may need user consent. In that case the URI is stored
                // and the system prompt is launched, and deleteLauncher finishes the job.
                scope.launch {
                    when (val result = repository.deleteTracksFromDevice(listOf(track))) {
                        is DeleteResult.RequiresUserConsent -> {
                            pendingDelete = listOf(track.uri.toString())
                            deleteLauncher.launch(IntentSenderRequest.Builder(result.intentSender).build())
                        }
                        is DeleteResult.Error -> Toast.makeText(context, result.message, Toast.LENGTH_LONG).show()
                        else -> {}
                    }
                }
                // Makes the lambda return Unit to match the option type, rather than the launched
                // Job.
                Unit
            }
        )
    }
    // The folder is looked up again by name on every composition, so the sheet reflects current
    // data. If nothing matches, no sheet is shown.
    selectedFolderForOptions.value?.let { (name, isUserFolder) ->
        val folder = if (isUserFolder) userFolders.find { it.name == name }
        else deviceFolders.find { it.name == name }?.let { UserFolder(-1L, name, System.currentTimeMillis(), it.tracks) }
        if (folder != null) {
            val play = rememberPlayFolderAction(folder, playerManager)
            val open = rememberOpenFolderDetailAction(folder, onOpenFolderDetail)
            // Ends in Unit so it has the same () -> Unit type as the other options.
            val delete = { scope.launch { repository.deleteFolder(folder.id) }; Unit }
            OptionsSheet(name, { selectedFolderForOptions.value = null },
                *listOfNotNull("Play" to play, "Open" to open, if (isUserFolder) "Delete" to delete else null).toTypedArray())
        }
    }
    // The rename dialog starts from the track's display title.
    renaming?.let { track ->
        NameDialog("Rename", track.displayTitle, "Save", { renaming = null }) {
            // The dialog closes only when renameTrack returns true; otherwise it stays open with
            // the typed name.
            scope.launch { if (repository.renameTrack(track, it)) renaming = null }
        }
    }
    adding?.let { list ->
        val addTo: suspend (Long) -> Unit = { repository.addTracksToFolder(it, list); adding = null }
        NameDialog("Add to folder", "", "Create", { adding = null }, {
            // Each existing folder shows as a button above the name field, so tracks can go into a
            // folder without typing a name.
            userFolders.forEach { folder -> TextButton({ scope.launch { addTo(folder.id) } }) { Text(folder.name) } }
        }) {
            // Creates the folder first and adds to it only if an id comes back; a null id leaves
            // the dialog open.
            scope.launch { repository.createFolder(it)?.let { id -> addTo(id) } }
        }
    }
}
