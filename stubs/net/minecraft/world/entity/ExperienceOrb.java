// Stand-in for Minecraft's ExperienceOrb: experience points lying in a level, put there by a run with
// Level.addFreshEntity.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

import java.util.UUID;

public class ExperienceOrb extends Entity {
    private final int value;

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        super(level, UUID.randomUUID());
        setPos(x, y, z);
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public Component getName() {
        return Component.literal("Experience Orb");
    }
}
