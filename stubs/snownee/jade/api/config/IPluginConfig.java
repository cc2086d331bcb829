// Stand-in for Jade's IPluginConfig: the values of Jade's config options.
package snownee.jade.api.config;

import net.minecraft.resources.ResourceLocation;

public interface IPluginConfig {
    int getInt(ResourceLocation key);
}
