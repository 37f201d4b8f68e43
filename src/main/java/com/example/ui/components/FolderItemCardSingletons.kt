package com.example.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared, non-capturing composable content of the folder card.
internal object FolderItemCardSingletons {
  /**
   * The primary tint marks play as the main action, while the options icon below uses
   * onSurfaceVariant to stay secondary. Both icons are 20 dp so the two buttons line up.
   */
  internal val playIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Filled.PlayArrow,
      contentDescription = "Play folder",
      modifier = Modifier.size(20.dp),
      tint = MaterialTheme.colorScheme.primary
    )
  }

  /**
   * This is a separate shared instance. It captures nothing, so every card reuses it.
   */
  internal val optionsIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Filled.MoreVert,
      contentDescription = "Folder options",
      modifier = Modifier.size(20.dp),
      tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
  }
}
