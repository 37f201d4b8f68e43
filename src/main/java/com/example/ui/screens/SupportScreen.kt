/*
 * Shows a two-step support page driven by one saveable step value: an intro whose button advances
 * to the QR image, and the QR view itself. The top bar's back arrow and the system back both go
 * through the same back lambda. From the QR that lambda returns to the intro, and only from the
 * intro does it call onBack.
 */
package com.example.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.R

/** Support: an intro, then the UPI payment QR; back leaves the QR for the intro, then the screen. */
@Composable
fun SupportScreen(onBack: () -> Unit) {
    // rememberSaveable keeps the step across configuration changes and activity recreation, so the
    // page reopens on the step it was showing.
    var step by rememberSaveable { mutableStateOf(SupportStep.INTRO) }
    val back: () -> Unit = { if (step == SupportStep.INTRO) onBack() else step = SupportStep.INTRO }
    // The handler is enabled only on the QR step. On the intro the system back is not intercepted
    // here and falls through to the host's own handling.
    BackHandler(step == SupportStep.PAYMENT_QR, back)
    Column {
        BackTopBar({ Text("Support") }, back)
        Column(Modifier.fillMaxWidth().padding(24.dp), Arrangement.spacedBy(16.dp), Alignment.CenterHorizontally) {
            if (step == SupportStep.INTRO) {
                Text("Tuny Music is free. If it helps you, you can support it with a UPI payment.", textAlign = TextAlign.Center)
                Button({ step = SupportStep.PAYMENT_QR }) { Text("Support with UPI") }
            } else {
                Image(painterResource(R.drawable.kotak_upi_qr), "UPI payment QR code", Modifier.size(240.dp))
                Text("Scan it with any UPI app")
            }
        }
    }
}
