// Stand-in for Jade's IServerDataProvider: fills, on the server, the data sent to the client for a block looked at.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public interface IServerDataProvider<T> {
    void appendServerData(CompoundTag data, T accessor);

    /** Asked on the client: whether to ask the server at all. */
    default boolean shouldRequestData(T accessor) {
        return true;
    }

    ResourceLocation getUid();
}
