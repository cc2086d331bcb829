package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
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
import dev.compixel.sync.state.SyncCodecs;
import dev.compixel.sync.state.SyncSchema;

import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.Nullable;

/**
 * The energy pathway's menu: the player's inventory, and the network's energy history, stored energy, capacity
 * ({@link Long#MAX_VALUE}: unlimited) and recent rate per tick, synced to the client with the machine settings.
 */
public class NetEnergyMenu extends BDBaseMenu implements MachineMenu {
    private static final SyncCodec<EnergyHistory.Bars> BARS = SyncCodec.of("beyonddimensions:energy_bars/1", (out, bars) -> {
        out.writeInt(bars.flows().length);
        for (int i = 0; i < bars.flows().length; i++) {
            out.writeLong(bars.flows()[i]);
            out.writeLong(bars.stored()[i]);
        }
    }, in -> {
        long[][] bars = new long[2][in.readInt()];
        for (int i = 0; i < bars[0].length; i++) {
            bars[0][i] = in.readLong();
            bars[1][i] = in.readLong();
        }
        return new EnergyHistory.Bars(bars[0], bars[1]);
    });

    private static final SyncSchema<NetEnergyMenu> SCHEMA = MachineSettingsSync
            .<NetEnergyMenu>field(SyncSchema.builder("beyonddimensions:energy", 1))
            .field("bars", BARS, m -> m.read(net -> history(net).bars(), m.bars), (m, v) -> m.bars = v)
            .field("stored", SyncCodecs.LONG, m -> m.read(net -> net.getUnifiedStorage().getStackByKey(EnergyStackKey.INSTANCE).amount(), m.stored), (m, v) -> m.stored = v)
            .field("capacity", SyncCodecs.LONG, m -> m.read(net -> net.getUnifiedStorage().slotCapacity, m.capacity), (m, v) -> m.capacity = v)
            .field("rate", SyncCodecs.DOUBLE, m -> m.read(net -> history(net).recentRate(), m.rate), (m, v) -> m.rate = v)
            .build();
    private static final MenuAction<NetEnergyMenu, MachineSettingsSync.Change> SET_SETTING = MachineSettingsSync.action();

    @Nullable public final NetEnergyPathwayBlockEntity be;
    private EnergyHistory.Bars bars = EnergyHistory.Bars.EMPTY;
    private long stored;
    private long capacity = Long.MAX_VALUE;
    private double rate;
    private final MachineSettingsSync.Mirror machineSettings = new MachineSettingsSync.Mirror();
    private final MenuSync<NetEnergyMenu> synchronization;

    public NetEnergyMenu(int id, Inventory playerInventory, FriendlyByteBuf data) {
        this(id, playerInventory, playerInventory.player.level().getBlockEntity(data.readBlockPos()) instanceof NetEnergyPathwayBlockEntity be ? be : null);
    }

    public NetEnergyMenu(int id, Inventory playerInventory, @Nullable NetEnergyPathwayBlockEntity be) {
        super(BDMenus.Net_Energy_Menu.get(), id, playerInventory);
        this.be = be;
        inventoryStartIndex = slots.size();
        for (int i = 0; i < 36; i++) addSlot(new Slot(playerInventory, (i + 9) % 36, 0, 0));
        inventoryEndIndex = slots.size();
        synchronization = BdMenuActions.attach(this, commands().inventory(SCHEMA).action(SET_SETTING));
    }

    private static EnergyHistory history(DimensionsNet net) {
        return net.getOrCreateData(BDNetDataTypes.ENERGY_HISTORY.get());
    }

    /** On the server, what {@code read} gives of the pathway's network; else the synced value. */
    private <T> T read(Function<DimensionsNet, T> read, T synced) {
        DimensionsNet net = player.level().isClientSide() || be == null ? null : be.getNet();
        return net == null ? synced : read.apply(net);
    }

    @Override public MenuSync<NetEnergyMenu> menuSync() { return synchronization; }

    @Nullable @Override public Machine machine() { return stillValid(player) ? be : null; }

    @Override public MachineSettingsSync.Mirror machineSettings() { return machineSettings; }

    public boolean requestSetting(ResourceLocation setting, long pick) {
        return MachineSettingsSync.request(this, synchronization, SET_SETTING, setting, pick);
    }

    public EnergyHistory.Bars bars() { return bars; }

    public long stored() { return stored; }

    public long capacity() { return capacity; }

    public double rate() { return rate; }

    @Override
    public boolean stillValid(Player player) {
        return be != null && !be.isRemoved();
    }
}
