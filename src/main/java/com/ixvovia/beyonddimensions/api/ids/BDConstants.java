/*
 * Holds the mod id string as one shared constant.
 */
package com.ixvovia.beyonddimensions.api.ids;

public class BDConstants {
    // MOD ID
    public static final String MODID = "beyonddimensions";
}
