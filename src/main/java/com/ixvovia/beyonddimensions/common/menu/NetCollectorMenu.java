/*
 * Abstract base for the collecting machines' menus. The constructor adds one flag slot for each
 * slot of the given filter handler, then the player's inventory, and only then attaches the sync,
 * whose schema holds nothing but the machine settings plus the action that changes them.
 * Subclasses supply the filter handler, the block entity and the schema id. Every later answer
 * about the machine or the menu's validity rests on the block entity being present and not
 * removed.
 */
package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.api.machine.Machine;
import com.ixvovia.beyonddimensions.api.menu.BdMenuActions;
import com.ixvovia.beyonddimensions.api.storage.handler.IStackHandler;
import com.ixvovia.beyonddimensions.common.block.entity.NetCollectorBlockEntity;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineMenu;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineSettingsSync;
import com.ixvovia.beyonddimensions.common.menu.sync.BDMenuResources;
import com.ixvovia.beyonddimensions.common.menu.widget.slot.FlagStackTypedSlot;

import dev.compixel.forge.sync.MenuAction;
import dev.compixel.forge.sync.MenuSync;
import dev.compixel.sync.state.SyncSchema;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Menu of a collecting machine (the net hopper and the net pump): its filter flag slots, then the player's inventory;
 * the machine settings are synced and changed through a server-side action.
 */
public abstract class NetCollectorMenu extends BDBaseMenu implements MachineMenu {
    /**
     * Server-side action that applies a setting change sent by requestSetting; it is registered
     * with the sync in the constructor.
     */
    private static final MenuAction<NetCollectorMenu, MachineSettingsSync.Change> SET_SETTING =
            MachineSettingsSync.<NetCollectorMenu>action();

    /** The machine; null on a client that has no block entity at the position. */
    public final @Nullable NetCollectorBlockEntity be;
    private final MachineSettingsSync.Mirror machineSettings = new MachineSettingsSync.Mirror();
    private final MenuSync<NetCollectorMenu> synchronization;

    /**
     * The filter handler's slot count decides how many flag slots are made, and schema is the id
     * given to the settings-only schema.
     */
    protected NetCollectorMenu(MenuType<?> type, int containerId, Inventory playerInventory, IStackHandler filter,
                               @Nullable NetCollectorBlockEntity be, String schema) {
        super(type, containerId, playerInventory);
        this.be = be;
        // Filter slots are added before the player's inventory, so they take the lowest slot ids,
        // starting at 0.
        for (int i = 0; i < filter.getSlots(); i++) addSlot(new FlagStackTypedSlot(this, filter, i));
        addPlayerInv(playerInventory);
        // Attached after every slot is added, so the bound schema sees the final slot list.
        synchronization = BdMenuActions.attach(this, commands()
                .inventory(BDMenuResources.bind(this, MachineSettingsSync.<NetCollectorMenu>field(SyncSchema.builder(schema, 1)).build()))
                .action(SET_SETTING));
    }

    @Override public MenuSync<NetCollectorMenu> menuSync() {
        return synchronization;
    }

    @Nullable @Override public Machine machine() {
        // Null when the block entity is missing or removed, so callers see no machine rather than
        // a dead one.
        return be != null && !be.isRemoved() ? be : null;
    }

    @Override public MachineSettingsSync.Mirror machineSettings() {
        return machineSettings;
    }

    /**
     * Delegates to MachineSettingsSync.request with this menu's sync and action, and returns its
     * answer unchanged.
     */
    public boolean requestSetting(ResourceLocation setting, long pick) {
        return MachineSettingsSync.request(this, synchronization, SET_SETTING, setting, pick);
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        // A menu opened without a block entity is never valid.
        return be != null && !be.isRemoved();
    }
}
