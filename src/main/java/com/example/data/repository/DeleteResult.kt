/*
 * Sealed result of a delete: success, an error with a message, or a case carrying an IntentSender.
 */
package com.example.data.repository

import android.content.IntentSender

sealed class DeleteResult {
    object Success : DeleteResult()
    data class Error(val message: String) : DeleteResult()
    data class RequiresUserConsent(val intentSender: IntentSender) : DeleteResult()
}
