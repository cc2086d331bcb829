// Stand-in for Minecraft's Player: a player in a level, with an inventory, hands, a game mode and messages shown to it.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class Player extends Entity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private boolean spectator;
    /** What the player was shown, as (text, on the action bar), newest last; a run reads it back. */
    public final List<Message> messages = new ArrayList<>();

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
        return 4.5;
    }

    /** Whether the block is within reach from the eyes, plus {@code distance}. */
    public boolean canInteractWithBlock(BlockPos pos, double distance) {
        double reach = blockInteractionRange() + distance;
        double dx = Math.max(Math.abs(getX() - (pos.getX() + 0.5)) - 0.5, 0);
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
}
