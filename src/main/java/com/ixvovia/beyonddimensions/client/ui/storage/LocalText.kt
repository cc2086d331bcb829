/*
 * Holds text that is edited locally while updates echo back from outside. edit applies, queues and
 * sends each text; receive drops a queued echo and adopts only values that are not queued.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.collections.ArrayDeque

internal class LocalText(
    initial: String,
) {
    var value by mutableStateOf(initial)
        private set

    private val pending = ArrayDeque<String>()

    fun edit(
        text: String,
        send: (String) -> Unit,
    ) {
        value = text
        pending += text
        send(text)
    }

    fun receive(external: String) {
        val echo = pending.indexOf(external)
        if (echo >= 0) {
            // With pending [a, ab, c], receiving ab removes both a and ab, leaving [c].
            repeat(echo + 1) { pending.removeFirst() }
        } else {
            value = external
        }
    }
}
