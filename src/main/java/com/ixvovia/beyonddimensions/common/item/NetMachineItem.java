/*
 * Implements the three stack-held network machines (magnet, feeder and restocker) as one item
 * class that switches on a lazily resolved machine type. Using the item on the server opens the
 * menu matching that type over the used slot. Each inventory tick checks shouldWork, then
 * dispatches to attract, feed or restock, all against the storage of the carrying player's primary
 * network. Settings and marks are read from the stack on every tick. The deliver helper is shared
 * by the magnet and the restocker to route a stack between network and inventory.
 */
package com.ixvovia.beyonddimensions.common.item;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.UnifiedStorage;
import com.ixvovia.beyonddimensions.api.machine.Machine;
import com.ixvovia.beyonddimensions.api.machine.MachineItem;
import com.ixvovia.beyonddimensions.api.machine.MachineType;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.block.entity.NetCollectorBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.NetHopperBlockEntity;
import com.ixvovia.beyonddimensions.common.init.BDFluids;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.init.BDMenus;
import com.ixvovia.beyonddimensions.common.machine.IMachine;
import com.ixvovia.beyonddimensions.common.machine.setting.FeederMode;
import com.ixvovia.beyonddimensions.common.machine.setting.FilterMode;
import com.ixvovia.beyonddimensions.common.machine.setting.FuzzyMode;
import com.ixvovia.beyonddimensions.common.machine.setting.HopperFluidMode;
import com.ixvovia.beyonddimensions.common.machine.setting.HopperItemMode;
import com.ixvovia.beyonddimensions.common.machine.setting.HopperNBTMode;
import com.ixvovia.beyonddimensions.common.machine.setting.HopperXpMode;
import com.ixvovia.beyonddimensions.common.machine.setting.PickupTarget;
import com.ixvovia.beyonddimensions.common.machine.setting.ReceiveMode;
import com.ixvovia.beyonddimensions.common.machine.setting.RedStoneControlMode;
import com.ixvovia.beyonddimensions.common.menu.ItemMachineMenu;
import com.ixvovia.beyonddimensions.common.menu.NetFeederMenu;
import com.ixvovia.beyonddimensions.common.menu.NetMagnetMenu;
import com.ixvovia.beyonddimensions.common.menu.NetRestockerMenu;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

/**
 * An item machine (magnet, feeder, restocker): its settings live on the stack. Using it opens its menu; while it is in
 * a player's inventory and working, each tick it works on the player's primary network.
 */
public class NetMachineItem extends Item implements MachineItem, IMachine {
    /**
     * Resolved on every machineType call rather than once, so the item can exist before the
     * machine types are registered.
     */
    private final Supplier<MachineType> type;

    public NetMachineItem(Properties properties, Supplier<MachineType> type) {
        super(properties);
        this.type = type;
    }

    @Override
    public MachineType machineType() {
        return type.get();
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Only the server opens the menu; the client just reports success.
        if (player instanceof ServerPlayer server) {
            MachineType machine = machineType();
            // Any type other than magnet or feeder falls through to the restocker menu; the menu
            // is given the inventory slot of the used hand.
            ItemMachineMenu.open(server, ItemMachineMenu.slot(player, hand), (machine == BDMachineTypes.NET_MAGNET.get() ? BDMenus.Net_Magnet_Menu
                    : machine == BDMachineTypes.NET_FEEDER.get() ? BDMenus.Net_Feeder_Menu : BDMenus.Net_Restocker_Menu).get());
        }
        // sidedSuccess answers success on the client and consume on the server.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // The game calls this for each stack in an entity's inventory every tick; the stack-aware
        // forms below decide and do the work.
        if (shouldWork(stack, level, entity, slot, selected)) working(stack, level, entity, slot, selected);
    }

    /** An item machine holds nothing without its stack: the forms with the stack work. */
    @Override
    public void working() {
    }

    /**
     * The stackless check always answers false, so only the stack-aware form can start work.
     */
    @Override
    public boolean shouldWork() {
        return false;
    }

