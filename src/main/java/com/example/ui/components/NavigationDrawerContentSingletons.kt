/*
 * Holds the drawer header as a single object-level lambda that is created once and reused on every
 * composition. It reads only theme values and captures no caller state. It lays out a logo beside
 * a two-line text column, and both lines take their colour from onPrimaryContainer.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Shared, non-capturing composable content of the navigation drawer header.
internal object NavigationDrawerContentSingletons {
  internal val header: @Composable () -> Unit = {
    Row(
      modifier = Modifier.padding(16.dp),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically
    ) {
      LoopifyLogo(size = 46.dp)
      // A 14 dp gap separates the 46 dp logo from the text column.
      Spacer(modifier = Modifier.width(14.dp))
      Column(verticalArrangement = Arrangement.Top, horizontalAlignment =
          Alignment.Start) {
        Text(text = "Tuny Music", color =
            MaterialTheme.colorScheme.onPrimaryContainer, fontWeight = FontWeight.Bold, style =
            MaterialTheme.typography.titleMedium)
        // The subtitle uses the same colour at 0.8 alpha, so it reads as secondary to the bold
        // title above it.
        Text(text = "Precision Looper", color =
            MaterialTheme.colorScheme.onPrimaryContainer.copy(0.8f), style =
            MaterialTheme.typography.bodySmall)
      }
    }
  }
}
