/*
 * Draws the app logo at a size the caller chooses.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Loop
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** The app's logo: a loop sign on a round primary tile. */
@Composable
fun LoopifyLogo(size: Dp) {
    // CircleShape makes the primary background a circle of the given size.
    Box(
        Modifier.size(size).background(MaterialTheme.colorScheme.primary, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // The icon scales with the tile at 60%: a 46 dp logo gets a 27.6 dp icon, leaving a margin
        // all round.
        Icon(Icons.Filled.Loop, contentDescription = "Logo", modifier = Modifier.size(size * 0.6f), tint = MaterialTheme.colorScheme.onPrimary)
    }
}
