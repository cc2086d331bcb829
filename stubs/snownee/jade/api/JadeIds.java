// Stand-in for Jade's JadeIds: the ids of Jade's config options that plug-ins read.
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;

public final class JadeIds {
    public static final ResourceLocation UNIVERSAL_ITEM_STORAGE_NORMAL_AMOUNT = id("item_storage.normal_amount");
    public static final ResourceLocation UNIVERSAL_ITEM_STORAGE_DETAILED_AMOUNT = id("item_storage.detailed_amount");
    public static final ResourceLocation UNIVERSAL_ITEM_STORAGE_SHOW_NAME_AMOUNT = id("item_storage.show_name_amount");
    public static final ResourceLocation UNIVERSAL_ITEM_STORAGE_ITEMS_PER_LINE = id("item_storage.items_per_line");

    private JadeIds() {
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("jade", path);
    }
}
