/*
 * Client-to-server payload asking the server to copy or paste machine configuration with a config
 * card. With a position, it targets a block machine, and the card must be in the main hand.
 * Without one, it targets the machine item in the main hand, and the card must be in the off hand.
 * handle defers the work to the game thread. There, handleInServer checks the player's hands,
 * reach and permissions before handing off to MachineConfigCardItem's copy, paste and connected.
 */
package com.ixvovia.beyonddimensions.network.packet.c2s;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.api.machine.Machine;
import com.ixvovia.beyonddimensions.api.machine.MachineItem;
import com.ixvovia.beyonddimensions.common.item.MachineConfigCardItem;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * 配置卡使用请求。对方块操作时带上目标方块坐标，对物品操作时坐标为空
 */
public record ConfigCardPacket(Operation operation, Optional<BlockPos> pos) implements CustomPacketPayload {
    public static final Type<ConfigCardPacket> TYPE = new Type<>(BeyondDimensions.makeId("config_card"));

    /**
     * Operation travels as its enum ordinal, so reordering the constants changes the wire format.
     * Decoding indexes values() directly.
     */
    public static final StreamCodec<ByteBuf, ConfigCardPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.idMapper(i -> Operation.values()[i], Enum::ordinal), ConfigCardPacket::operation,
            ByteBufCodecs.optional(BlockPos.STREAM_CODEC), ConfigCardPacket::pos,
            ConfigCardPacket::new);

    public static ConfigCardPacket block(Operation operation, BlockPos pos) {
        return new ConfigCardPacket(operation, Optional.of(pos));
    }

    /**
     * Item requests only ever carry COPY or PASTE. useOnItem has no branch for PASTE_CONNECTED and
     * would ignore it.
     */
    public static ConfigCardPacket item(boolean paste) {
        return new ConfigCardPacket(paste ? Operation.PASTE : Operation.COPY, Optional.empty());
    }

    public static void handle(ConfigCardPacket packet, IPayloadContext context) {
        // Payload handlers may run off the game thread, so the world and inventory access is
        // queued through enqueueWork.
        context.enqueueWork(() -> packet.handleInServer(context.player()));
    }

    private void handleInServer(Player player) {
        // Requests from spectators are dropped before any hand or block checks run.
        if (player.isSpectator()) return;
        if (this.pos.isEmpty()) useOnItem(player);
        else useOnBlock(player, this.pos.get());
    }

    /** 副手持配置卡，主手为待操作的机器物品，对物品进行复制/粘贴 */
    private void useOnItem(Player player) {
        var offHand = player.getItemInHand(InteractionHand.OFF_HAND);
        var held = player.getItemInHand(InteractionHand.MAIN_HAND);
        // If either hand holds the wrong kind of item, the request is dropped without feedback.
        if (!(offHand.getItem() instanceof MachineConfigCardItem)
                || !(held.getItem() instanceof MachineItem machineItem)) return;
        var machine = machineItem.machine(held);
        if (this.operation == Operation.COPY) {
            MachineConfigCardItem.copy(player, machine, offHand);
        } else if (this.operation == Operation.PASTE) {
            MachineConfigCardItem.paste(player, List.of(machine), offHand);
        }
    }

    /**
     * 主手持配置卡对方块机器进行复制/粘贴；PASTE_CONNECTED 时连带相连的机器一起粘贴
     */
    private void useOnBlock(Player player, BlockPos pos) {
        var held = player.getItemInHand(InteractionHand.MAIN_HAND);
        var level = player.level();
        // Unloaded positions are rejected before the block entity is looked up, so the request
        // never reaches into an unloaded chunk.
        if (!(held.getItem() instanceof MachineConfigCardItem) || !level.isLoaded(pos)) return;
        // Reach test that allows one block of extra distance beyond the player's interaction
        // range.
        if (!player.canInteractWithBlock(pos, 1)) return;
        if (!level.mayInteract(player, pos)) return;
        if (!(level.getBlockEntity(pos) instanceof Machine origin)) return;
        switch (this.operation) {
            case COPY -> MachineConfigCardItem.copy(player, origin, held);
            case PASTE -> MachineConfigCardItem.paste(player, List.of(origin), held);
            case PASTE_CONNECTED -> {
                var connected = new ArrayList<Machine>();
                // A position the player may not modify, or one without a machine, is skipped
                // instead of aborting the whole paste.
                for (var connectedPos : MachineConfigCardItem.connected(level, pos)) {
                    // 每个相连格子单独校验交互权限
                    if (!level.mayInteract(player, connectedPos)) continue;
                    if (level.getBlockEntity(connectedPos) instanceof Machine machine) {
                        connected.add(machine);
                    }
                }
                // One paste call covers the whole filtered list, even when that list is empty.
                MachineConfigCardItem.paste(player, connected, held);
            }
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public enum Operation {
        /** 复制配置 */
        COPY,
        /** 粘贴配置 */
        PASTE,
        /** 连带相连的机器一起粘贴 */
        PASTE_CONNECTED,
    }
}
