/*
 * Client-side handlers for the machine config card. On a main-hand use key press, it turns Ctrl
 * and Shift into copy, paste or paste-connected for the targeted machine and sends that to the
 * server. Holding a machine item with the card in the offhand sends an item packet instead. In
 * both cases the vanilla use is cancelled but the arm still swings. While Ctrl is held with the
 * card, each frame outlines the machines connected to the target, green if the card fits its type
 * and red otherwise. That list is cached in static fields keyed by start position and game tick,
 * so the search runs at most once per tick per target.
 */
package com.ixvovia.beyonddimensions.client.event.listener;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.ixvovia.beyonddimensions.api.machine.Machine;
import com.ixvovia.beyonddimensions.api.machine.MachineItem;
import com.ixvovia.beyonddimensions.common.item.MachineConfigCardItem;
import com.ixvovia.beyonddimensions.network.packet.c2s.ConfigCardPacket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * 配置卡客户端监听
 * 右键机器复制/粘贴配置，按住 Ctrl 时预览相连的机器
 */
@EventBusSubscriber(modid = "beyonddimensions", value = Dist.CLIENT)
public class ConfigCardListener {

    /**
     * Start position of the cached outline. It stays null until the first computation, so the
     * first equals check in connected always misses and triggers a search.
     */
    @Nullable
    private static BlockPos outlinedFrom;
    /** {@link #connected} 最近一次计算时的游戏刻 */
    private static long outlinedTick;
    /** 按 outlinedFrom/outlinedTick 缓存的相连机器位置 */
    private static List<BlockPos> outlined = List.of();

    /**
     * 取消原版的使用操作并由服务端处理配置卡，同时手动挥臂。
     */
    @SubscribeEvent
    public static void onUse(InputEvent.InteractionKeyMappingTriggered event) {
        // Only main-hand use-key presses are handled; attack or pick-block presses and offhand
        // passes fall through to vanilla.
        if (!event.isUseItem() || event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Spectators keep the vanilla behaviour.
        if (player == null || player.isSpectator()) {
            return;
        }
        ItemStack main = player.getMainHandItem();
        ConfigCardPacket.Operation op;
        if (main.getItem() instanceof MachineConfigCardItem) {
            BlockPos pos = targetMachine(mc);
            // Looking at anything but a machine block entity leaves the use event uncancelled, so
            // vanilla handling proceeds.
            if (pos == null) {
                return;
            }
            // Ctrl takes priority over Shift: Ctrl+Shift gives PASTE_CONNECTED, Shift alone gives
            // PASTE, and neither gives COPY.
            op = Screen.hasControlDown() ? ConfigCardPacket.Operation.PASTE_CONNECTED
                    : player.isShiftKeyDown() ? ConfigCardPacket.Operation.PASTE
                    : ConfigCardPacket.Operation.COPY;
            PacketDistributor.sendToServer(ConfigCardPacket.block(op, pos));
        } else if (main.getItem() instanceof MachineItem
                && player.getOffhandItem().getItem() instanceof MachineConfigCardItem) {
            // No position is sent, only the Shift state, because the target here is the held
            // machine item rather than a block.
            PacketDistributor.sendToServer(ConfigCardPacket.item(player.isShiftKeyDown()));
        } else {
            return;
        }
        // Cancelling stops vanilla from also running the use action; setSwingHand keeps the arm
        // animation that cancelling would otherwise suppress.
        event.setCanceled(true);
        event.setSwingHand(true);
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The handler fires for every render stage, but it draws only once per frame, at the
        // after-translucent stage.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // No preview while any screen is open or Ctrl is up, matching the Ctrl gate for
        // PASTE_CONNECTED in onUse.
        if (player == null || mc.screen != null || !Screen.hasControlDown()) {
            return;
        }
        ItemStack card = player.getMainHandItem();
        if (!(card.getItem() instanceof MachineConfigCardItem)) {
            return;
        }
        BlockPos target = targetMachine(mc);
        // The block entity is fetched again and pattern-matched to Machine to read machineType,
        // since targetMachine returns only the position.
        if (target == null || !(player.level().getBlockEntity(target) instanceof Machine machine)) {
            return;
        }
        List<BlockPos> machines = connected(player.level(), target);
        boolean fits = MachineConfigCardItem.fits(card, machine.machineType());
        // 可粘贴为绿, 类型不符为红。RGBA: 红, 绿, 蓝, 不透明度
        float red = fits ? 0.35F : 1.0F;
        float green = fits ? 1.0F : 0.35F;
        float blue = 0.35F;
        float alpha = 1.0F;

        PoseStack poseStack = event.getPoseStack();
        Vec3 camPos = event.getCamera().getPosition();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        VertexConsumer lines = buffers.getBuffer(RenderType.lines());
        poseStack.pushPose();
        // Boxes are built in world coordinates, so shifting by the negative camera position makes
        // them camera-relative as the pose stack expects.
        poseStack.translate(-camPos.x, -camPos.y, -camPos.z);
        for (BlockPos p : machines) {
            // inflate(0.004) pushes each box slightly past the block faces so its lines are not
            // hidden by the block's own surfaces.
            LevelRenderer.renderLineBox(poseStack, lines, new AABB(p).inflate(0.004D), red, green, blue, alpha);
        }
        poseStack.popPose();

        // Flushes the line buffer now so the boxes are drawn within this stage, not whenever the
        // shared buffer source next ends its batch.
        buffers.endBatch(RenderType.lines());
    }

    @Nullable
    private static BlockPos targetMachine(Minecraft mc) {
        // Returns null for a miss, an entity hit or a non-machine block. The position comes back
        // only when its block entity is a Machine.
        if (mc.level == null || !(mc.hitResult instanceof BlockHitResult hit)
                || hit.getType() != HitResult.Type.BLOCK) {
            return null;
        }
        return mc.level.getBlockEntity(hit.getBlockPos()) instanceof Machine ? hit.getBlockPos() : null;
    }

    /** 渲染每帧都调, 只在 (起点,游戏刻) 变化时才重新计算相连机器 */
    private static List<BlockPos> connected(Level level, BlockPos from) {
        long tick = level.getGameTime();
        // Example: aiming at the same machine for three frames within tick 100 runs the search
        // once; moving to tick 101 or a new target runs it again.
        if (!from.equals(outlinedFrom) || tick != outlinedTick) {
            outlined = MachineConfigCardItem.connected(level, from);
            outlinedFrom = from;
            outlinedTick = tick;
        }
        return outlined;
    }
}
