/*
 * Declares every client option on one builder and builds SPEC from it. On a load event for this
 * spec, onLoad copies each value into ClientConfigRuntime's static fields, so other code reads
 * those fields rather than the config values.
 */
package com.ixvovia.beyonddimensions.config;

import com.ixvovia.beyonddimensions.common.menu.widget.StorageSort;

import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The client config; once loaded, its values are copied into {@link ClientConfigRuntime}.
 */
public final class ClientConfig {
    /**
     * Static initializers run top to bottom, so every define below runs before BUILDER.build() at
     * SPEC. A value defined after SPEC would not be part of it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Defaults to false.
     */
    private static final ModConfigSpec.BooleanValue DISABLE_MULTI_NETWORK_SWITCHING = BUILDER.define("disableMultiNetworkSwitching", false);
    /**
     * The primary sort defaults to NAME and the secondary sort to INSERTED_TIME; each accepts only
     * StorageSort constants.
     */
    private static final ModConfigSpec.EnumValue<StorageSort> STORAGE_SORT = BUILDER.defineEnum("storageSort", StorageSort.NAME);
    private static final ModConfigSpec.BooleanValue STORAGE_USE_SECONDARY_SORT = BUILDER.define("storageUseSecondarySort", true);
    private static final ModConfigSpec.EnumValue<StorageSort> STORAGE_SECONDARY_SORT =
            BUILDER.defineEnum("storageSecondarySort", StorageSort.INSERTED_TIME);
    private static final ModConfigSpec.BooleanValue STORAGE_REVERSE = BUILDER.define("storageReverse", false);
    /**
     * Rows range from 1 to 12 (default 5) and columns from 9 to 18 (default 9). The spec keeps
     * stored values within these ranges.
     */
    private static final ModConfigSpec.IntValue STORAGE_ROWS = BUILDER.defineInRange("storageRows", 5, 1, 12);
    private static final ModConfigSpec.IntValue STORAGE_COLUMNS = BUILDER.defineInRange("storageColumns", 9, 9, 18);
    private static final ModConfigSpec.BooleanValue STORAGE_KEEP_SEARCH = BUILDER.define("storageKeepSearch", false);
    private static final ModConfigSpec.BooleanValue STORAGE_OPEN_CRAFTING = BUILDER.define("storageOpenCrafting", false);
    private static final ModConfigSpec.BooleanValue CRAFTING_RETURN_TO_STORAGE = BUILDER.define("craftingReturnToStorage", false);
    private static final ModConfigSpec.BooleanValue CRAFTING_KEEP_GRID = BUILDER.define("craftingKeepGrid", false);
    private static final ModConfigSpec.BooleanValue RECIPE_VIEWER_SYNC_SEARCH = BUILDER.define("recipeViewerSyncSearch", true);
    private static final ModConfigSpec.BooleanValue RECIPE_VIEWER_EMI_NETWORK_CONTENTS = BUILDER.define("recipeViewerEmiNetworkContents", false);

    public static final ModConfigSpec SPEC = BUILDER.build();

    private ClientConfig() {
    }

    /** Copies the values into the runtime copy when this config is loaded. */
    public static void onLoad(ModConfigEvent event) {
        // The event can come from any mod config, so the identity check on the spec skips all
        // others.
        if (event.getConfig().getSpec() != SPEC) return;
        // Each get() reads the loaded value. The copy runs field by field, so a reader on another
        // thread may briefly see a mix of old and new values.
        ClientConfigRuntime.disableMultiNetworkSwitching = DISABLE_MULTI_NETWORK_SWITCHING.get();
        ClientConfigRuntime.storageSort = STORAGE_SORT.get();
        ClientConfigRuntime.storageUseSecondarySort = STORAGE_USE_SECONDARY_SORT.get();
        ClientConfigRuntime.storageSecondarySort = STORAGE_SECONDARY_SORT.get();
        ClientConfigRuntime.storageReverse = STORAGE_REVERSE.get();
        ClientConfigRuntime.storageRows = STORAGE_ROWS.get();
        ClientConfigRuntime.storageColumns = STORAGE_COLUMNS.get();
        ClientConfigRuntime.storageKeepSearch = STORAGE_KEEP_SEARCH.get();
        ClientConfigRuntime.storageOpenCrafting = STORAGE_OPEN_CRAFTING.get();
        ClientConfigRuntime.craftingReturnToStorage = CRAFTING_RETURN_TO_STORAGE.get();
        ClientConfigRuntime.craftingKeepGrid = CRAFTING_KEEP_GRID.get();
        ClientConfigRuntime.recipeViewerSyncSearch = RECIPE_VIEWER_SYNC_SEARCH.get();
        ClientConfigRuntime.recipeViewerEmiNetworkContents = RECIPE_VIEWER_EMI_NETWORK_CONTENTS.get();
    }
}
