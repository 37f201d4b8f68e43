package com.example.ui

import androidx.compose.material3.DrawerState

/**
 * Cancelling the calling coroutine stops the close animation partway through.
 */
suspend fun closeDrawer5(drawerState: DrawerState) {
    drawerState.close()
}
