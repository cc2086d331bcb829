// Stand-in for Minecraft's Entity: something in a level with an id and a position.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

import java.util.UUID;

public abstract class Entity {
    private Level level;
    private final UUID uuid;
    private double x;
    private double y;
    private double z;
    private boolean shiftKeyDown;
    private float yRot;
    private float xRot;
    private boolean removed;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public String getStringUUID() {
        return uuid.toString();
    }

    public abstract Component getName();

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Turns the entity: yaw (0 looks south, 90 west) and pitch (positive looks down). */
    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /** The horizontal face the entity looks at. */
    public net.minecraft.core.Direction getDirection() {
        return net.minecraft.core.Direction.fromYRot(yRot);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isSpectator() {
        return false;
    }

    /** Takes the entity out of its level (a collected item or orb). */
    public void discard() {
        // Only sets the flag; Minecraft also takes the entity out of its level.
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isAlive() {
        return !removed;
    }
}
