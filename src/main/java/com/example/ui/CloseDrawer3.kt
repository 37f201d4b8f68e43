package com.example.ui

import androidx.compose.material3.DrawerState

/**
 * Suspending call; launch from a coroutine, not directly from composition.
 */
suspend fun closeDrawer3(drawerState: DrawerState) {
    drawerState.close()
}
