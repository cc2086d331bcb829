/*
 * Copies a machine's exported settings onto an item stack and pastes them back onto machines of
 * the same type. copy stores the machine type's registry key and an NBT snapshot in a data
 * component, and refuses snapshots over the size cap. paste reads that component, compares its
 * type with the first target, and applies a fresh copy of the snapshot to each target. connected
 * gathers same-type machines touching a start block by breadth-first search, bounded by the scan
 * limit, which gives paste a ready list. The tooltip decodes the stored settings through the
 * type's setting entries to show each value.
 */
package com.ixvovia.beyonddimensions.common.item;

import com.ixvovia.beyonddimensions.api.machine.Machine;
import com.ixvovia.beyonddimensions.api.machine.MachineSettings;
import com.ixvovia.beyonddimensions.api.machine.MachineType;
import com.ixvovia.beyonddimensions.api.machine.SettingEditor;
import com.ixvovia.beyonddimensions.api.registry.BDRegistries;
import com.ixvovia.beyonddimensions.common.component.MachineConfigCardContents;
import com.ixvovia.beyonddimensions.common.init.BDDataComponents;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 配置卡: 复制机器设置，并粘贴到同类机器上。支持复制的机器需满足两个条件:
 * 1. 机器方块实体实现{@link Machine};
 * 2. 注册了相应的{@link MachineType}。
 */
public class MachineConfigCardItem extends Item {
    /** 连接机器扫描的上限: 扫描量必须受限。 */
    public static final int CONNECTED_LIMIT = 256;
    /** 配置大小上限 (256 KiB)。 */
    public static final int MAX_CONFIG_BYTES = 256 * 1024;

    public MachineConfigCardItem(Properties properties) {
        super(properties);
    }

    /**
     * Returns null when the card has never been filled, which fits, paste and the tooltip all
     * treat as an empty card.
     */
    @Nullable
    public static MachineConfigCardContents contents(ItemStack stack) {
        return stack.get(BDDataComponents.MACHINE_CONFIG_CARD);
    }

    /** 是否已录入、且属于给定的机器类型。 */
    public static boolean fits(ItemStack card, MachineType type) {
        var c = contents(card);
        return c != null && c.type() == type;
    }

    /**
     * 复制:读取{@link Machine#exportConfig}写入物品堆。
     */
    public static void copy(Player player, Machine machine, ItemStack card) {
        // A machine type missing from the registry yields no key, so the copy stops silently,
        // leaving the card unchanged and giving no feedback.
        var typeId = BDRegistries.MACHINE_TYPES.getKey(machine.machineType());
        if (typeId == null) {
            return;
        }
        var config = new CompoundTag();
        machine.exportConfig(config, player.registryAccess());
        // This is the serialized NBT size. For example, a 300 KiB export is 307200 bytes, above
        // 262144, so the card stays unchanged and the message shows 300 and 256 after integer
        // division.
        int bytes = config.sizeInBytes();
        if (bytes > MAX_CONFIG_BYTES) {
            feedback(player, Component.translatable(
                    "msg.beyonddimensions.machine_config_card.too_large", bytes / 1024, MAX_CONFIG_BYTES / 1024));
            return;
        }
        // Setting the component replaces whatever the card held before, even a config for another
        // machine type.
        card.set(BDDataComponents.MACHINE_CONFIG_CARD, new MachineConfigCardContents(typeId, config));
        feedback(player, Component.translatable(
                "msg.beyonddimensions.machine_config_card.copied", machine.machineType().displayName()));
    }

    /**
     * 粘贴: 把配置应用到列表内所有机器。配置类型须与首台机器一致。
     *
     * @return 是否应用成功
     */
    public static boolean paste(Player player, List<? extends Machine> machines, ItemStack card) {
        if (machines.isEmpty()) {
            return false;
        }
        // Only the first machine's type is compared with the card; later entries in the list are
        // not checked here.
        var type = machines.getFirst().machineType();
        var contents = contents(card);
        if (contents == null) {
            feedback(player, Component.translatable("msg.beyonddimensions.machine_config_card.empty"));
            return false;
        }
        if (contents.type() != type) {
            feedback(player, Component.translatable(
                    "msg.beyonddimensions.machine_config_card.mismatch", cardMachineName(contents), type.displayName()));
            return false;
        }
        var config = contents.config();
        for (var machine : machines) {
            // Each machine gets its own copy so that a machine that keeps or edits the tag cannot
            // alter the card's stored config or another machine's.
            machine.applyConfig(config.copy(), player.registryAccess()); // 每台一份拷贝
        }
        // A single target gets the plain message, while several get one that also reports how many
        // were changed.
        feedback(player, machines.size() == 1
                ? Component.translatable("msg.beyonddimensions.machine_config_card.pasted", type.displayName())
                : Component.translatable("msg.beyonddimensions.machine_config_card.pasted_connected",
                        machines.size(), type.displayName()));
        return true;
    }

