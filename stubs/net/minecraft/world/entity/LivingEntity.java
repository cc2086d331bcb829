// Stand-in for Minecraft's LivingEntity: an entity that lives (players among them).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

import java.util.UUID;

public abstract class LivingEntity extends Entity {
    public net.minecraft.world.InteractionHand swingingArm;

    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    public void swing(net.minecraft.world.InteractionHand hand) {
        // Only records the hand.
        swingingArm = hand;
    }
}
