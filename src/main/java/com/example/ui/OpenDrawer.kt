/*
 * Opens a Material 3 drawer and suspends until the open animation completes, so callers need a
 * coroutine.
 */
package com.example.ui

import androidx.compose.material3.DrawerState

suspend fun openDrawer(drawerState: DrawerState) {
    drawerState.open()
}
