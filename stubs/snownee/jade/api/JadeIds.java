// Stand-in for Jade's JadeIds: ids of the config options plug-ins read.
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;

/**
 * Only four of Jade's config ids are declared in this stub.
 */
public final class JadeIds {
    public static final ResourceLocation UNIVERSAL_ITEM_STORAGE_NORMAL_AMOUNT = ResourceLocation.parse("jade:item_storage.normal_amount");
    public static final ResourceLocation UNIVERSAL_ITEM_STORAGE_DETAILED_AMOUNT = ResourceLocation.parse("jade:item_storage.detailed_amount");
    public static final ResourceLocation UNIVERSAL_ITEM_STORAGE_SHOW_NAME_AMOUNT = ResourceLocation.parse("jade:item_storage.show_name_amount");
    public static final ResourceLocation UNIVERSAL_ITEM_STORAGE_ITEMS_PER_LINE = ResourceLocation.parse("jade:item_storage.items_per_line");

    private JadeIds() {
    }
}
