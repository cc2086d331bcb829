/*
 * Block entity of a redstone emitter that watches how much of one marked item the dimension
 * network holds. Each work cycle, workContent asks shouldEmit, which reads the amount through
 * amount() and compares it with threshold under the EMIT setting; the POWERED state property is
 * rewritten only when that answer changes. The mark slot and threshold are kept both in saved
 * block data and in exported machine config, and NetStockEmitterMenu is given this entity and its
 * live mark slot.
 */
package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.UnifiedStorage;
import com.ixvovia.beyonddimensions.api.machine.MachineType;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.common.block.NetStockEmitterBlock;
import com.ixvovia.beyonddimensions.common.init.BDBlockEntities;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.machine.setting.EmitMode;
import com.ixvovia.beyonddimensions.common.machine.setting.FuzzyMode;
import com.ixvovia.beyonddimensions.common.menu.NetStockEmitterMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/// 网络库存发射器：按标记槽物品在维度网络中的存量，每 5 游戏刻（[#getTicksPerWork]）更新一次红石输出。
/// [#threshold]：阈值（≥0）；[EmitMode]（AT_LEAST/BELOW）：AT_LEAST 存量≥阈值亮，BELOW 存量<阈值亮。
/// [FuzzyMode]=ENABLE 时用 [UnifiedStorage#getFuzzyMatches] 累加所有模糊匹配项的存量。
public class NetStockEmitterBlockEntity extends BaseMachineBlockEntity implements MenuProvider {

    private static final String MARK = "mark";
    private static final String THRESHOLD = "threshold";

    /// 标记槽 1 格：放入的物品作为被观测量。
    private final StackHandler markSlot = new StackHandler(1) {
        // Marks the block entity changed on the server whenever the marked item changes, so the
        // new mark gets saved; with no level or on the client nothing happens.
        @Override public void onChange() {
            if (NetStockEmitterBlockEntity.this.level != null && !NetStockEmitterBlockEntity.this.level.isClientSide()) {
                NetStockEmitterBlockEntity.this.level.blockEntityChanged(NetStockEmitterBlockEntity.this.worldPosition);
            }
        }
    };
    /// 阈值（≥0），存量与之比较，按 [EmitMode] 决定输出。
    private long threshold = 1L;

    public NetStockEmitterBlockEntity(BlockPos pos, BlockState blockState) {
        super(BDBlockEntities.NET_STOCK_EMITTER_BLOCK_ENTITY.get(), pos, blockState);
    }

    @Override
    public MachineType machineType() {
        return BDMachineTypes.NET_STOCK_EMITTER.get();
    }

    public StackHandler getMarkSlot() {
        return this.markSlot;
    }

    public long getThreshold() {
        return this.threshold;
    }

    /// 直设阈值：钳最小 0；未变化时跳过写回免无谓 setChanged
    public void setThreshold(long threshold) {
        // Negative input is clamped, so setThreshold(-5) stores 0, and in AT_LEAST mode any
        // non-negative stored amount then lights the emitter.
        long next = Math.max(0L, threshold);
        if (this.threshold == next) return;
        this.threshold = next;
        this.setChanged();
    }

    /// 存量：标记物品在网络中的数量（无网或无标记物品返回 0）；模糊模式下累加所有模糊匹配项（[UnifiedStorage#getFuzzyMatches]）
    public long amount() {
        DimensionsNet net = this.getNet();
        // Slot 0 is the only slot; an empty slot yields an empty key, which ends the count at 0
        // before the storage is read.
        IStackKey<?> key = this.markSlot.getStackBySlot(0).key();
        if (net == null || key.isEmpty()) return 0L;
        UnifiedStorage storage = net.getUnifiedStorage();
        // With fuzzy mode off, the exact key's stored amount is returned directly.
        if (this.setting(BDMachineSettings.FUZZY.get()) != FuzzyMode.ENABLE) return storage.getStackByKey(key).amount();
        long sum = 0L;
        for (KeyAmount each : storage.getFuzzyMatches(key)) {
            // Amounts are added one match at a time, so with matches of Long.MAX_VALUE and 1 the
            // sum wraps negative after the second and the loop stops there.
            sum += each.amount();
            if (sum < 0L) return Long.MAX_VALUE; // 饱和封顶，免 long 回绕伪判未达阈值
        }
        return sum;
    }

