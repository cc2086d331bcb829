package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.api.ids.BDConstants;
import com.ixvovia.beyonddimensions.api.ids.BDItemIds;
import com.ixvovia.beyonddimensions.common.item.MatterCompressionBall;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's items (the ones the network storage core names; the others come with the blocks-and-items issue).
 */
public final class BDItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, BDConstants.MODID);

    public static final DeferredHolder<Item, Item> SHATTERED_SPACE_TIME_CRYSTALLIZATION =
            ITEMS.register(BDItemIds.SHATTERED_SPACE_TIME_CRYSTALLIZATION, () -> new Item(new Item.Properties()));
    public static final DeferredHolder<Item, MatterCompressionBall> MATTER_COMPRESS_BALL =
            ITEMS.register(BDItemIds.MATTER_COMPRESS_BALL, () -> new MatterCompressionBall(new Item.Properties()));

    private BDItems() {
    }

    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }
}
