/*
 * Menu for the energy pathway, with no slots besides the player's inventory. Its schema syncs the
 * machine settings and a Reading. On the server, reading() builds that Reading fresh from the
 * pathway's network: the energy amount held in the unified storage, that storage's slot capacity,
 * and the energy history's bars and recent rate. On the client, the schema's setter stores the
 * last received Reading, and reading() returns it. Setting changes go to the server through the
 * SET_SETTING action.
 */
package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.api.machine.Machine;
import com.ixvovia.beyonddimensions.api.menu.BdMenuActions;
import com.ixvovia.beyonddimensions.api.storage.key.impl.EnergyStackKey;
import com.ixvovia.beyonddimensions.common.block.entity.NetEnergyPathwayBlockEntity;
import com.ixvovia.beyonddimensions.common.init.BDMenus;
import com.ixvovia.beyonddimensions.common.init.BDNetDataTypes;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineMenu;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineSettingsSync;
import com.ixvovia.beyonddimensions.common.menu.state.EnergyHistory;

import dev.compixel.forge.sync.MenuAction;
import dev.compixel.forge.sync.MenuSync;
import dev.compixel.sync.state.SyncCodec;
import dev.compixel.sync.state.SyncSchema;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/** The energy pathway's menu: the player's inventory, the network's energy reading and the machine settings. */
public class NetEnergyMenu extends BDBaseMenu implements MachineMenu {
    /** A capacity of {@link Long#MAX_VALUE} is unlimited; the rate is the recent change per tick. */
    public record Reading(EnergyHistory.Bars bars, long stored, long capacity, double rate) {
    }

    /**
     * Wire layout: stored, capacity and rate, then the bar count, then one flow and stored pair
     * per bar. The loop runs over the flows length, so the stored array must be at least as long.
     */
    private static final SyncCodec<Reading> READING = SyncCodec.of("beyonddimensions:energy_reading/1", (out, reading) -> {
        out.writeLong(reading.stored());
        out.writeLong(reading.capacity());
        out.writeDouble(reading.rate());
        out.writeInt(reading.bars().flows().length);
        for (int i = 0; i < reading.bars().flows().length; i++) {
            out.writeLong(reading.bars().flows()[i]);
            out.writeLong(reading.bars().stored()[i]);
        }
    }, in -> {
        long stored = in.readLong();
        long capacity = in.readLong();
        double rate = in.readDouble();
        // Row 0 collects the flows and row 1 the stored amounts; a count of 3 reads six longs,
        // alternating flow and stored.
        long[][] bars = new long[2][in.readInt()];
        for (int i = 0; i < bars[0].length; i++) {
            bars[0][i] = in.readLong();
            bars[1][i] = in.readLong();
        }
        return new Reading(new EnergyHistory.Bars(bars[0], bars[1]), stored, capacity, rate);
    });
    /**
     * Settings fields first, then the reading, whose getter works only from server state and whose
     * setter fills the client copy.
     */
    private static final SyncSchema<NetEnergyMenu> SCHEMA = MachineSettingsSync
            .<NetEnergyMenu>field(SyncSchema.builder("beyonddimensions:energy", 1))
            .field("reading", READING, NetEnergyMenu::reading, (m, v) -> m.reading = v)
            .build();
    private static final MenuAction<NetEnergyMenu, MachineSettingsSync.Change> SET_SETTING = MachineSettingsSync.action();

    @Nullable public final NetEnergyPathwayBlockEntity be;
    /**
     * Shown until the first sync arrives: empty bars, zero stored, an unlimited capacity and a
     * zero rate.
     */
    private Reading reading = new Reading(EnergyHistory.Bars.EMPTY, 0, Long.MAX_VALUE, 0);
    private final MachineSettingsSync.Mirror machineSettings = new MachineSettingsSync.Mirror();
    private final MenuSync<NetEnergyMenu> synchronization;

    public NetEnergyMenu(int id, Inventory playerInventory, FriendlyByteBuf data) {
        // Client side: be becomes null when the block entity at the sent position is not an energy
        // pathway.
        this(id, playerInventory, playerInventory.player.level().getBlockEntity(data.readBlockPos()) instanceof NetEnergyPathwayBlockEntity be ? be : null);
    }

    public NetEnergyMenu(int id, Inventory playerInventory, @Nullable NetEnergyPathwayBlockEntity be) {
        super(BDMenus.Net_Energy_Menu.get(), id, playerInventory);
        this.be = be;
        addPlayerInv(playerInventory);
        // Attached after the inventory slots exist.
        synchronization = BdMenuActions.attach(this, commands().inventory(SCHEMA).action(SET_SETTING));
    }

    public Reading reading() {
        // The client, or a menu without a block entity, has no network here and falls back to the
        // synced copy.
        var net = player.level().isClientSide() || be == null ? null : be.getNet();
        if (net == null) return reading;
        var history = net.getOrCreateData(BDNetDataTypes.ENERGY_HISTORY.get());
        var storage = net.getUnifiedStorage();
        // Capacity is the storage's slotCapacity, so Long.MAX_VALUE there shows as unlimited.
        return new Reading(history.bars(), storage.getStackByKey(EnergyStackKey.INSTANCE).amount(), storage.slotCapacity, history.recentRate());
    }

    @Override public MenuSync<NetEnergyMenu> menuSync() { return synchronization; }

    /**
     * Null once stillValid fails, so a removed pathway is never handed out as a machine.
     */
    @Nullable @Override public Machine machine() { return stillValid(player) ? be : null; }

    @Override public MachineSettingsSync.Mirror machineSettings() { return machineSettings; }

    public boolean requestSetting(ResourceLocation setting, long pick) {
        return MachineSettingsSync.request(this, synchronization, SET_SETTING, setting, pick);
    }

    @Override
    public boolean stillValid(Player player) {
        return be != null && !be.isRemoved();
    }
}