    /// 按 [EmitMode] 判定是否亮：AT_LEAST 存量≥阈值、BELOW 存量<阈值。无网/无标记物品恒 false（灭）。
    public boolean shouldEmit() {
        DimensionsNet net = this.getNet();
        IStackKey<?> key = this.markSlot.getStackBySlot(0).key();
        // The net and key are checked here as well, because relying on amount() returning 0 would
        // make BELOW mode light with any positive threshold when there is no net or no mark.
        if (net == null || key.isEmpty()) return false;
        long have = this.amount();
        return switch (this.setting(BDMachineSettings.EMIT.get())) {
            case AT_LEAST -> have >= this.threshold;
            case BELOW -> have < this.threshold;
        };
    }

    @Override
    public int getTicksPerWork() {
        return 5;
    }

    @Override
    public void workContent() {
        super.workContent();
        // 仅在亮灭变化时写方块状态并触发邻接更新
        if (this.level == null) return;
        boolean emit = this.shouldEmit();
        BlockState state = this.getBlockState();
        if (state.getValue(NetStockEmitterBlock.POWERED) != emit) {
            // Block.UPDATE_ALL notifies neighbouring blocks, so redstone rereads the output, and
            // sends the new state to clients.
            this.level.setBlock(this.worldPosition, state.setValue(NetStockEmitterBlock.POWERED, emit), Block.UPDATE_ALL);
        }
    }

    @Override
    public void exportConfig(net.minecraft.nbt.CompoundTag config, net.minecraft.core.HolderLookup.Provider registries) {
        super.exportConfig(config, registries);
        // Exported config carries the same mark and threshold as saved data, so applying it to
        // another emitter copies the watched item and its limit.
        config.put(MARK, this.markSlot.serializeNBT(registries));
        config.putLong(THRESHOLD, this.threshold);
    }

    @Override
    public void applyConfig(net.minecraft.nbt.CompoundTag config, net.minecraft.core.HolderLookup.Provider registries) {
        super.applyConfig(config, registries);
        // Each entry is applied only when present with the expected tag type, so a partial config
        // leaves the other value unchanged; the threshold is clamped as in setThreshold, and
        // setChanged runs even if nothing was read.
        if (config.contains(MARK, net.minecraft.nbt.Tag.TAG_COMPOUND)) this.markSlot.deserializeNBT(registries, config.getCompound(MARK));
        if (config.contains(THRESHOLD, net.minecraft.nbt.Tag.TAG_LONG)) this.threshold = Math.max(0L, config.getLong(THRESHOLD));
        this.setChanged();
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // The mark is always read, and getCompound yields an empty compound when the key is
        // absent; a missing threshold keeps the current value, 1 on a new entity.
        this.markSlot.deserializeNBT(registries, tag.getCompound(MARK));
        if (tag.contains(THRESHOLD, CompoundTag.TAG_LONG)) this.threshold = Math.max(0L, tag.getLong(THRESHOLD));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put(MARK, this.markSlot.serializeNBT(registries));
        tag.putLong(THRESHOLD, this.threshold);
    }

    @Override
    public @NotNull Component getDisplayName() {
        return Component.translatable("menu.title.beyonddimensions.stock_emitter_menu");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, @NotNull Inventory playerInventory, @NotNull Player player) {
        // The menu receives this entity and its mark slot rather than copies, so changes made
        // through the menu act on the block itself.
        return new NetStockEmitterMenu(containerId, playerInventory, this.markSlot, this);
    }
}
