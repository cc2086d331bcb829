// Stand-in for Jade's IBlockComponentProvider: adds lines to the tooltip of a block looked at; lower priorities first.
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.config.IPluginConfig;

public interface IBlockComponentProvider {
    void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config);

    /** Also the tag of the lines it adds, by which {@link ITooltip#remove} finds them. */
    ResourceLocation getUid();

    default int getDefaultPriority() {
        return 0;
    }

    /** Whether a player may not turn it off in Jade's config. */
    default boolean isRequired() {
        return false;
    }
}
