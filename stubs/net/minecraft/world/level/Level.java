// Stand-in for Minecraft's Level: one world of the server or of the client, with its time, players, blocks and block
// entities.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.player.Player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements BlockGetter {
    /** The world border's half width: positions beyond it cannot be changed. */
    private static final int BORDER = 29_999_984;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final boolean clientSide;
    protected long gameTime;
    private final List<Player> players = new ArrayList<>();
    /** Entities other than players lying in the level (items, experience orbs); discarded ones are dropped. */
    private final List<net.minecraft.world.entity.Entity> entities = new ArrayList<>();
    /** Chunks (by their packed x/z) a run has unloaded: their blocks are kept but count as not loaded. */
    private final java.util.Set<Long> unloadedChunks = new java.util.HashSet<>();

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    /** The running server's recipes (the one-process host shares them with the client's world). */
    public net.minecraft.world.item.crafting.RecipeManager getRecipeManager() {
        return net.neoforged.neoforge.server.ServerLifecycleHooks.getCurrentServer().getRecipeManager();
    }

    public List<? extends Player> players() {
        return players;
    }

    public void addPlayer(Player player) {
        players.add(player);
    }

    public boolean addFreshEntity(net.minecraft.world.entity.Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    /** The live entities of the class whose position lies within the area (players are not among them). */
    public <T extends net.minecraft.world.entity.Entity> List<T> getEntitiesOfClass(Class<T> type, net.minecraft.world.phys.AABB area) {
        entities.removeIf(net.minecraft.world.entity.Entity::isRemoved);
        List<T> found = new ArrayList<>();
        for (net.minecraft.world.entity.Entity entity : entities) {
            if (type.isInstance(entity) && area.contains(entity.getX(), entity.getY(), entity.getZ())) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public net.minecraft.world.level.material.FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * Sets a block: a new block drops the old block entity and makes its own; the same block with another state keeps
     * it. With {@link Block#UPDATE_CLIENTS} in the flags the change is sent to clients.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (!isLoaded(pos) || old == state) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        BlockEntity blockEntity = blockEntities.get(pos);
        if (old.getBlock() != state.getBlock()) {
            if (blockEntity != null) {
                blockEntity.setRemoved();
                blockEntities.remove(pos);
            }
            BlockEntity created = state.getBlock() instanceof EntityBlock entityBlock ? entityBlock.newBlockEntity(pos, state) : null;
            if (created != null) {
                setBlockEntity(created);
            }
        } else if (blockEntity != null) {
            blockEntity.setBlockState(state);
        }
        // Unlike Minecraft, the UPDATE_NEIGHBORS flag is ignored here, so no neighbouring block is
        // told of the change.
        if ((flags & Block.UPDATE_CLIENTS) != 0) {
            sendBlockUpdated(pos, old, state, flags);
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Unlike Minecraft, which leaves the fluid at the position and passes isMoving on in the
        // flags, this always sets plain air.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        BlockEntity old = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (old != null && old != blockEntity) {
            old.setRemoved();
        }
    }

    /** Tells clients about a block and its block entity; a client level has no one to tell. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Marks the chunk of a changed block entity unsaved (the host saves every block entity with the world). */
    public void blockEntityChanged(BlockPos pos) {
    }

    /** Whether the chunk at the position is loaded: the host keeps the whole build height of the world loaded. */
    public boolean isLoaded(BlockPos pos) {
        return pos.getY() >= getMinBuildHeight() && pos.getY() < getMaxBuildHeight() && !unloadedChunks.contains(chunkOf(pos));
    }

    public int getMinBuildHeight() {
        // Fixed here, unlike Minecraft, which takes the build height from the dimension type.
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    /** Host: unloads (or loads again) the chunk holding the position. */
    public void setChunkLoaded(BlockPos pos, boolean loaded) {
        if (loaded) {
            unloadedChunks.remove(chunkOf(pos));
        } else {
            unloadedChunks.add(chunkOf(pos));
        }
    }

    private static long chunkOf(BlockPos pos) {
        return ((long) (pos.getX() >> 4) << 32) | ((pos.getZ() >> 4) & 0xFFFFFFFFL);
    }

    /** Plays a sound at the place to players near it but {@code except}; the host has no audio, so nothing is heard. */
    public void playSound(@Nullable Player except, double x, double y, double z, net.minecraft.sounds.SoundEvent sound,
            net.minecraft.sounds.SoundSource source, float volume, float pitch) {
    }

    /** Whether a player may change the block: inside the world border. */
    public boolean mayInteract(Player player, BlockPos pos) {
        return Math.abs(pos.getX()) < BORDER && Math.abs(pos.getZ()) < BORDER;
    }

    /** The redstone signal that the block at {@code pos} gives towards {@code direction}'s opposite side. */
    public int getSignal(BlockPos pos, Direction direction) {
        // Unlike Minecraft, a conducting block does not pass on the strong signal it receives
        // here.
        return getBlockState(pos).getSignal(this, pos, direction);
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction direction : Direction.values()) {
            if (getSignal(pos.relative(direction), direction) > 0) {
                return true;
            }
        }
        return false;
    }

    /** NeoForge: the handler the block at {@code pos} gives for {@code capability} on a face, if any. */
    @Nullable
    public <T, C> T getCapability(net.neoforged.neoforge.capabilities.BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(getBlockEntity(pos), context);
    }

    /** NeoForge: capabilities at the position changed (the host caches none). */
    public void invalidateCapabilities(BlockPos pos) {
    }
}
