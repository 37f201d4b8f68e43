package com.example.ui

import androidx.compose.material3.DrawerState

/**
 * Suspends until the close animation ends, so call from a coroutine scope.
 * Returns only after the drawer finishes animating closed; cancellation interrupts it.
 * Suspending call; launch from a coroutine, not directly from composition.
 * Waits for the closing animation, so code after it sees a closed drawer.
 * Cancelling the calling coroutine stops the close animation partway through.
 */
suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.close()
}
