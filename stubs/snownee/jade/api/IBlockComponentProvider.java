// Stand-in for Jade's IBlockComponentProvider: adds tagged lines to a block's tooltip, lower priorities first.
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.config.IPluginConfig;

public interface IBlockComponentProvider {
    void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config);

    ResourceLocation getUid();

    default int getDefaultPriority() {
        return 0;
    }

    /** Whether Jade's config may not turn it off. */
    default boolean isRequired() {
        return false;
    }
}
