// Stand-in for Jade's JadeIds: ids of the config options plug-ins read.
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;

public final class JadeIds {
    public static final ResourceLocation UNIVERSAL_ITEM_STORAGE_NORMAL_AMOUNT = id("normal_amount");
    public static final ResourceLocation UNIVERSAL_ITEM_STORAGE_DETAILED_AMOUNT = id("detailed_amount");
    public static final ResourceLocation UNIVERSAL_ITEM_STORAGE_SHOW_NAME_AMOUNT = id("show_name_amount");
    public static final ResourceLocation UNIVERSAL_ITEM_STORAGE_ITEMS_PER_LINE = id("items_per_line");

    private JadeIds() {
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("jade", "item_storage." + path);
    }
}
