// Stand-in for Minecraft's Minecraft: the client half of the host. A client joins a server as a player; it then holds
// a client level mirrored from the server's overworld, a LocalPlayer for the same profile and the current screen; and
// its font.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;

    @Nullable
    public ClientLevel level;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public Screen screen;
    @Nullable
    private net.minecraft.client.multiplayer.ClientPacketListener connection;
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
    public final Font font = new Font();
    /** What the player looks at, picked again each frame and at each use. */
    @Nullable
    public net.minecraft.world.phys.HitResult hitResult;
    private final net.minecraft.client.renderer.RenderBuffers renderBuffers = new net.minecraft.client.renderer.RenderBuffers();

    public static synchronized Minecraft getInstance() {
        // Created on first call here; Minecraft sets its instance in the constructor.
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** Logs in to the server as {@code name}; returns the server's player for the same profile. */
    public ServerPlayer join(MinecraftServer server, String name) {
        ServerPlayer serverPlayer = server.addPlayer(name);
        setScreen(null);
        connection = new net.minecraft.client.multiplayer.ClientPacketListener();
        level = new ClientLevel(connection);
        player = new LocalPlayer(level, serverPlayer);
        level.addPlayer(player);
        server.overworld().setClient(level);
        return serverPlayer;
    }

    /** Shows a screen (null shows the world); the screen is laid out at a 640 x 360 GUI size (a 1920 x 1080 window at GUI scale 3). */
    public void setScreen(@Nullable Screen next) {
        if (screen != null) {
            screen.removed();
        }
        screen = next;
        if (next != null) {
            next.init(this, 640, 360);
        }
    }

    @Nullable
    public net.minecraft.client.multiplayer.ClientPacketListener getConnection() {
        return connection;
    }

    public net.minecraft.client.renderer.RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    /** Holds Shift and Ctrl down (or lets go); Shift is also the sneak key, so the player sneaks on both sides. */
    public void holdKeys(boolean shift, boolean control) {
        Screen.setModifiers(shift, control);
        player.setShiftKeyDown(shift);
        serverPlayer().setShiftKeyDown(shift);
    }

    /** A key pressed and let go with no screen shown: the key mappings bound to it count a click; then a client tick. */
    public void pressKey(int keyCode) {
        if (screen == null) {
            KeyMapping.click(keyCode);
        }
        tick();
    }

    /** One client tick: its tick event on the game bus (the host's client has no work of its own). */
    public void tick() {
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ClientTickEvent.Post());
    }

    /**
     * The use key pressed. For each hand the game bus hears it first: a listener may cancel it (and ask for a swing).
     * Otherwise the held item is used on the block looked at, then in the air, on the server as the use packets do.
     */
    public void startUseItem() {
        hitResult = pick();
        ServerPlayer self = serverPlayer();
        for (var hand : net.minecraft.world.InteractionHand.values()) {
            var event = net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(
                    new net.neoforged.neoforge.client.event.InputEvent.InteractionKeyMappingTriggered(true, hand));
            if (event.isCanceled()) {
                if (event.shouldSwingHand()) {
                    player.swing(hand);
                }
                return;
            }
            var held = self.getItemInHand(hand);
            // Unlike Minecraft: no swing after a consuming use, empty hands and failed block uses
            // still try useItem.
            if (hitResult instanceof BlockHitResult hit && hit.getType() == net.minecraft.world.phys.HitResult.Type.BLOCK
                    && self.gameMode.useItemOn(self, self.level(), held, hand, hit).consumesAction()
                    || self.gameMode.useItem(self, self.level(), held, hand).consumesAction()) {
                return;
            }
        }
    }

    /** Draws a frame of the world seen from the player's eyes: the level's stages in order, each on the game bus. */
    public void renderLevel() {
        hitResult = pick();
        renderBuffers.bufferSource().clear();
        // Eye height stays 1.62 while sneaking; Minecraft's camera follows the pose.
        var camera = new net.minecraft.client.Camera(new Vec3(player.getX(), player.getY() + 1.62, player.getZ()));
        for (var stage : net.neoforged.neoforge.client.event.RenderLevelStageEvent.Stage.values()) {
            net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.RenderLevelStageEvent(
                    stage, new com.mojang.blaze3d.vertex.PoseStack(), camera));
        }
    }

    /** The first block along the player's look within reach (and the face the look enters), else a miss. */
    private BlockHitResult pick() {
        double yaw = Math.toRadians(player.getYRot());
        double pitch = Math.toRadians(player.getXRot());
        double dx = -Math.sin(yaw) * Math.cos(pitch);
        double dy = -Math.sin(pitch);
        double dz = Math.cos(yaw) * Math.cos(pitch);
        double eyeY = player.getY() + 1.62;
        BlockPos last = BlockPos.containing(player.getX(), eyeY, player.getZ());
        Vec3 at = null;
        // Any non-air block counts as a full cube, probed every 0.01; a step crossing two
        // boundaries gets UP, not the true face.
        for (double t = 0; t <= player.blockInteractionRange(); t += 0.01) {
            at = new Vec3(player.getX() + dx * t, eyeY + dy * t, player.getZ() + dz * t);
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            if (!level.getBlockState(pos).isAir()) {
                Direction face = Direction.fromDelta(last.getX() - pos.getX(), last.getY() - pos.getY(), last.getZ() - pos.getZ());
                return new BlockHitResult(at, face == null ? Direction.UP : face, pos, false);
            }
            last = pos;
        }
        return BlockHitResult.miss(at, Direction.UP, last);
    }

    private ServerPlayer serverPlayer() {
        return net.neoforged.neoforge.server.ServerLifecycleHooks.getCurrentServer().getPlayer(player.getUUID());
    }
}
