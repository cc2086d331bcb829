package com.ixvovia.beyonddimensions.common.item;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.api.dimensionnet.rule.InsertPlan;
import com.ixvovia.beyonddimensions.api.dimensionnet.rule.UnifiedStorageRules;
import com.ixvovia.beyonddimensions.api.storage.key.impl.EnergyStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;

import net.minecraft.world.item.Item;

/**
 * A ball of compressed matter: a network does not store it, but releases its energy. Each ball put into a network
 * becomes {@link #ENERGY} energy in that network's storage; balls whose energy does not fit stay out.
 */
public class MatterCompressionBall extends Item {
    /**
     * Per ball: a stack of 64 becomes 640,000 energy.
     */
    public static final long ENERGY = 10_000;

    public MatterCompressionBall(Properties properties) {
        super(properties);
    }

    /**
     * Must be called once while rules are set up. The key matches any item stack whose item is
     * this class or a subclass.
     */
    public static void registerStorageRule() {
        UnifiedStorageRules.insertMatching(BeyondDimensions.makeId("matter_compression"),
                key -> key instanceof ItemStackKey item && item.getReadOnlyStack().getItem() instanceof MatterCompressionBall,
                request -> InsertPlan.convert(1).add(EnergyStackKey.INSTANCE, ENERGY));
    }
}
