package com.example.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.example.data.local.AppSettingsEntity

// PLACEHOLDER (skeleton): the appearance issue writes this for real.
@Composable
fun TunyMusicTheme(settings: AppSettingsEntity?, content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
