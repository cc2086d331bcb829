/*
 * Names the sort keys that the storage sort settings choose from.
 */
package com.ixvovia.beyonddimensions.common.menu.widget;

public enum StorageSort {
    NAME, QUANTITY, MODID, CREATIVE_TAB, MAX_STACK, INSERTED_TIME, MODIFIED_TIME
}
