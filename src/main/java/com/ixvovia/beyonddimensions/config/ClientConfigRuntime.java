/*
 * Holds one static field per client setting with its starting value, so any code can read or
 * change a setting without an instance. Nothing here loads, saves or checks values, so the code
 * that writes a field must keep its range.
 */
package com.ixvovia.beyonddimensions.config;

import com.ixvovia.beyonddimensions.common.menu.widget.StorageSort;

/**
 * 客户端配置的运行时副本，各字段均为 volatile，可在不同线程间读写。
 */
public final class ClientConfigRuntime {
    /**
     * Private so the class is used only through its static fields.
     */
    private ClientConfigRuntime() {}

    public static volatile boolean disableMultiNetworkSwitching = false;

    public static volatile StorageSort storageSort = StorageSort.NAME;
    public static volatile boolean storageUseSecondarySort = true;
    public static volatile StorageSort storageSecondarySort = StorageSort.INSERTED_TIME;
    public static volatile boolean storageReverse = false;
    public static volatile int storageRows = 5;
    public static volatile int storageColumns = 9;
    public static volatile boolean storageKeepSearch = false;
    public static volatile String storageSearch = "";
    public static volatile boolean storageOpenCrafting = false;
    public static volatile boolean craftingReturnToStorage = false;
    public static volatile boolean craftingKeepGrid = false;

    public static volatile boolean recipeViewerSyncSearch = true;
    public static volatile boolean recipeViewerEmiNetworkContents = false;
}
