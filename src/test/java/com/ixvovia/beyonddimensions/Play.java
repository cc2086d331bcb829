package com.ixvovia.beyonddimensions;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.crafting.SmokingRecipe;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** What a player does in the stand-in host, in the words of the tests. */
public final class Play {
    private Play() {
    }

    /** Right click on the top face of the block at {@code pos} with {@code held} in the main hand. */
    public static InteractionResult useOn(ServerPlayer player, ItemStack held, BlockPos pos) {
        // The stack goes in the hand first, so code that reads the player's hand sees the same
        // stack that is passed in.
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return player.gameMode.useItemOn(player, player.level(), held, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /** Right click in the air with {@code held}. */
    public static InteractionResult use(ServerPlayer player, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return player.gameMode.useItem(player, player.level(), held, InteractionHand.MAIN_HAND);
    }

    /** A left click on a slot of the client's open menu. */
    public static void click(int slot) {
        var mc = Minecraft.getInstance();
        // Button 0 with PICKUP is a plain left click.
        mc.gameMode.handleInventoryMouseClick(mc.player.containerMenu.containerId, slot, 0, ClickType.PICKUP, mc.player);
    }

    /** The server's cooking recipes and fuels, as a data pack gives them (shorter times than the game's). */
    public static void cooking(MinecraftServer server) {
        // This replaces every recipe, so afterwards only these four exist. Smelting raw iron takes
        // 10 ticks and the others take 5.
        server.getRecipeManager().replaceRecipes(java.util.List.of(
                new RecipeHolder<>(ResourceLocation.withDefaultNamespace("iron_ingot"), new SmeltingRecipe(Ingredient.of(Items.RAW_IRON), new ItemStack(Items.IRON_INGOT), 10)),
                new RecipeHolder<>(ResourceLocation.withDefaultNamespace("cooked_beef"), new SmeltingRecipe(Ingredient.of(Items.BEEF), new ItemStack(Items.COOKED_BEEF), 5)),
                new RecipeHolder<>(ResourceLocation.withDefaultNamespace("iron_ingot_blasting"), new BlastingRecipe(Ingredient.of(Items.RAW_IRON), new ItemStack(Items.IRON_INGOT), 5)),
                new RecipeHolder<>(ResourceLocation.withDefaultNamespace("cooked_beef_smoking"), new SmokingRecipe(Ingredient.of(Items.BEEF), new ItemStack(Items.COOKED_BEEF), 5))));
        // In a furnace, coal's 40 ticks cook 4 raw iron at 10 ticks each, and a lava bucket's 100
        // ticks cook 10.
        server.getRecipeManager().setBurnTime(Items.COAL, 40);
        server.getRecipeManager().setBurnTime(Items.LAVA_BUCKET, 100);
    }

    public static void ticks(MinecraftServer server, int count) {
        // A count of 0 or less runs no tick.
        for (int i = 0; i < count; i++) server.tickServer();
    }
}
