package com.ixvovia.beyonddimensions.client.ui.storage

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound function reference to [InterfaceScreen.requestClose]. */
private class RequestCloseReference(
    receiver: Any,
) : FunctionReferenceImpl(0, receiver, InterfaceScreen::class.java, "requestClose", "requestClose()V", 0),
    () -> Unit {
    /**
     * Cast holds because the receiver is always an InterfaceScreen instance.
     */
    override fun invoke() {
        (receiver as InterfaceScreen).requestClose()
    }
}
