package com.ixvovia.beyonddimensions.api.dimensionnet;

import com.ixvovia.beyonddimensions.api.dimensionnet.data.NetDataType;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.AbstractUnorderedStackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

/**
 * A dimension network: its members with their permission levels, its unified storage and its per-network data. Each
 * network is saved data of the overworld under {@code BDNet_<id>}; the ids in use and each player's primary network
 * are kept in the {@link Index}.
 */
public class DimensionsNet extends SavedData {
    private final int id;
    private String name = "";
    private final Map<UUID, NetPermissionlevel> members = new LinkedHashMap<>();
    private final UnifiedStorage unifiedStorage = new UnifiedStorage(this, AbstractUnorderedStackHandler.UiTimestampPolicy.RECORD);
    /** Not saved: made again on first use after a load. */
    private final Map<NetDataType<?>, Object> data = new HashMap<>();
    /** The crafting grids kept on closing this network's crafting terminal, by player, until their next opening. */
    private final Map<UUID, ItemStack[]> keptGrids = new HashMap<>();

    private DimensionsNet(int id) {
        this.id = id;
    }

    // ── Finding and creating networks (server side) ────────────────────────

    private static SavedData.Factory<DimensionsNet> factory(int id) {
        // The id is fixed into both the constructor and the loader, because the saved tag does not
        // hold it.
        return new SavedData.Factory<>(() -> new DimensionsNet(id), (tag, provider) -> load(id, tag, provider), null);
    }

    private static MinecraftServer server() {
        // Null while no server runs, so these static methods work only server-side with a running
        // server.
        return ServerLifecycleHooks.getCurrentServer();
    }

    /** The network with the id, or {@code null} when there is none. */
    @Nullable
    public static DimensionsNet getNetFromId(int id) {
        // Only ids in the index count. This keeps computeIfAbsent from creating an empty network
        // for an unknown or absorbed id.
        if (!Index.get().ids.contains(id)) return null;
        // Cached by the data storage, so each call for an id returns the same instance.
        return server().overworld().getDataStorage().computeIfAbsent(factory(id), "BDNet_" + id);
    }

    /** Every network, in id order. */
    public static List<DimensionsNet> getAllNets() {
        var nets = new ArrayList<DimensionsNet>();
        // The ids are a TreeSet, so networks come in ascending id order.
        for (int id : List.copyOf(Index.get().ids)) nets.add(getNetFromId(id));
        return nets;
    }

    /** Makes a new network owned by the player and sets it as the player's primary network. */
    public static DimensionsNet createNet(UUID owner) {
        var index = Index.get();
        // Ids only grow and are never reused, even after a merge removes one. A fresh index starts
        // at 0.
        int id = index.nextId++;
        // Must be in the index before the lookup below, or getNetFromId returns null.
        index.ids.add(id);
        index.primary.put(owner, id);
        index.setDirty();
        var net = getNetFromId(id);
        net.members.put(owner, NetPermissionlevel.Owner);
        net.setDirty();
        return net;
    }

    /** The player's primary network, or {@code null} when the player has none. */
    @Nullable
    public static DimensionsNet getPrimaryNetFromPlayer(UUID player) {
        Integer id = Index.get().primary.get(player);
        return id == null ? null : getNetFromId(id);
    }

    /**
     * Changes the player's primary network: to the next network the player belongs to, to the given one (if the player
     * belongs to it), or to none.
     *
     * @return whether the primary network changed
     */
    public static boolean switchPrimaryNet(UUID player, PrimaryNetSwitchAction action, int netId) {
        var index = Index.get();
        Integer current = index.primary.get(player);
        Integer next = switch (action) {
            case CYCLE_NEXT -> {
                // Sorted ids of the networks the player belongs to.
                var mine = new TreeSet<Integer>();
                for (var net : getAllNets()) if (net.members.containsKey(player)) mine.add(net.id);
                Integer after = current == null ? null : mine.higher(current);
                // Takes the next id above the current one, wrapping to the smallest, or null when
                // the player belongs to none. For a member of 2, 5 and 9: from 5 it goes to 9,
                // from 9 back to 2, and from none to 2.
                yield after != null ? after : mine.isEmpty() ? null : mine.first();
            }
            case SET_EXPLICIT -> {
                var net = getNetFromId(netId);
                // An unknown network or one the player is not in leaves the primary unchanged.
                yield net != null && net.members.containsKey(player) ? netId : current;
            }
            case CLEAR_PRIMARY -> null;
        };
        // No change means no dirty mark and a false result.
        if (next == null ? current == null : next.equals(current)) return false;
        if (next == null) index.primary.remove(player);
        else index.primary.put(player, next);
        index.setDirty();
        return true;
    }

    /** The custom name, or "Network #id" when there is none. */
    public static Component getNetworkName(int netId, String customName) {
        return customName == null || customName.isBlank()
                ? Component.translatable("ui.beyonddimensions.net.name", netId)
                : Component.literal(customName);
    }

