// Stand-in for Minecraft's ServerLevel: the server's world; each tick advances its time and runs the block-entity
// tickers. Its blocks and block entities are saved with the world (as saved data "blocks") and every change sent to
// clients is mirrored into the client level that joined it.
package net.minecraft.server.level;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final SavedData blockData;
    @Nullable
    private ClientLevel client;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
        this.blockData = server.getDataStorage().computeIfAbsent(new SavedData.Factory<>(BlockData::new, (tag, registries) -> {
            loadBlocks(tag, registries);
            return new BlockData();
        }, null), "blocks");
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    /** Also inside the world border: outside the spawn protection. */
    @Override
    public boolean mayInteract(net.minecraft.world.entity.player.Player player, BlockPos pos) {
        return !server.isUnderSpawnProtection(this, pos, player) && super.mayInteract(player, pos);
    }

    public DimensionDataStorage getDataStorage() {
        return server.getDataStorage();
    }

    /**
     * Only the game time, each player's inventory and the block-entity tickers advance here;
     * Minecraft's tick(BooleanSupplier) also runs weather, scheduled block ticks, entities and
     * chunk work.
     */
    public void tick() {
        gameTime++;
        for (var player : players()) {
            player.getInventory().tick();
        }
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            if (!blockEntity.isRemoved() && blockEntity.getBlockState().getBlock() instanceof EntityBlock block) {
                tickBlockEntity(block, blockEntity);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(EntityBlock block, T blockEntity) {
        // The block is asked for a ticker on every tick for every block entity. Minecraft binds a
        // ticker when a block entity is placed in a chunk or its state changes, and runs it only
        // in ticking chunks.
        BlockEntityTicker<T> ticker = block.getTicker(this, blockEntity.getBlockState(), (BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) {
            ticker.tick(this, blockEntity.getBlockPos(), blockEntity.getBlockState(), blockEntity);
        }
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        boolean changed = super.setBlock(pos, state, flags);
        if (changed && blockData != null) {
            blockData.setDirty();
        }
        return changed;
    }

    @Override
    public void blockEntityChanged(BlockPos pos) {
        blockData.setDirty();
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (client != null) {
            BlockEntity blockEntity = getBlockEntity(pos);
            client.handleBlockUpdate(pos, newState, blockEntity == null ? null : blockEntity.getUpdateTag(registryAccess()));
        }
    }

    /** A client joins: it gets every block (as a chunk load would send them) and then each change. */
    public void setClient(@Nullable ClientLevel client) {
        this.client = client;
        if (client != null) {
            blocks.forEach((pos, state) -> sendBlockUpdated(pos, state, state, Block.UPDATE_CLIENTS));
        }
    }

    private void loadBlocks(CompoundTag tag, HolderLookup.Provider registries) {
        for (Tag each : tag.getList("blocks", Tag.TAG_COMPOUND)) {
            CompoundTag entry = (CompoundTag) each;
            BlockPos pos = BlockPos.of(entry.getLong("pos"));
            Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse(entry.getString("block")));
            if (block == null) {
                continue;
            }
            BlockState state = block.defaultBlockState();
            CompoundTag properties = entry.getCompound("properties");
            for (String name : properties.getAllKeys()) {
                state = withValue(state, block.getStateDefinition().getProperty(name), properties.getString(name));
            }
            blocks.put(pos, state);
            BlockEntity blockEntity = entry.contains("entity") ? BlockEntity.loadStatic(pos, state, entry.getCompound("entity"), registries)
                    : block instanceof EntityBlock entityBlock ? entityBlock.newBlockEntity(pos, state) : null;
            if (blockEntity != null) {
                setBlockEntity(blockEntity);
            }
        }
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, @Nullable Property<T> property, String value) {
        return property == null ? state : property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private CompoundTag saveBlocks(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        blocks.forEach((pos, state) -> {
            CompoundTag entry = new CompoundTag();
            entry.putLong("pos", pos.asLong());
            entry.putString("block", String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())));
            CompoundTag properties = new CompoundTag();
            for (Map.Entry<Property<?>, Comparable<?>> value : state.getValues().entrySet()) {
                properties.putString(value.getKey().getName(), ((Property) value.getKey()).getName(value.getValue()));
            }
            entry.put("properties", properties);
            BlockEntity blockEntity = getBlockEntity(pos);
            if (blockEntity != null) {
                entry.put("entity", blockEntity.saveWithId(registries));
            }
            list.add(entry);
        });
        tag.put("blocks", list);
        return tag;
    }

    private final class BlockData extends SavedData {
        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            return saveBlocks(tag, registries);
        }
    }
}
