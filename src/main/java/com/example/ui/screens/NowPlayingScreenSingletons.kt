/*
 * Holds five composable icon lambdas for a playback screen: back, skip and seek controls. As
 * object fields, each is built once, so every read returns the same reference. All are tinted with
 * the theme's onBackground colour.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.FastRewind
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object NowPlayingScreenSingletons {
    /**
     * No size modifier is given, so the icon keeps Material's default icon size.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = MaterialTheme.colorScheme.onBackground
        )
    }

    /**
     * At 36 dp, the skip icons are the largest on this screen, above the 26 dp seek icons.
     */
    internal val previousIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.SkipPrevious,
            contentDescription = "Previous",
            modifier = Modifier.size(36.dp),
            tint = MaterialTheme.colorScheme.onBackground
        )
    }

    internal val nextIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.SkipNext,
            contentDescription = "Next",
            modifier = Modifier.size(36.dp),
            tint = MaterialTheme.colorScheme.onBackground
        )
    }

    /**
     * copy(alpha = 0.7f) replaces the colour's alpha rather than scaling it, so the result is 0.7
     * opacity whatever alpha the theme colour had.
     */
    internal val rewindIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.FastRewind,
            contentDescription = "Rewind 10 seconds",
            modifier = Modifier.size(26.dp),
            tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f)
        )
    }

    /**
     * Matches rewindIcon in size and tint. The ten seconds exists only in the accessibility label;
     * nothing here performs a seek.
     */
    internal val forwardIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.FastForward,
            contentDescription = "Forward 10 seconds",
            modifier = Modifier.size(26.dp),
            tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f)
        )
    }
}
