/*
 * Two support-flow steps, declared as introduction before payment QR.
 */
package com.example.ui.screens

enum class SupportStep {
    INTRO, PAYMENT_QR
}