    /**
     * 收集与起点方块连接的同类型机器位置（含起点），BFS，有界于{@link #CONNECTED_LIMIT}。
     */
    public static List<BlockPos> connected(Level level, BlockPos start) {
        // A start that is not a machine returns an empty list, so paste would then do nothing and
        // return false.
        if (!(level.getBlockEntity(start) instanceof Machine seed)) {
            return List.of();
        }
        var type = seed.machineType();
        var result = new ArrayList<BlockPos>();
        var seen = new HashSet<BlockPos>();
        var queue = new ArrayDeque<BlockPos>();
        // The start is marked seen before the search so that a neighbour never queues it again.
        seen.add(start);
        queue.add(start);
        // The cap is checked at each dequeue, so the result holds at most 256 positions; anything
        // still queued at that point is dropped.
        while (!queue.isEmpty() && result.size() < CONNECTED_LIMIT) {
            var pos = queue.poll();
            result.add(pos);
            for (var dir : Direction.values()) {
                var next = pos.relative(dir);
                // Adding to seen first means each position is tested once, including positions
                // rejected for being unloaded, not a machine, or of another type.
                if (seen.add(next) && level.isLoaded(next)
                        && level.getBlockEntity(next) instanceof Machine m && m.machineType() == type) {
                    queue.add(next);
                }
            }
        }
        return result;
    }

    private static Component cardMachineName(MachineConfigCardContents contents) {
        return contents.type() != null
                ? contents.type().displayName()
                : Component.literal(contents.machineType().toString()); // 类型不存在: 原样显示键
    }

    private static void feedback(Player player, Component message) {
        player.displayClientMessage(message, true); // 作为抬头文字
        // A null player argument excludes no one from hearing the click, including the player who
        // used the card.
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.PLAYERS, 0.3f, 1f);
    }

    @Override
    public void appendHoverText(@NotNull ItemStack stack, @NotNull TooltipContext context,
            @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        var contents = contents(stack);
        if (contents == null) {
            tooltip.add(Component.translatable("tooltip.beyonddimensions.machine_config_card.empty")
                    .withStyle(ChatFormatting.GRAY));
        } else {
            tooltip.add(Component.translatable("tooltip.beyonddimensions.machine_config_card.machine",
                    cardMachineName(contents)).withStyle(ChatFormatting.AQUA));
            // 逐项列出每个设置的取值
            var type = contents.type();
            var config = contents.config();
            // Settings are listed only when the type still resolves and the config holds a
            // settings compound; otherwise only the name line appears.
            if (type != null && config.contains("settings", Tag.TAG_COMPOUND)) {
                var settings = MachineSettings.fromTag(config.getCompound("settings"));
                for (var entry : type.settings()) {
                    tooltip.add(settingLine(entry, settings));
                }
            }
        }
        // These three hint lines are added whether or not the card is filled.
        tooltip.add(Component.translatable("tooltip.beyonddimensions.machine_config_card.block")
                .withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.translatable("tooltip.beyonddimensions.machine_config_card.connected")
                .withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.translatable("tooltip.beyonddimensions.machine_config_card.item")
                .withStyle(ChatFormatting.DARK_GRAY));
    }

    /** 一个设置在配置卡提示中的读数行: 名称 + 取值。 */
    private static <T> Component settingLine(MachineType.Entry<T> entry, MachineSettings settings) {
        var value = entry.valueIn(settings);
        // The switch has no default, so it must cover every editor kind; adding a kind to
        // SettingEditor needs a new case here.
        Component shown = switch (entry.editor()) {
            case SettingEditor.Choice<T> choice -> Component.translatable(choice.optionLabel().apply(value));
            case SettingEditor.OnOff<T> onOff -> Component.translatable(value.equals(onOff.on())
                    ? "tooltip.beyonddimensions.machine_config_card.on"
                    : "tooltip.beyonddimensions.machine_config_card.off");
            // Numeric settings are shown as the raw long from the editor's converter, without
            // translation.
            case SettingEditor.NumberField<T> number -> Component.literal(Long.toString(number.toLong().applyAsLong(value)));
        };
        return Component.translatable("tooltip.beyonddimensions.machine_config_card.setting",
                Component.translatable(entry.labelKey()), shown).withStyle(ChatFormatting.GRAY);
    }
}
