/*
 * Builds the Material theme from the saved settings, using a default AppSettingsEntity when there
 * is no row. The mode string chooses dark or light, and the accent is used as both primary and
 * primary container. Background and surface are set to the black or white colour resources,
 * whichever matches the mode.
 */
package com.example.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.res.colorResource
import androidx.core.graphics.toColorInt
import com.example.R
import com.example.data.local.AppSettingsEntity

/** The light or dark scheme by [settings]' mode (no row: the system's), its accent as primary. */
@Composable
fun TunyMusicTheme(settings: AppSettingsEntity?, content: @Composable () -> Unit) {
    val s = settings ?: AppSettingsEntity()
    val dark = when (s.themeMode) { "light" -> false; "dark" -> true; else -> isSystemInDarkTheme() }
    // toColorInt throws on a string it cannot parse, so accentColor must hold a colour string such
    // as "#FF112233".
    val accent = Color(s.accentColor.toColorInt())
    val black = colorResource(R.color.black)
    val white = colorResource(R.color.white)
    // A bright accent gets black text: luminance 0.7 gives black, 0.3 gives white.
    val onAccent = if (accent.luminance() > 0.5f) black else white
    val (bg, fg) = if (dark) black to white else white to black
    val scheme = if (dark) darkColorScheme(secondary = colorResource(R.color.teal_200))
        else lightColorScheme(secondary = colorResource(R.color.teal_700))
    MaterialTheme(
        scheme.copy(primary = accent, onPrimary = onAccent, primaryContainer = accent, onPrimaryContainer = onAccent,
            background = bg, onBackground = fg, surface = bg, onSurface = fg),
        content = content
    )
}
