/*
 * Shows a settings screen that edits the theme mode and the accent colour. The screen keeps a
 * local copy of the saved settings row. Each tap updates that copy at once and then writes both
 * fields back through the repository. When the saved row changes, the copy is rebuilt, so the
 * screen always ends up matching the stored values.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.example.R
import com.example.data.local.AppSettingsEntity
import com.example.data.repository.AudioRepository
import kotlinx.coroutines.launch

/** Theme mode and accent colour, saved in app_settings; the app's theme follows the saved row. */
@Composable
fun AppearanceScreen(repository: AudioRepository, onBack: () -> Unit) {
    // Null until the settings flow emits its first value, so the first frame can show defaults.
    val saved by repository.settings.collectAsState(null)
    // Keyed on saved, so every new emission replaces any local edits. While saved is null, a
    // default entity stands in.
    var settings by remember(saved) { mutableStateOf(saved ?: AppSettingsEntity()) }
    val scope = rememberCoroutineScope()
    // Updates local state before the write so the radio or swatch moves right away. The write runs
    // in the composition's scope, so it is cancelled if the screen leaves composition.
    fun save(s: AppSettingsEntity) {
        settings = s
        // Both fields are always written together, taken from the already-updated copy.
        scope.launch { repository.saveSettings(s.themeMode, s.accentColor) }
    }
    Column {
        BackTopBar(AppearanceScreenSingletons.title, onBack)
        Header("Theme")
        // The stored mode is the lowercased label, so "System" saves as "system". A stored value
        // outside the three labels selects no row.
        listOf("System", "Light", "Dark").forEach { label ->
            val mode = label.lowercase()
            val on = settings.themeMode == mode
            // The whole row is selectable, and the RadioButton gets a null onClick so taps are not
            // handled twice.
            Row(Modifier.fillMaxWidth().selectable(on) { save(settings.copy(themeMode = mode)) }.padding(16.dp, 8.dp),
                verticalAlignment = Alignment.CenterVertically) {
                RadioButton(on, null)
                Text(label, Modifier.padding(start = 16.dp))
            }
        }
        Header("Accent colour")
        Row(Modifier.padding(horizontal = 8.dp)) {
            // Four fixed swatches come from colour resources, so their values follow the app's
            // colour definitions.
            listOf("Purple" to R.color.purple_500, "Deep purple" to R.color.purple_700,
                "Teal" to R.color.teal_200, "Dark teal" to R.color.teal_700).forEach { (name, id) ->
                val color = colorResource(id)
                // Stores the colour as eight uppercase hex digits with alpha first. For example,
                // opaque black would become "#FF000000".
                val hex = "#%08X".format(color.toArgb())
                // An exact string match, so a saved value in another case or format highlights no
                // swatch.
                val chosen = hex == settings.accentColor
                // The border is always 3dp and only its colour changes, so the chosen swatch does
                // not shift its neighbours. Semantics give each unlabeled circle its colour name.
                Box(Modifier.padding(8.dp).size(48.dp).background(color, CircleShape)
                    .border(3.dp, if (chosen) MaterialTheme.colorScheme.onBackground else Color.Transparent, CircleShape)
                    .selectable(chosen) { save(settings.copy(accentColor = hex)) }.semantics { contentDescription = name })
            }
        }
    }
}

/**
 * Section label in the primary colour with 16dp top and sides and 8dp bottom.
 */
@Composable
private fun Header(text: String) =
    Text(text, Modifier.padding(16.dp, 16.dp, 16.dp, 8.dp), MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleSmall)

/** The top bar of Appearance, About and Support: [title] and the back button. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BackTopBar(title: @Composable () -> Unit, onBack: () -> Unit) =
    TopAppBar(title, navigationIcon = { IconButton(onBack, content = AppearanceScreenSingletons.backIcon) })
