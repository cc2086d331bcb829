package com.ixvovia.beyonddimensions.integration;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an {@link IIntegrationModule}: the mod creates it at start only when the mod {@link #modId()} names is loaded.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BDIntegrationModule {
    /**
     * The id of the mod that must be loaded before the module is created.
     */
    String modId();
}
