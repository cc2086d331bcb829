/*
 * Menu for a stock emitter block that shows the player inventory plus one flag slot and mirrors a
 * threshold, the current amount and the emitting state from the block entity to the client. On the
 * server the schema getters read the block entity, and on the client the setters fill local fields
 * that the accessors return. Threshold and machine-setting changes go from client to server as
 * queued actions, and the server-side threshold action writes to the block entity. The menu stays
 * valid only while the block entity exists and is not removed.
 */
package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.api.machine.Machine;
import com.ixvovia.beyonddimensions.api.menu.BdMenuActions;
import com.ixvovia.beyonddimensions.api.storage.handler.IStackHandler;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.common.block.entity.NetStockEmitterBlockEntity;
import com.ixvovia.beyonddimensions.common.init.BDMenus;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineMenu;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineSettingsSync;
import com.ixvovia.beyonddimensions.common.menu.sync.BDMenuResources;
import com.ixvovia.beyonddimensions.common.menu.widget.slot.FlagStackTypedSlot;

import dev.compixel.forge.sync.MenuAction;
import dev.compixel.forge.sync.MenuSync;
import dev.compixel.sync.state.SyncCodecs;
import dev.compixel.sync.state.SyncSchema;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Menu for the Network Stock Emitter. The threshold, the current amount and the
 * emitting state are synced through the schema; the threshold is changed through
 * a server-side action.
 */
public class NetStockEmitterMenu extends BDBaseMenu implements MachineMenu {

    /**
     * Backs the single flag slot; on the client it is always a fresh one-slot handler rather than
     * the storage passed in.
     */
    private final IStackHandler storage;
    /**
     * May be null on the client when the position read from the buffer holds no block entity;
     * machine() and stillValid check for that.
     */
    public final NetStockEmitterBlockEntity be;

    /**
     * Filled by the schema setters on the client; on the server the getters read the block entity,
     * so these keep their defaults there.
     */
    private long threshold;
    private long amount;
    private boolean emitting;

    /**
     * Adds the three values after the shared machine-setting fields under schema version 1; each
     * getter picks the live block entity value on the server and the mirrored field on the client.
     */
    private static final SyncSchema<NetStockEmitterMenu> SCHEMA = MachineSettingsSync
            .<NetStockEmitterMenu>field(SyncSchema.builder(
                    "beyonddimensions:stock_emitter", 1))
            .field("value_threshold", SyncCodecs.LONG,
                    m -> m.player.level().isClientSide() ? m.threshold : m.be.getThreshold(),
                    (m, v) -> m.threshold = v)
            .field("value_amount", SyncCodecs.LONG,
                    m -> m.player.level().isClientSide() ? m.amount : m.be.amount(),
                    (m, v) -> m.amount = v)
            .field("value_emitting", SyncCodecs.BOOLEAN,
                    m -> m.player.level().isClientSide() ? m.emitting : m.be.shouldEmit(),
                    (m, v) -> m.emitting = v)
            .build();

    private static final MenuAction<NetStockEmitterMenu, MachineSettingsSync.Change> SET_SETTING =
            MachineSettingsSync.<NetStockEmitterMenu>action();
    private static final MenuAction<NetStockEmitterMenu, Long> SET_THRESHOLD =
            MenuAction.<NetStockEmitterMenu, Long>of("set_threshold", SyncCodecs.LONG,
                    (NetStockEmitterMenu m, ServerPlayer player, Long value) -> {
                        // Spectators and negative thresholds are refused, and the block entity is
                        // left unchanged.
                        if (player.isSpectator() || value < 0L)
                            return false;
                        m.be.setThreshold(value);
                        return true;
                    });

    private final MachineSettingsSync.Mirror machineSettings = new MachineSettingsSync.Mirror();
    private final MenuSync<NetStockEmitterMenu> synchronization;

    @Override public MenuSync<NetStockEmitterMenu> menuSync() {
        return synchronization;
    }
    @Nullable @Override public Machine machine() {
        // Gives callers null instead of a removed block entity.
        return be != null && !be.isRemoved() ? be : null;
    }
    @Override public MachineSettingsSync.Mirror machineSettings() {
        return machineSettings;
    }

    /**
     * Client-side constructor: the buffer carries the block position, and the block entity is
     * looked up in the client level.
     */
    public NetStockEmitterMenu(final int id, final Inventory playerInventory, final FriendlyByteBuf data) {
        this(id, playerInventory, new StackHandler(1),
                (NetStockEmitterBlockEntity) playerInventory.player.level().getBlockEntity(data.readBlockPos()));
    }

    public NetStockEmitterMenu(final int containerId, final Inventory playerInventory, final IStackHandler storage,
                               final NetStockEmitterBlockEntity be) {
        super(BDMenus.Net_Stock_Emitter_Menu.get(), containerId, playerInventory);
        this.be = be;
        // Only the server uses the given storage; the client gets its own empty handler whose
        // contents arrive through slot sync.
        this.storage = playerInventory.player.level().isClientSide() ? new StackHandler(1) : storage;

        // Player inventory slots are added first, so the flag slot comes after them.
        addPlayerInv(playerInventory);
        addSlot(new FlagStackTypedSlot(this, this.storage, 0));

        // Binds the schema to this menu and registers both actions so the request methods below
        // can send them.
        synchronization = BdMenuActions.attach(this, commands()
                .inventory(BDMenuResources.bind(this, SCHEMA))
                .action(SET_SETTING)
                .action(SET_THRESHOLD));
    }

    public boolean requestSetting(ResourceLocation setting, long pick) {
        return MachineSettingsSync.request(this, synchronization, SET_SETTING, setting, pick);
    }

    /** Requests a new threshold; negative values are rejected. */
    public boolean requestThreshold(long value) {
        // Negative values fail locally without sending; otherwise true only means the request was
        // queued, not that the server accepted it.
        return value >= 0L && synchronization.request(SET_THRESHOLD, value).queued();
    }

    /**
     * These accessors return the mirrored fields, which hold synced values only on the client.
     */
    public long threshold() {
        return threshold;
    }

    public long amount() {
        return amount;
    }

    public boolean emitting() {
        return emitting;
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        // Closes the menu once the block entity is missing or removed.
        return be != null && !be.isRemoved();
    }

}
