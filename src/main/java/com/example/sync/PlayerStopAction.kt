/*
 * Stops the manager's player manager when invoked as a suspend call.
 */
package com.example.sync

internal class PlayerStopAction(
    private val manager: BluetoothSyncManager,
) {
    suspend operator fun invoke() {
        manager.playerManager.stop()
    }
}
