/*
 * Remembers a suspending block that animates the pager to page 0 and must run in a coroutine. With
 * no keys, the first pagerState stays captured.
 */
package com.example.ui.screens

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope

@Composable
fun rememberScrollToFirstPage(pagerState: PagerState) = remember<suspend CoroutineScope.() -> Unit> {
    { pagerState.animateScrollToPage(0) }
}
