// Stand-in for Minecraft's ServerTickRateManager: whether the game ticks normally or is frozen by the tick command.
package net.minecraft.server;

public class ServerTickRateManager {
    private boolean frozen;

    public boolean runsNormally() {
        return !frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }
}
