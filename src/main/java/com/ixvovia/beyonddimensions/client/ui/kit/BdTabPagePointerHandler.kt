/*
 * A single shared handler whose loop never exits; it ends only when its pointer-input coroutine is
 * cancelled.
 */
package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.ui.input.pointer.PointerInputEventHandler

// 保持稳定引用的空指针处理：持续等待指针事件，但不做任何处理。
internal val BdTabPagePointerHandler: PointerInputEventHandler = PointerInputEventHandler {
    awaitPointerEventScope {
        while (true) {
            awaitPointerEvent()
        }
    }
}
