/*
 * Queues every item on one deferred item register, each under an id from BDItemIds; no item is
 * built until the item registry fills, and the holders resolve only after that. Most entries go
 * through registerItem, whose factory receives properties made and passed in by the register,
 * while two entries build their own Item.Properties inside a supplier. The inviters share one
 * class and the item machines share another; within each group, only the role or machine type
 * handed to the constructor sets the entries apart. register(IEventBus) attaches the register to
 * the mod bus, and with it the fluid bucket that BDFluids queues here.
 */
package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.api.dimensionnet.NetPermissionlevel;
import com.ixvovia.beyonddimensions.api.ids.BDConstants;
import com.ixvovia.beyonddimensions.api.ids.BDItemIds;
import com.ixvovia.beyonddimensions.common.item.MachineConfigCardItem;
import com.ixvovia.beyonddimensions.common.item.MatterCompressionBall;
import com.ixvovia.beyonddimensions.common.item.NetCreaterItem;
import com.ixvovia.beyonddimensions.common.item.NetInviterItem;
import com.ixvovia.beyonddimensions.common.item.NetMachineItem;
import com.ixvovia.beyonddimensions.common.item.NetTerminalItem;
import com.ixvovia.beyonddimensions.common.item.XpExchangeItem;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's items; each block's item is registered with the block in {@link BDBlocks}. Items whose own class this
 * part of the mod does not hold are plain items.
 */
public final class BDItems {
    /**
     * Declared first: every field below registers into it during static initialisation, and
     * BDFluids adds its bucket to it as well.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(BDConstants.MODID);

    public static final DeferredItem<NetCreaterItem> NET_CREATER = ITEMS.registerItem(BDItemIds.NET_CREATER, NetCreaterItem::new);
    /**
     * Same class as the manager inviter; the permission level passed here is the only difference.
     */
    public static final DeferredItem<NetInviterItem> NET_MEMBER_INVITER =
            ITEMS.registerItem(BDItemIds.NET_MEMBER_INVITER, p -> new NetInviterItem(p, NetPermissionlevel.Member));
    public static final DeferredItem<NetInviterItem> NET_MANAGER_INVITER =
            ITEMS.registerItem(BDItemIds.NET_MANAGER_INVITER, p -> new NetInviterItem(p, NetPermissionlevel.Manager));
    public static final DeferredItem<Item> UNSTABLE_SPACE_TIME_FRAGMENT = ITEMS.registerItem(BDItemIds.UNSTABLE_SPACE_TIME_FRAGMENT, Item::new);
    public static final DeferredItem<Item> STABLE_SPACE_TIME_FRAGMENT = ITEMS.registerItem(BDItemIds.STABLE_SPACE_TIME_FRAGMENT, Item::new);
    public static final DeferredItem<Item> SPACE_TIME_STABLE_FRAME = ITEMS.registerItem(BDItemIds.SPACE_TIME_STABLE_FRAME, Item::new);
    /**
     * Builds its own default properties in the supplier instead of taking the ones registerItem
     * would pass.
     */
    public static final DeferredItem<Item> SHATTERED_SPACE_TIME_CRYSTALLIZATION =
            ITEMS.register(BDItemIds.SHATTERED_SPACE_TIME_CRYSTALLIZATION, () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> SPACE_TIME_BAR = ITEMS.registerItem(BDItemIds.SPACE_TIME_BAR, Item::new);
    public static final DeferredItem<NetTerminalItem> NET_TERMINAL_ITEM = ITEMS.registerItem(BDItemIds.NET_TERMINAL_ITEM, NetTerminalItem::new);
    public static final DeferredItem<Item> NET_GIFTER = ITEMS.registerItem(BDItemIds.NET_GIFTER, Item::new);
    public static final DeferredItem<Item> NET_DESTROYER = ITEMS.registerItem(BDItemIds.NET_DESTROYER, Item::new);
    public static final DeferredItem<MatterCompressionBall> MATTER_COMPRESS_BALL =
            ITEMS.register(BDItemIds.MATTER_COMPRESS_BALL, () -> new MatterCompressionBall(new Item.Properties()));
    /**
     * The machine type goes in as a supplier that the item resolves only when asked, so the
     * machine types need not be registered when this item is built.
     */
    public static final DeferredItem<NetMachineItem> NET_MAGNET_ITEM =
            ITEMS.registerItem(BDItemIds.NET_MAGNET_ITEM, p -> new NetMachineItem(p, BDMachineTypes.NET_MAGNET));
    public static final DeferredItem<NetMachineItem> NET_FEEDER_ITEM =
            ITEMS.registerItem(BDItemIds.NET_FEEDER_ITEM, p -> new NetMachineItem(p, BDMachineTypes.NET_FEEDER));
    public static final DeferredItem<NetMachineItem> NET_RESTOCKER_ITEM =
            ITEMS.registerItem(BDItemIds.NET_RESTOCKER_ITEM, p -> new NetMachineItem(p, BDMachineTypes.NET_RESTOCKER));
    public static final DeferredItem<XpExchangeItem> XP_EXCHANGE_ITEM = ITEMS.registerItem(BDItemIds.XP_EXCHANGE_ITEM, XpExchangeItem::new);
    public static final DeferredItem<MachineConfigCardItem> MACHINE_CONFIG_CARD = ITEMS.registerItem(BDItemIds.MACHINE_CONFIG_CARD, MachineConfigCardItem::new);

    private BDItems() {
    }

    /**
     * Must run with the mod bus before item registration; the fluid bucket queued by BDFluids is
     * registered by this call too, since it sits in ITEMS.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }
}
