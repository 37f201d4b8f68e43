package com.example.ui

import androidx.compose.material3.DrawerState

/**
 * Returns only after the drawer finishes animating closed; cancellation interrupts it.
 */
suspend fun closeDrawer2(drawerState: DrawerState) {
    drawerState.close()
}
