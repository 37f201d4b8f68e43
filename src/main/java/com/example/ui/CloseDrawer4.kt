package com.example.ui

import androidx.compose.material3.DrawerState

/**
 * Waits for the closing animation, so code after it sees a closed drawer.
 */
suspend fun closeDrawer4(drawerState: DrawerState) {
    drawerState.close()
}
