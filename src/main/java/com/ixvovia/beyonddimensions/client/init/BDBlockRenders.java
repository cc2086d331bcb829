/*
 * A renderer registration handler whose body registers nothing.
 */
package com.ixvovia.beyonddimensions.client.init;

import net.neoforged.neoforge.client.event.EntityRenderersEvent;

public class BDBlockRenders {
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {}
}
