// Stand-in for Minecraft's ClientLevel: the client's copy of the world, filled from what the server sends.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class ClientLevel extends Level {
    private final ClientPacketListener connection;

    public ClientLevel(ClientPacketListener connection) {
        super(true);
        this.connection = connection;
    }

    /** The registries the server sent on joining. */
    @Override
    public RegistryAccess registryAccess() {
        return connection.registryAccess();
    }

    /** A block sent by the server: the client sets it and loads its block entity from the update tag. */
    public void handleBlockUpdate(BlockPos pos, BlockState state, @Nullable CompoundTag updateTag) {
        setBlock(pos, state, 0);
        BlockEntity blockEntity = getBlockEntity(pos);
        if (blockEntity != null && updateTag != null) {
            blockEntity.handleUpdateTag(updateTag, registryAccess());
        }
    }
}