    /** On the server, in a player's inventory, with its working setting on. */
    @Override
    public boolean shouldWork(ItemStack machine, @Nullable Level level, @Nullable Entity entity, int itemSlot, boolean isSelected) {
        // The null and client checks come first, so no settings are read off the stack on the
        // client; any WORKING value other than IGNORE keeps a carried machine idle.
        return level != null && !level.isClientSide() && entity instanceof ServerPlayer
                && machine(machine).setting(BDMachineSettings.WORKING.get()) == RedStoneControlMode.IGNORE;
    }

    @Override
    public void working(ItemStack machine, @Nullable Level level, @Nullable Entity entity, int itemSlot, boolean isSelected) {
        // Guards the player cast itself, so the method does nothing harmful if called without
        // shouldWork first.
        if (!(entity instanceof ServerPlayer player)) return;
        DimensionsNet net = DimensionsNet.getPrimaryNetFromPlayer(player.getUUID());
        // A player without a primary network gets no work done this tick.
        if (net == null) return;
        UnifiedStorage storage = net.getUnifiedStorage();
        // Any type that is neither magnet nor feeder is treated as a restocker.
        MachineType type = machineType();
        if (type == BDMachineTypes.NET_MAGNET.get()) attract(machine, player, storage);
        else if (type == BDMachineTypes.NET_FEEDER.get()) feed(machine, player, storage);
        else restock(machine, player, storage);
    }

