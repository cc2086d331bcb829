package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.api.machine.Machine;
import com.ixvovia.beyonddimensions.api.machine.MachineItem;
import com.ixvovia.beyonddimensions.api.menu.BdMenuActions;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.common.init.BDDataComponents;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineMenu;
import com.ixvovia.beyonddimensions.common.menu.machine.MachineSettingsSync;
import com.ixvovia.beyonddimensions.common.menu.sync.BDMenuResources;
import com.ixvovia.beyonddimensions.common.menu.widget.slot.FlagStackTypedSlot;

import dev.compixel.forge.sync.MenuAction;
import dev.compixel.forge.sync.MenuSync;
import dev.compixel.sync.state.SyncSchema;

import io.netty.buffer.Unpooled;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the item machines' menus: over the machine stack in a slot of the player's inventory (the slot index is the
 * client's extra data); the mark slots come first, their marks saved on the stack.
 */
public abstract class ItemMachineMenu extends BDBaseMenu implements MachineMenu {
    /**
     * One settings action for all item machine menus; attachSync registers it on each menu.
     */
    private static final MenuAction<ItemMachineMenu, MachineSettingsSync.Change> SET_SETTING = MachineSettingsSync.action();

    protected final int machineSlot;
    protected final ItemStack stack;
    private final MachineSettingsSync.Mirror machineSettings = new MachineSettingsSync.Mirror();
    private MenuSync<ItemMachineMenu> synchronization;

    protected ItemMachineMenu(MenuType<?> type, int containerId, Inventory playerInventory, int machineSlot, int markCount) {
        super(type, containerId, playerInventory);
        this.machineSlot = machineSlot;
        // The stack object itself is kept, not a copy; stillValid compares against this reference.
        this.stack = playerInventory.getItem(machineSlot);
        // The client's marks come with the menu's sync, so its handler saves nothing.
        StackHandler marks = player.level().isClientSide() ? new StackHandler(markCount) : marks(stack, markCount, player.registryAccess());
        // Mark slots are added before anything else, so they take menu indices 0 to markCount - 1.
        // Subclasses add the player's inventory after them.
        for (int i = 0; i < markCount; i++) addSlot(new FlagStackTypedSlot(this, marks, i));
    }

    /** The marks saved on a machine stack, in a handler of {@code count} slots that saves them there on each change. */
    public static StackHandler marks(ItemStack stack, int count, HolderLookup.Provider registries) {
        // The handler writes into the given stack, so marks persist on the item and not in the
        // menu.
        StackHandler marks = new StackHandler(count) {
            @Override
            public void onChange() {
                CompoundTag marks = serializeNBT(registries);
                // The component is set only when the serialized marks differ, so a change that
                // leaves the marks as they were does not touch the stack.
                if (!marks.equals(stack.get(BDDataComponents.MACHINE_MARKS.get()))) stack.set(BDDataComponents.MACHINE_MARKS.get(), marks);
            }
        };
        CompoundTag saved = stack.get(BDDataComponents.MACHINE_MARKS.get());
        // A stack with no saved marks opens with every mark slot empty.
        if (saved != null) marks.deserializeNBT(registries, saved);
        return marks;
    }

    /** The inventory slot of the stack in a hand. */
    public static int slot(Player player, InteractionHand hand) {
        // The main hand maps to the selected hotbar slot; the off hand maps to the fixed off-hand
        // slot.
        return hand == InteractionHand.MAIN_HAND ? player.getInventory().selected : Inventory.SLOT_OFFHAND;
    }

    /** Opens a menu of the type over the machine in the player's inventory slot, titled with the stack's name. */
    public static void open(ServerPlayer player, int machineSlot, MenuType<?> type) {
        // The title is read once at opening and is not updated if the stack is renamed later.
        Component title = player.getInventory().getItem(machineSlot).getHoverName();
        player.openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() {
                return title;
            }

            @Override
            public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player p) {
                var data = new RegistryFriendlyByteBuf(Unpooled.buffer(), p.registryAccess());
                // This buffer layout, a single varint slot index, must match both the client
                // buffer written below and what the subclass constructors read.
                data.writeVarInt(machineSlot);
                return type.create(containerId, playerInventory, data);
            }
        }, buf -> buf.writeVarInt(machineSlot));
    }

    /** Binds the sync once every slot is added: the settings, the marks, the subclass's fields and actions. */
    protected void attachSync(SyncSchema.Builder<ItemMachineMenu> schema, MenuAction<?, ?>... actions) {
        // Every slot must already be added. The settings field is bound first, then the settings
        // action, then the subclass's actions.
        var commands = commands().inventory(BDMenuResources.bind(this, MachineSettingsSync.field(schema).build())).action(SET_SETTING);
        for (var action : actions) commands.action(action);
        // Until this runs, menuSync and requestSetting see a null sync.
        synchronization = BdMenuActions.attach(this, commands);
    }

    @Override
    public MenuSync<ItemMachineMenu> menuSync() {
        return synchronization;
    }

    @Nullable
    @Override
    public Machine machine() {
        // Null when the stack in the slot no longer holds a machine item.
        return stack.getItem() instanceof MachineItem item ? item.machine(stack) : null;
    }

    @Override
    public MachineSettingsSync.Mirror machineSettings() {
        return machineSettings;
    }

    public boolean requestSetting(ResourceLocation setting, long pick) {
        return MachineSettingsSync.request(this, synchronization, SET_SETTING, setting, pick);
    }

    /** Open while the machine stays in its slot. */
    @Override
    public boolean stillValid(@NotNull Player player) {
        // Identity, not equality: moving the stack or replacing it, even with an equal stack,
        // closes the menu.
        return player.getInventory().getItem(machineSlot) == stack;
    }
}
