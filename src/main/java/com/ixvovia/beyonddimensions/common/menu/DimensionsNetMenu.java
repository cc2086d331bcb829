package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.UnifiedStorage;
import com.ixvovia.beyonddimensions.api.menu.BdMenuActions;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.client.gui.NetMenuType;
import com.ixvovia.beyonddimensions.common.init.BDMenus;
import com.ixvovia.beyonddimensions.common.menu.sync.BDMenuResources;

import dev.compixel.forge.sync.MenuAction;
import dev.compixel.forge.sync.MenuSync;
import dev.compixel.sync.state.SyncCodec;
import dev.compixel.sync.state.SyncCodecs;
import dev.compixel.sync.state.SyncSchema;

import java.io.DataInput;
import java.io.DataOutput;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * The network storage view: shows the opening player's primary network's storage to the client (each key with its
 * amount and the times it was first stored and last changed) beside the player's inventory, and carries out the
 * screen's requests on the server: take a key into the carried stack or the inventory, put the carried stack in, the
 * search text (echoed back) and the viewport. Shift-clicking an inventory stack puts it into the network.
 */
public class DimensionsNetMenu extends BDBaseMenu {
    /** One stored key with its amount and its inserted and modified times (epoch milliseconds). */
    public record Entry(KeyAmount stack, long inserted, long modified) {
        /**
         * Times are epoch milliseconds, written as variable-length longs.
         */
        static final StreamCodec<RegistryFriendlyByteBuf, Entry> STREAM_CODEC = StreamCodec.composite(
                KeyAmount.STREAM_CODEC, Entry::stack, ByteBufCodecs.VAR_LONG, Entry::inserted,
                ByteBufCodecs.VAR_LONG, Entry::modified, Entry::new);
    }

    /** How many columns and rows of the grid the screen shows. */
    public record Viewport(int columns, int rows) {
    }

    /**
     * writeUTF fails on text whose encoded form is longer than 65535 bytes.
     */
    private static final SyncCodec<String> TEXT = SyncCodec.of("string", DataOutput::writeUTF, DataInput::readUTF);
    /**
     * Columns are written before rows; the reader must take them in the same order.
     */
    private static final SyncCodec<Viewport> VIEWPORT = SyncCodec.of("beyonddimensions:viewport",
            (out, v) -> { out.writeInt(v.columns()); out.writeInt(v.rows()); }, in -> new Viewport(in.readInt(), in.readInt()));

    /** The network's storage on the server (empty when the player has no primary network); null on the client. */
    @Nullable
    protected final UnifiedStorage storage;
    private List<Entry> entries = List.of();
    private String search = "";
    private Viewport viewport = new Viewport(0, 0);

    private final MenuAction<DimensionsNetMenu, KeyAmount> takeToCarried;
    private final MenuAction<DimensionsNetMenu, KeyAmount> takeToInventory;
    private final MenuAction<DimensionsNetMenu, Boolean> putCarried = MenuAction.of("put_carried", SyncCodecs.BOOLEAN,
            (m, player, one) -> m.putCarried(one));
    private final MenuAction<DimensionsNetMenu, String> setSearch = MenuAction.of("search", TEXT, (m, player, text) -> {
        m.search = text;
        return true;
    });
    private final MenuAction<DimensionsNetMenu, Viewport> setViewport = MenuAction.of("viewport", VIEWPORT, (m, player, v) -> {
        m.viewport = v;
        return true;
    });
    private final MenuSync<DimensionsNetMenu> synchronization;

    public DimensionsNetMenu(MenuType<?> type, int containerId, Inventory playerInventory) {
        super(type, containerId, playerInventory);
        // A null storage marks the client side everywhere in this menu and its subclasses.
        if (player.level().isClientSide()) {
            storage = null;
        } else {
            DimensionsNet net = DimensionsNet.getPrimaryNetFromPlayer(player.getUUID());
            // No primary network gives the empty storage, so server code never meets a null
            // storage.
            storage = net == null ? UnifiedStorage.getEmpty() : net.getUnifiedStorage();
        }
        // The player inventory slots come first, so subclass slots added later follow them.
        addPlayerInv(playerInventory);

        var registries = player.registryAccess();
        var keyAmount = BDMenuResources.keyAmount(registries);
        // Built here rather than as field initializers because the key codec needs the player's
        // registry access.
        takeToCarried = MenuAction.of("take_carried", keyAmount, (m, p, want) -> m.take(p, want, false));
        takeToInventory = MenuAction.of("take_inventory", keyAmount, (m, p, want) -> m.take(p, want, true));
        // On the server the entries are read fresh from storage at each sync; on the client they
        // hold the last received list.
        var schema = SyncSchema.<DimensionsNetMenu>builder("beyonddimensions:net_storage", 1)
                .field("entries", BDMenuResources.stream("beyonddimensions:net_entries",
                                Entry.STREAM_CODEC.apply(ByteBufCodecs.list()), registries),
                        m -> m.storage == null ? m.entries : m.readStorage(), (m, v) -> m.entries = v)
                .field("search", TEXT, m -> m.search, (m, v) -> m.search = v);
        // Subclass fields are only reached through the getters and setters given here, which run
        // after construction.
        schema = addFields(schema);
        synchronization = BdMenuActions.attach(this, commands().inventory(schema.build())
                .action(takeToCarried).action(takeToInventory).action(putCarried).action(setSearch).action(setViewport));
    }

