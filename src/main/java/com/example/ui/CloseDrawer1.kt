package com.example.ui

import androidx.compose.material3.DrawerState

/**
 * Suspends until the close animation ends, so call from a coroutine scope.
 */
suspend fun closeDrawer1(drawerState: DrawerState) {
    drawerState.close()
}
