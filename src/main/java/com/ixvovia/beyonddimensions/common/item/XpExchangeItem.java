package com.ixvovia.beyonddimensions.common.item;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.UnifiedStorage;
import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey;
import com.ixvovia.beyonddimensions.common.init.BDDataComponents;
import com.ixvovia.beyonddimensions.common.init.BDFluids;
import com.ixvovia.beyonddimensions.common.init.BDMenus;
import com.ixvovia.beyonddimensions.common.menu.ItemMachineMenu;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * The experience exchanger; menus take it as the experience fluid. Using it opens its menu; with keep on, in a player's
 * inventory it holds the player's level at its target with the primary network's experience fluid.
 */
public class XpExchangeItem extends Item {
    public XpExchangeItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer server) ItemMachineMenu.open(server, ItemMachineMenu.slot(player, hand), BDMenus.Xp_Exchange_Menu.get());
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Runs on the server only, for players only, and only while the keep flag is set; a stack
        // without the flag counts as off.
        if (level.isClientSide() || !(entity instanceof ServerPlayer player) || !stack.getOrDefault(BDDataComponents.XP_KEEP.get(), false)) return;
        DimensionsNet net = DimensionsNet.getPrimaryNetFromPlayer(player.getUUID());
        if (net == null) return;
        UnifiedStorage storage = net.getUnifiedStorage();
        // The amount of 1 only names the fluid; the amount to move is passed separately to extract
        // and insert.
        FluidStackKey xp = new FluidStackKey(new FluidStack(BDFluids.XP_FLUID.source(), 1));
        // Whole points only: a bar left just short of full by the float progress does not count as the next level.
        long have = points(player.experienceLevel) + (long) (player.experienceProgress * player.getXpNeededForNextLevel());
        // A stack with no target reads as level 0, so every point the player has is above target
        // and goes into the network.
        long missing = points(stack.getOrDefault(BDDataComponents.XP_TARGET.get(), 0)) - have;
        // One point is one mB of the experience fluid, as the net hopper stores collected orbs.
        if (missing > 0) {
            // Extract returns what was actually taken, which may be less than missing when the
            // network runs short; only that much is given.
            player.giveExperiencePoints((int) storage.extract(xp, missing, false, false).amount());
        } else if (missing < 0) {
            // Insert returns the part not accepted, so adding the negative missing takes away
            // exactly what was stored: missing -100 with 30 refused gives 30 - 100 = -70 points.
            player.giveExperiencePoints((int) (storage.insert(xp, -missing, false).amount() + missing));
        }
    }

    /** The experience points from level 0 to the start of {@code level}. */
    private static long points(long level) {
        // Three level bands, 0 to 16, 17 to 31 and 32 up: level 16 is 352 points, level 17 is 394,
        // level 32 is 1628.
        return level <= 16 ? level * level + 6 * level
                : level <= 31 ? (long) (2.5 * level * level - 40.5 * level + 360)
                : (long) (4.5 * level * level - 162.5 * level + 2220);
    }
}
