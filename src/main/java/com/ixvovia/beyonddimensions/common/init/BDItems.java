package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.api.ids.BDConstants;
import com.ixvovia.beyonddimensions.api.ids.BDItemIds;
import com.ixvovia.beyonddimensions.common.item.MatterCompressionBall;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's items.
 */
public final class BDItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(BDConstants.MODID);

    public static final DeferredItem<Item> SHATTERED_SPACE_TIME_CRYSTALLIZATION =
            ITEMS.register(BDItemIds.SHATTERED_SPACE_TIME_CRYSTALLIZATION, () -> new Item(new Item.Properties()));
    public static final DeferredItem<MatterCompressionBall> MATTER_COMPRESS_BALL =
            ITEMS.register(BDItemIds.MATTER_COMPRESS_BALL, () -> new MatterCompressionBall(new Item.Properties()));

    private BDItems() {
    }

    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }
}