    /** Opens the storage view of {@code type} for the player (server side). */
    public static void open(Player player, NetMenuType type) {
        var title = Component.translatable(type == NetMenuType.NET_MENU
                ? "item.beyonddimensions.net_terminal_item" : "block.beyonddimensions.net_terminal_block");
        player.openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return title;
            }

            @Override
            public AbstractContainerMenu createMenu(int id, Inventory inventory, Player p) {
                // Both crafting types build the same menu class; only the menu type differs.
                return switch (type) {
                    case NET_MENU -> new DimensionsNetMenu(BDMenus.Dimensions_Net_Menu.get(), id, inventory);
                    case NET_CRAFT_MENU -> new DimensionsCraftMenu(BDMenus.Dimensions_Craft_Menu.get(), id, inventory);
                    case NET_CRAFT_TERMINAL -> new DimensionsCraftMenu(BDMenus.Dimensions_Craft_Menu_Terminal.get(), id, inventory);
                };
            }
        }, buf -> {
        });
    }

    /** A subclass's own synced values (called from this constructor, before the subclass's fields are set). */
    protected SyncSchema.Builder<DimensionsNetMenu> addFields(SyncSchema.Builder<DimensionsNetMenu> schema) {
        return schema;
    }

    @Override
    public MenuSync<DimensionsNetMenu> menuSync() {
        return synchronization;
    }

    private List<Entry> readStorage() {
        var out = new ArrayList<Entry>();
        // Slots are read from 0 up to the first empty key, so an empty slot in the middle ends the
        // list.
        for (int slot = 0; ; slot++) {
            var stack = storage.getStackBySlot(slot);
            if (stack.key().isEmpty()) return out;
            out.add(new Entry(stack, storage.insertedTime(stack.key()), storage.modifiedTime(stack.key())));
        }
    }

    /** Takes up to a stack (at most {@code want}'s amount) of an item key into the carried stack or the inventory. */
    private boolean take(ServerPlayer player, KeyAmount want, boolean toInventory) {
        // Only item keys can be taken, and into the carried stack only while nothing is carried.
        if (!(want.key() instanceof ItemStackKey key) || !toInventory && !getCarried().isEmpty()) return false;
        // At most one stack per request: asking for 200 of an item that stacks to 16 takes 16.
        long amount = Math.min(want.amount(), key.getReadOnlyStack().getMaxStackSize());
        // Builds the stack from what was actually extracted, which may be less than asked.
        ItemStack taken = key.toStack(storage.extract(key, amount, false, false).amount());
        if (taken.isEmpty()) return false;
        if (!toInventory) {
            setCarried(taken);
            return true;
        }
        // Inventory add shrinks taken by what it placed; the remainder goes back to the network.
        player.getInventory().add(taken);
        if (!taken.isEmpty()) storage.insert(key, taken.getCount(), false);
        return true;
    }

    /** Puts the carried stack (or one of it) into the network; what does not fit stays carried. */
    private boolean putCarried(boolean one) {
        ItemStack carried = getCarried();
        if (carried.isEmpty()) return false;
        int offered = one ? 1 : carried.getCount();
        // Insert returns the part refused: 64 carried with 10 refused shrinks the carried stack by
        // 54.
        long left = storage.insert(new ItemStackKey(carried), offered, false).amount();
        carried.shrink((int) (offered - left));
        // True only when something went into the network.
        return left < offered;
    }

    /** Shift-click: an inventory stack goes into the network on the server; what does not fit stays in the slot. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        // Only the server moves anything. In the crafting menu this also covers the grid slots,
        // whose stacks go into the network.
        if (storage != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            // The slot keeps the part the network refused.
            stack.setCount((int) storage.insert(new ItemStackKey(stack), stack.getCount(), false).amount());
            slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
        }
        // Always EMPTY, so vanilla does not repeat the shift-click.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    /** The stored keys as last synced (on the server: as last read). */
    public List<Entry> entries() {
        return entries;
    }

    /** The search text the server holds. */
    public String search() {
        return search;
    }

    public Viewport viewport() {
        return viewport;
    }

    public boolean requestTake(KeyAmount want, boolean toInventory) {
        // Returns whether the request was queued, not whether the take succeeded.
        return synchronization.request(toInventory ? takeToInventory : takeToCarried, want).queued();
    }

    public boolean requestPut(boolean one) {
        return synchronization.request(putCarried, one).queued();
    }

    public boolean requestSearch(String text) {
        return synchronization.request(setSearch, text).queued();
    }

    public boolean requestViewport(int columns, int rows) {
        return synchronization.request(setViewport, new Viewport(columns, rows)).queued();
    }
}