    // ── The network ────────────────────────────────────────────────────────

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        setDirty();
    }

    public UnifiedStorage getUnifiedStorage() {
        return unifiedStorage;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrCreateData(NetDataType<T> type) {
        // Made on first use. The cast holds because only the type's own factory or merge writes
        // each entry.
        return (T) data.computeIfAbsent(type, t -> type.create());
    }

    /** Keeps the player's crafting grid (items taken from this network) with the network's saved data. */
    public void keepGrid(UUID player, ItemStack[] grid) {
        keptGrids.put(player, grid);
        setDirty();
    }

    /** The player's kept crafting grid, now no longer kept, or {@code null} when there is none. */
    @Nullable
    public ItemStack[] takeKeptGrid(UUID player) {
        ItemStack[] grid = keptGrids.remove(player);
        // Marked dirty only when a grid was actually kept.
        if (grid != null) setDirty();
        return grid;
    }

    /** Runs the network's tick tasks; once per server tick. */
    void tick() {
        NetTickTasks.run(this);
    }

    // ── Members ────────────────────────────────────────────────────────────

    /** Adds the player as a member; a player already in the network keeps their level. */
    public void addPlayer(UUID player) {
        // putIfAbsent returns null only for a new member, so an existing member's level stays and
        // nothing is marked dirty.
        if (members.putIfAbsent(player, NetPermissionlevel.Member) == null) setDirty();
    }

    @Nullable
    public NetPermissionlevel getPermission(UUID player) {
        return members.get(player);
    }

    public Map<UUID, NetPermissionlevel> getMembers() {
        // An immutable copy; changes to members go through apply.
        return Map.copyOf(members);
    }

    /**
     * Whether a member at level {@code actor} may apply the action to a member at level {@code target}: only the owner
     * hands on ownership and names or demotes managers; anyone may remove a member below them.
     */
    public static boolean allows(NetPermissionlevel actor, NetPermissionlevel target, NetControlAction action) {
        return switch (action) {
            // The target must not already be owner, so the owner cannot hand ownership to
            // themselves.
            case SetOwner -> actor == NetPermissionlevel.Owner && target != NetPermissionlevel.Owner;
            case SetManager -> actor == NetPermissionlevel.Owner && target == NetPermissionlevel.Member;
            case RemoveManager -> actor == NetPermissionlevel.Owner && target == NetPermissionlevel.Manager;
            // Compares declaration order: an actor may remove only a level declared before their
            // own.
            case RemovePlayer -> actor.compareTo(target) > 0;
        };
    }

    /**
     * Applies a membership change made by {@code actor} to {@code target}.
     *
     * @return whether it was allowed and applied
     */
    public boolean apply(UUID actor, NetControlAction action, UUID target) {
        var actorLevel = members.get(actor);
        var targetLevel = members.get(target);
        // Both players must be members.
        if (actorLevel == null || targetLevel == null || !allows(actorLevel, targetLevel, action)) return false;
        switch (action) {
            case SetOwner -> {
                // The old owner becomes a manager, so there is still exactly one owner.
                members.put(target, NetPermissionlevel.Owner);
                members.put(actor, NetPermissionlevel.Manager);
            }
            case SetManager -> members.put(target, NetPermissionlevel.Manager);
            case RemoveManager -> members.put(target, NetPermissionlevel.Member);
            case RemovePlayer -> {
                members.remove(target);
                var index = Index.get();
                // Clears the removed player's primary only if it pointed to this network.
                if (index.primary.remove(target, id)) index.setDirty();
            }
        }
        setDirty();
        return true;
    }

    // ── Merging ────────────────────────────────────────────────────────────

    /**
     * Moves everything of {@code absorbed} into this network: its stored resources, its members (its owner joins as a
     * manager), its data through {@link NetDataType#merge}, its kept crafting grids (into the storage where a player kept
     * one in both), and the players whose primary network it was. The absorbed network is then gone.
     */
    public void merge(DimensionsNet absorbed) {
        var from = absorbed.unifiedStorage;
        // Walks from the last slot down, so if a removal shifts later slots, it does not move a
        // slot not yet visited.
        for (int slot = from.slotsInUse() - 1; slot >= 0; slot--) {
            KeyAmount stack = from.getStackBySlot(slot);
            // addWithoutRules returns what did not fit. Only the part that fit, e.g. 1000 stored
            // with 300 returned moves 700, is taken from the absorbed storage; the rest stays
            // there.
            long moved = stack.amount() - unifiedStorage.addWithoutRules(stack.key(), stack.amount());
            if (moved > 0) from.removeWithoutRules(stack.key(), moved);
        }
        // Players already here keep their level. The absorbed owner joins as a manager.
        absorbed.members.forEach((player, level) -> members.putIfAbsent(player,
                level == NetPermissionlevel.Owner ? NetPermissionlevel.Manager : level));
        absorbed.data.forEach((type, value) -> mergeData(type, value));
        // A kept grid moves along; where the player kept one here too, its items join the storage.
        absorbed.keptGrids.forEach((player, grid) -> {
            if (keptGrids.putIfAbsent(player, grid) == null) return;
            for (ItemStack stack : grid) if (!stack.isEmpty()) unifiedStorage.addWithoutRules(new ItemStackKey(stack), stack.getCount());
        });
        var index = Index.get();
        // Once out of the index, the absorbed id resolves to null and no longer ticks.
        index.ids.remove(absorbed.id);
        // Players whose primary was the absorbed network now point here.
        index.primary.replaceAll((player, net) -> net == absorbed.id ? id : net);
        index.setDirty();
        // The absorbed network's saved data is rewritten with no members.
        absorbed.members.clear();
        absorbed.setDirty();
        setDirty();
    }

    @SuppressWarnings("unchecked")
    private <T> void mergeData(NetDataType<T> type, Object absorbed) {
        // A type present only in the absorbed network is taken as-is. A null result from the
        // type's merge drops the entry.
        data.merge(type, absorbed, (kept, other) -> type.merge((T) kept, (T) other));
    }

    // ── Saving ─────────────────────────────────────────────────────────────

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putString("name", name);
        var list = new ListTag();
        members.forEach((player, level) -> {
            var member = new CompoundTag();
            member.putUUID("player", player);
            // Saved by enum constant name and read back with valueOf, so renaming a constant makes
            // loading throw.
            member.putString("level", level.name());
            list.add(member);
        });
        tag.put("members", list);
        tag.put("storage", unifiedStorage.serializeNBT(registries));
        var grids = new ListTag();
        keptGrids.forEach((player, grid) -> {
            var kept = new CompoundTag();
            kept.putUUID("player", player);
            var stacks = new ListTag();
            // Empty slots are saved as empty compounds, keeping list positions aligned with grid
            // slots. parseOptional reads an empty compound back as EMPTY.
            for (ItemStack stack : grid) stacks.add(stack.isEmpty() ? new CompoundTag() : stack.save(registries));
            kept.put("grid", stacks);
            grids.add(kept);
        });
        tag.put("kept_grids", grids);
        return tag;
    }

    private static DimensionsNet load(int id, CompoundTag tag, HolderLookup.Provider registries) {
        var net = new DimensionsNet(id);
        // A missing name reads as an empty string, which displays as the default name.
        net.name = tag.getString("name");
        for (Tag entry : tag.getList("members", Tag.TAG_COMPOUND)) {
            var member = (CompoundTag) entry;
            net.members.put(member.getUUID("player"), NetPermissionlevel.valueOf(member.getString("level")));
        }
        net.unifiedStorage.deserializeNBT(registries, tag.getCompound("storage"));
        for (Tag entry : tag.getList("kept_grids", Tag.TAG_COMPOUND)) {
            var kept = (CompoundTag) entry;
            var stacks = kept.getList("grid", Tag.TAG_COMPOUND);
            var grid = new ItemStack[stacks.size()];
            for (int i = 0; i < grid.length; i++) grid[i] = ItemStack.parseOptional(registries, stacks.getCompound(i));
            net.keptGrids.put(kept.getUUID("player"), grid);
        }
        return net;
    }

    /**
     * The ids of the networks and each player's primary network, saved under {@code BDNetIndex}.
     */
    static final class Index extends SavedData {
        private int nextId;
        /**
         * Sorted, so networks are listed and cycled in id order.
         */
        private final TreeSet<Integer> ids = new TreeSet<>();
        private final Map<UUID, Integer> primary = new HashMap<>();

        static Index get() {
            // Kept in the overworld's data storage, like each network.
            return server().overworld().getDataStorage().computeIfAbsent(
                    new SavedData.Factory<>(Index::new, (tag, provider) -> load(tag), null), "BDNetIndex");
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            tag.putInt("next", nextId);
            var list = new ListTag();
            for (int id : ids) {
                var net = new CompoundTag();
                net.putInt("id", id);
                list.add(net);
            }
            tag.put("nets", list);
            var primaries = new ListTag();
            primary.forEach((player, id) -> {
                var entry = new CompoundTag();
                entry.putUUID("player", player);
                entry.putInt("net", id);
                primaries.add(entry);
            });
            tag.put("primary", primaries);
            return tag;
        }

        private static Index load(CompoundTag tag) {
            var index = new Index();
            index.nextId = tag.getInt("next");
            for (Tag net : tag.getList("nets", Tag.TAG_COMPOUND)) index.ids.add(((CompoundTag) net).getInt("id"));
            for (Tag entry : tag.getList("primary", Tag.TAG_COMPOUND)) {
                var compound = (CompoundTag) entry;
                index.primary.put(compound.getUUID("player"), compound.getInt("net"));
            }
            return index;
        }
    }
}
