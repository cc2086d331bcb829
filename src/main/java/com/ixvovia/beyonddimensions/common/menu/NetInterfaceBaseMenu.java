/*
 * Menu for the network interface: the player's inventory, then mark slots over one handler and
 * stored slots over another, each in handler order. The stored slots ignore clicks, so they only
 * show what is held. The schema syncs only the machine settings, which change through SET_SETTING.
 * The menu keeps any block entity as access, and machine() gives it out only while it is valid and
 * implements Machine.
 */
package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.api.machine.Machine;
import com.ixvovia.beyonddimensions.api.menu.BdMenuActions;
import com.ixvovia.beyonddimensions.api.storage.handler.IStackHandler;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.common.block.entity.NetInterfaceBlockEntity;
import com.ixvovia.beyonddimensions.common.init.BDMenus;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineMenu;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineSettingsSync;
import com.ixvovia.beyonddimensions.common.menu.sync.BDMenuResources;
import com.ixvovia.beyonddimensions.common.menu.widget.slot.AbstractStackTypedSlot;
import com.ixvovia.beyonddimensions.common.menu.widget.slot.FlagStackTypedSlot;

import dev.compixel.forge.sync.MenuAction;
import dev.compixel.forge.sync.MenuSync;
import dev.compixel.sync.state.SyncSchema;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/** The network interface's menu: the player's inventory, the mark slots, then the stored slots in the same order. */
public class NetInterfaceBaseMenu extends BDBaseMenu implements MachineMenu {
    /**
     * The schema has the settings fields only; the slots' contents travel through the bound
     * inventory sync.
     */
    private static final SyncSchema<NetInterfaceBaseMenu> SCHEMA = MachineSettingsSync
            .<NetInterfaceBaseMenu>field(SyncSchema.builder("beyonddimensions:interface", 1)).build();
    private static final MenuAction<NetInterfaceBaseMenu, MachineSettingsSync.Change> SET_SETTING = MachineSettingsSync.action();

    /**
     * Typed as a plain block entity, so machine() must check whether it is a Machine.
     */
    @Nullable public final BlockEntity access;
    private final MachineSettingsSync.Mirror machineSettings = new MachineSettingsSync.Mirror();
    private final MenuSync<NetInterfaceBaseMenu> synchronization;

    public NetInterfaceBaseMenu(int id, Inventory playerInventory, FriendlyByteBuf data) {
        // Client side: two fresh handlers of SLOTS slots each, filled by the sync, and whatever
        // block entity sits at the sent position.
        this(id, playerInventory, new StackHandler(NetInterfaceBlockEntity.SLOTS), new StackHandler(NetInterfaceBlockEntity.SLOTS),
                playerInventory.player.level().getBlockEntity(data.readBlockPos()));
    }

    public NetInterfaceBaseMenu(int id, Inventory playerInventory, IStackHandler marks, IStackHandler stored, @Nullable BlockEntity access) {
        super(BDMenus.Net_Interface_Menu.get(), id, playerInventory);
        this.access = access;
        addPlayerInv(playerInventory);
        // Mark slots follow the inventory, and stored slots follow the marks, with handler slot i
        // in the same position in both groups.
        for (int i = 0; i < marks.getSlots(); i++) addSlot(new FlagStackTypedSlot(this, marks, i));
        for (int i = 0; i < stored.getSlots(); i++) {
            addSlot(new AbstractStackTypedSlot(stored, i) {
                // An empty click handler leaves the stored slots display-only.
                @Override public void onClicked() { }
            });
        }
        // Attached once both slot groups exist.
        synchronization = BdMenuActions.attach(this, commands().inventory(BDMenuResources.bind(this, SCHEMA)).action(SET_SETTING));
    }

    @Override public MenuSync<NetInterfaceBaseMenu> menuSync() { return synchronization; }

    /**
     * Null unless the access is present, not removed, and a Machine.
     */
    @Nullable @Override public Machine machine() { return stillValid(player) && access instanceof Machine machine ? machine : null; }

    @Override public MachineSettingsSync.Mirror machineSettings() { return machineSettings; }

    public boolean requestSetting(ResourceLocation setting, long pick) {
        return MachineSettingsSync.request(this, synchronization, SET_SETTING, setting, pick);
    }

    @Override
    public boolean stillValid(Player player) {
        // Any block entity counts here, whether or not it is a Machine, as long as it exists and
        // is not removed.
        return access != null && !access.isRemoved();
    }
}
