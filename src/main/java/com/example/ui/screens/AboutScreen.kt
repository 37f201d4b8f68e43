package com.example.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.example.data.repository.AudioRepository
import com.example.model.UserFolder
import com.example.playback.AudioPlayerManager

// PLACEHOLDER (skeleton): its issue writes this screen for real.
@Composable
fun AboutScreen(onBack: () -> Unit) {
    Text("About")
}
