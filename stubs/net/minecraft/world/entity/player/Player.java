// Stand-in for Minecraft's Player: a player in a level, with an inventory, hands, a game mode and messages shown to it.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private boolean spectator;
    /** What the player was shown, as (text, on the action bar), newest last; a run reads it back. */
    public final List<Message> messages = new ArrayList<>();
    /** The open menu, or null while none is. */
    @org.jetbrains.annotations.Nullable
    public net.minecraft.world.inventory.AbstractContainerMenu containerMenu;

    public record Message(Component text, boolean actionBar) {
    }

    protected Player(Level level, UUID uuid, String name) {
        super(level, uuid);
        this.name = name;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    private final net.minecraft.world.food.FoodData foodData = new net.minecraft.world.food.FoodData();
    /** The experience level and the progress (0 to 1) toward the next one. */
    public int experienceLevel;
    public float experienceProgress;

    public net.minecraft.world.food.FoodData getFoodData() {
        return foodData;
    }

    /** Eats one of the stack: its food goes into the food data. */
    public ItemStack eat(Level level, ItemStack stack, net.minecraft.world.food.FoodProperties food) {
        // Unlike Minecraft, no sound or stat, and creative mode still uses up the item.
        foodData.eat(food);
        stack.shrink(1);
        return stack;
    }

    /** The points from this level to the next: 7 + 2 a level, then 5 a level from 15 and 9 a level from 30. */
    public int getXpNeededForNextLevel() {
        return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9
                : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    /** Adds (or, when negative, takes) points, moving through the levels as the progress passes 1 or 0. */
    public void giveExperiencePoints(int points) {
        experienceProgress += (float) points / getXpNeededForNextLevel();
        while (experienceProgress < 0 && experienceLevel > 0) {
            float below = experienceProgress * getXpNeededForNextLevel();
            experienceLevel--;
            experienceProgress = 1 + below / getXpNeededForNextLevel();
        }
        while (experienceProgress >= 1) {
            experienceProgress = (experienceProgress - 1) * getXpNeededForNextLevel();
            experienceLevel++;
            experienceProgress /= getXpNeededForNextLevel();
        }
        experienceProgress = Math.max(0, experienceProgress);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.getItem(Inventory.SLOT_OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.SLOT_OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    @Override
    public boolean isSpectator() {
        return spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    public double blockInteractionRange() {
        // Fixed here; Minecraft reads an attribute, 4.5 by default and 5 in creative.
        return 4.5;
    }

    /** Whether the block is within reach from the eyes, plus {@code distance}. */
    public boolean canInteractWithBlock(BlockPos pos, double distance) {
        double reach = blockInteractionRange() + distance;
        double dx = Math.max(Math.abs(getX() - (pos.getX() + 0.5)) - 0.5, 0);
        // Eyes are fixed at 1.62 above the feet; Minecraft lowers them while crouching.
        double dy = Math.max(Math.abs(getY() + 1.62 - (pos.getY() + 0.5)) - 0.5, 0);
        double dz = Math.max(Math.abs(getZ() - (pos.getZ() + 0.5)) - 0.5, 0);
        return dx * dx + dy * dy + dz * dz < reach * reach;
    }

    public void displayClientMessage(Component text, boolean actionBar) {
        messages.add(new Message(text, actionBar));
    }

    public void sendSystemMessage(Component text) {
        displayClientMessage(text, false);
    }

    /** Opens a menu; only the server's player can (NeoForge's form with the extra data for the client's menu). */
    public java.util.OptionalInt openMenu(@org.jetbrains.annotations.Nullable net.minecraft.world.MenuProvider provider,
            java.util.function.Consumer<net.minecraft.network.RegistryFriendlyByteBuf> extraDataWriter) {
        return java.util.OptionalInt.empty();
    }

    /** Uses the item in the hand on another entity (a right click on it). */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        // Unlike Minecraft, the target's own interact and the spectator check are skipped.
        ItemStack stack = getItemInHand(hand);
        return target instanceof LivingEntity living && !stack.isEmpty()
                ? stack.getItem().interactLivingEntity(stack, this, living, hand) : InteractionResult.PASS;
    }
}
