// Stand-in for NeoForge's SubscribeEvent: marks a method that listens for the event type of its one parameter.
package net.neoforged.bus.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This stub has no priority or receiveCanceled setting, both of which NeoForge's annotation
 * offers.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubscribeEvent {
}