    /** Collects the items, experience orbs and fluid sources in range that pass the filter, to where the target says. */
    private void attract(ItemStack stack, ServerPlayer player, UnifiedStorage storage) {
        Machine machine = machine(stack);
        // One list holds both kinds of marks: the first FILTER_SLOTS entries are the filter and
        // the rest are the exceptions, which is how target splits it.
        List<KeyAmount> marks = ItemMachineMenu.marks(stack, NetMagnetMenu.FILTER_SLOTS + NetMagnetMenu.EXCEPTION_SLOTS,
                player.registryAccess()).getStorage();
        Level level = player.level();
        // A box around the player's block position, sized by the RANGE setting; items, orbs and
        // fluid blocks are all searched inside it.
        AABB area = NetHopperBlockEntity.area(machine.setting(BDMachineSettings.RANGE.get()), player.blockPosition(), level);
        if (machine.setting(BDMachineSettings.COLLECT_ITEMS.get()) == HopperItemMode.ALLOW) {
            for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, area)) {
                PickupTarget target = target(machine, marks, new ItemStackKey(item.getItem()));
                if (target == null) continue;
                // Works on a copy so the entity keeps its stack until the outcome is known.
                // Example: 64 items where only 40 find room leaves the entity holding 24, while a
                // full delivery removes it.
                ItemStack left = deliver(item.getItem().copy(), target, player, storage);
                if (left.isEmpty()) item.discard();
                else item.setItem(left);
            }
        }
        // Experience is stored as XP fluid, one unit per point, so an orb worth 7 becomes 7 units;
        // the target is worked out once because every orb shares this key.
        FluidStackKey xp = new FluidStackKey(new FluidStack(BDFluids.XP_FLUID.source(), 1));
        PickupTarget xpTarget = target(machine, marks, xp);
        if (machine.setting(BDMachineSettings.COLLECT_EXPERIENCE.get()) == HopperXpMode.ALLOW && xpTarget != null) {
            for (ExperienceOrb orb : level.getEntitiesOfClass(ExperienceOrb.class, area)) {
                // The network is used only when the whole orb fits, checked by a simulated insert
                // first. Otherwise the points go to the player, unless the target is network-only,
                // in which case the orb stays in the world for a later tick.
                if (xpTarget.prefersNetwork() && storage.insert(xp, orb.getValue(), true).isEmpty()) storage.insert(xp, orb.getValue(), false);
                else if (xpTarget != PickupTarget.NETWORK_ONLY) player.giveExperiencePoints(orb.getValue());
                else continue;
                orb.discard();
            }
        }
        if (machine.setting(BDMachineSettings.COLLECT_FLUIDS.get()) != HopperFluidMode.ALLOW) return;
        // Visits each whole block position from the box minimum up to, but not including, its
        // maximum.
        for (int x = (int) area.minX; x < area.maxX; x++) for (int y = (int) area.minY; y < area.maxY; y++) for (int z = (int) area.minZ; z < area.maxZ; z++) {
            BlockPos pos = new BlockPos(x, y, z);
            var fluid = level.getFluidState(pos);
            if (!fluid.isSource()) continue;
            FluidStackKey key = new FluidStackKey(new FluidStack(fluid.getType(), 1));
            PickupTarget target = target(machine, marks, key);
            // A fluid cannot go into the inventory; a source is taken as a bucket the network holds whole.
            if (target != null && target != PickupTarget.INVENTORY_ONLY && storage.insert(key, NetCollectorBlockEntity.SOURCE_AMOUNT, true).isEmpty()) {
                storage.insert(key, NetCollectorBlockEntity.SOURCE_AMOUNT, false);
                level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
            }
        }
    }

    /** Where the magnet sends a key, or null when its filter keeps the key out; a key among the exceptions goes the other way. */
    @Nullable
    private static PickupTarget target(Machine machine, List<KeyAmount> marks, IStackKey<?> key) {
        // Fuzzy matching applies only when fuzzy filtering is on and component collection is set
        // to DENY.
        boolean fuzzy = machine.setting(BDMachineSettings.FILTER_FUZZY.get()) == FuzzyMode.ENABLE
                && machine.setting(BDMachineSettings.COLLECT_COMPONENTS.get()) == HopperNBTMode.DENY;
        // The configured FilterMode judges the key against the filter marks; a key that fails is
        // not collected at all.
        if (!machine.setting(BDMachineSettings.FILTER.get()).passes(marks.subList(0, NetMagnetMenu.FILTER_SLOTS), key, fuzzy)) return null;
        PickupTarget target = machine.setting(BDMachineSettings.PICKUP_TARGET.get());
        // Exceptions always act as a whitelist, whatever the filter mode: a listed key gets
        // target.opposite(), any other key the configured target.
        return FilterMode.WHITE.passes(marks.subList(NetMagnetMenu.FILTER_SLOTS, marks.size()), key, fuzzy) ? target.opposite() : target;
    }

    /** Puts a stack where the target says (the first choice, then the other unless "only"); returns what is left. */
    private static ItemStack deliver(ItemStack stack, PickupTarget target, Player player, UnifiedStorage storage) {
        // An "only" target makes one pass to its side; the others make two, preferred side first.
        // Example: NETWORK_FIRST with 64 items and network room for 40 leaves 24, which then go to
        // the inventory as far as it has space.
        boolean only = target == PickupTarget.NETWORK_ONLY || target == PickupTarget.INVENTORY_ONLY;
        for (boolean network : only ? new boolean[]{target.prefersNetwork()} : new boolean[]{target.prefersNetwork(), !target.prefersNetwork()}) {
            if (stack.isEmpty()) break;
            // insert returns what it could not take, so the count becomes the leftover;
            // Inventory.add shrinks the stack in place by what it stored.
            if (network) stack.setCount((int) storage.insert(new ItemStackKey(stack), stack.getCount(), false).amount());
            else player.getInventory().add(stack);
        }
        return stack;
    }

    /** Eats the first marked food in the network that the feeding mode allows now, one a tick. */
    private void feed(ItemStack stack, ServerPlayer player, UnifiedStorage storage) {
        FeederMode mode = machine(stack).setting(BDMachineSettings.FEEDING.get());
        FoodData food = player.getFoodData();
        for (KeyAmount mark : ItemMachineMenu.marks(stack, NetFeederMenu.FOOD_SLOTS, player.registryAccess()).getStorage()) {
            FoodProperties properties = mark.key() instanceof ItemStackKey key ? key.getReadOnlyStack().get(DataComponents.FOOD) : null;
            // The food and mode checks come before the extract, and the extract is real with fuzzy
            // off, so an exact matching food leaves the network only when it will be eaten.
            if (properties == null || !wants(mode, food, properties) || storage.extract(mark.key(), 1, false, false).isEmpty()) continue;
            player.eat(player.level(), ((ItemStackKey) mark.key()).toStack(1), properties);
            return;
        }
    }

    private static boolean wants(FeederMode mode, FoodData food, FoodProperties properties) {
        // The hunger that can still be filled: a food level of 14 leaves room 6.
        int room = FoodData.MAX_FOOD - food.getFoodLevel();
        // CRAZY always eats, NORMAL eats whenever not full, and HUNGER_TO_EAT eats only when the
        // whole nutrition fits; room 6 allows nutrition 5 but not 8.
        return switch (mode) {
            case CRAZY -> true;
            case NORMAL -> room > 0;
            case HUNGER_TO_EAT -> room >= properties.nutrition();
            // NO_WASTE also keeps the new saturation within the new food level, since saturation
            // above it is lost: level 14, saturation 10 and a 5 nutrition, 6 saturation food give
            // 16 ≤ 19, so it eats.
            case NO_WASTE -> room >= properties.nutrition()
                    && food.getSaturationLevel() + properties.saturation() <= food.getFoodLevel() + properties.nutrition();
            // Ignores the food's values and eats while saturation is below the food level.
            case SATURATION_KEEP -> food.getSaturationLevel() < food.getFoodLevel();
        };
    }

    /**
     * An equipment slot not holding its template gets a full stack of it; recycle sends the replaced stack to the network.
     * The restocker itself is never replaced.
     */
    private void restock(ItemStack stack, ServerPlayer player, UnifiedStorage storage) {
        Machine machine = machine(stack);
        boolean fuzzy = machine.setting(BDMachineSettings.FUZZY.get()) == FuzzyMode.ENABLE;
        boolean recycle = machine.setting(BDMachineSettings.RECEIVE.get()) == ReceiveMode.OPEN;
        var inventory = player.getInventory();
        // Slots and templates are matched by index, so there must be at least as many template
        // marks as equipment slots.
        int[] slots = NetRestockerMenu.equipmentSlots(inventory);
        List<KeyAmount> templates = ItemMachineMenu.marks(stack, NetRestockerMenu.TEMPLATE_SLOTS, player.registryAccess()).getStorage();
        for (int i = 0; i < slots.length; i++) {
            if (!(templates.get(i).key() instanceof ItemStackKey template)) continue;
            ItemStack held = inventory.getItem(slots[i]);
            ItemStackKey heldKey = new ItemStackKey(held);
            // Skips the restocker's own stack by identity and any non-empty stack that already
            // matches, fuzzily or exactly; an empty slot or a different item is restocked.
            if (held == stack || !held.isEmpty() && (fuzzy ? template.isSame(heldKey) : template.isSameTypeSameComponents(heldKey))) continue;
            // Takes up to one full stack for real; the new stack is then built from the key
            // extract returns, not from the template.
            KeyAmount taken = storage.extract(template, template.getReadOnlyStack().getMaxStackSize(), false, fuzzy);
            // When the network has none, the held stack stays where it is.
            if (taken.isEmpty()) continue;
            // The slot is filled before the old stack is routed, so that stack cannot go back into
            // the same slot.
            inventory.setItem(slots[i], ((ItemStackKey) taken.key()).toStack(taken.amount()));
            // With recycling on, the old stack goes to the network first, otherwise to the
            // inventory first; an empty stack passes through unchanged.
            ItemStack left = deliver(held, recycle ? PickupTarget.NETWORK_FIRST : PickupTarget.INVENTORY_FIRST, player, storage);
            // Whatever neither side takes is dropped as an item entity at the player's position.
            if (!left.isEmpty()) player.level().addFreshEntity(new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), left));
        }
    }
}
