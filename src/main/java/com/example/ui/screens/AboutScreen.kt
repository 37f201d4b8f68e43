/*
 * Shows a static About page under the shared back bar. It has no state; the only input is onBack,
 * which goes straight to the top bar's navigation button.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.R

/** The app's name, subtitle and what it does. */
@Composable
fun AboutScreen(onBack: () -> Unit) {
    Column {
        // Uses BackTopBar from Appearance.kt, so all three settings-style screens share the same
        // back button.
        BackTopBar({ Text("About") }, onBack)
        // Content is centred horizontally with 24dp padding and 8dp between lines.
        Column(Modifier.fillMaxWidth().padding(24.dp), Arrangement.spacedBy(8.dp), Alignment.CenterHorizontally) {
            // The app name is read from resources so it matches the launcher label, while the
            // subtitle and description are fixed strings.
            Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium)
            Text("Precision Looper", color = MaterialTheme.colorScheme.primary)
            // Centred alignment keeps the wrapped description lines under the centred title.
            Text("Plays your music and your folders, remembers where each folder's playback stood, and shares playback with a party nearby.",
                textAlign = TextAlign.Center)
        }
    }
}
