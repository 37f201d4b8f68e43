/*
 * Builds the app's UI: it themes everything from the repository's settings, keeps the current
 * screen in saved state and switches screens inside a modal navigation drawer. Navigation is plain
 * assignment to screen from the drawer, the screens' callbacks and the back handler, with goHome
 * as the shared way back. The mini player bar sits under the screen content only on Home.
 */
package com.example.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.example.data.repository.AudioRepository
import com.example.model.UserFolder
import com.example.playback.AudioPlayerManager
import com.example.sync.BluetoothSyncManager
import com.example.ui.components.MiniPlayerBar
import com.example.ui.components.NavigationDrawerContent
import com.example.ui.screens.AboutScreen
import com.example.ui.screens.AppearanceScreen
import com.example.ui.screens.FolderDetailScreen
import com.example.ui.screens.HomeScreen
import com.example.ui.screens.NowPlayingScreen
import com.example.ui.screens.SplashScreen
import com.example.ui.screens.SupportScreen
import com.example.ui.theme.TunyMusicTheme
import kotlinx.coroutines.launch

/** The app's screens in its theme, inside the navigation drawer. */
@Composable
fun TunyMusicApp(repository: AudioRepository, playerManager: AudioPlayerManager, syncManager: BluetoothSyncManager) {
    // Null until the repository's flow emits, and the theme receives that null on the first
    // composition.
    val settings by repository.settings.collectAsState(initial = null)
    TunyMusicTheme(settings) {
        // Saveable, so the screen survives configuration changes; it starts on Splash, which calls
        // goHome when done.
        var screen by rememberSaveable { mutableStateOf(Screen.SPLASH) }
        // Only remembered, not saved; the folder detail branch below renders nothing while this is
        // null.
        var openedFolder by remember { mutableStateOf<UserFolder?>(null) }
        val drawerState = rememberDrawerState(DrawerValue.Closed)
        val scope = rememberCoroutineScope()
        val goHome = { screen = Screen.HOME }
        // Back returns to Home from every other screen; on Home and Splash the handler is off and
        // back goes to the system.
        BackHandler(enabled = screen != Screen.HOME && screen != Screen.SPLASH, onBack = goHome)
        // The drawer's item clicks assign screen directly.
        ModalNavigationDrawer(
            drawerState = drawerState,
            drawerContent = { NavigationDrawerContent(drawerState, screen, syncManager) { screen = it } }
        ) {
            Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                Column {
                    // weight(1f) gives the screen all height left after the mini player, keeping
                    // the bar at the bottom.
                    Box(Modifier.weight(1f).fillMaxWidth()) {
                        when (screen) {
                            Screen.SPLASH -> SplashScreen(onFinished = goHome)
                            // Opening a folder stores it before switching screen, so the detail
                            // branch has it on the next composition.
                            Screen.HOME -> HomeScreen(
                                repository, playerManager,
                                onOpenDrawer = { scope.launch { openDrawer(drawerState) } },
                                onOpenFolderDetail = { openedFolder = it; screen = Screen.FOLDER_DETAIL },
                                onOpenNowPlaying = { screen = Screen.NOW_PLAYING }
                            )
                            Screen.FOLDER_DETAIL -> openedFolder?.let { FolderDetailScreen(it, repository, playerManager, goHome) }
                            Screen.APPEARANCE -> AppearanceScreen(repository, goHome)
                            Screen.ABOUT -> AboutScreen(goHome)
                            Screen.SUPPORT -> SupportScreen(goHome)
                            Screen.NOW_PLAYING -> NowPlayingScreen(playerManager, goHome)
                        }
                    }
                    // Shown only on Home; MiniPlayerBar itself draws nothing without a current
                    // track.
                    if (screen == Screen.HOME) MiniPlayerBar(playerManager) { screen = Screen.NOW_PLAYING }
                }
            }
        }
    }
}
