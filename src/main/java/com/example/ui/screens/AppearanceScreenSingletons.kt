/*
 * Holds two composable lambdas for the appearance screen: a bold title and a back arrow. As object
 * fields, each is created once, so every read returns the same reference.
 */
package com.example.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

object AppearanceScreenSingletons {
    /**
     * The colour is read from the theme each time the lambda runs, so it follows the current
     * colour scheme.
     */
    internal val title: @Composable () -> Unit = {
        Text(
            "Appearance",
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold
        )
    }

    internal val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }
}
