/*
 * Base for machine blocks with a front face, passing every orientation question to the FacingRule
 * returned by facingRule(). That one rule adds the state properties and supplies the default
 * state, the placement state, rotation, mirroring and wrench turns, so a subclass overriding
 * facingRule() changes all of them together. Minecraft's Block constructor calls
 * createBlockStateDefinition before subclass fields are set, so an override of facingRule() should
 * not read instance fields.
 */
package com.ixvovia.beyonddimensions.common.block;

import com.ixvovia.beyonddimensions.common.block.orientation.FacingRule;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.Tags;

import org.jetbrains.annotations.NotNull;

/// 有正面朝向的机器方块
public abstract class SidedMachineBlock extends BaseMachineBlock {

    public SidedMachineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state can only be registered once the properties exist; the rule sets its
        // own starting value for them on top of an arbitrary state.
        this.registerDefaultState(this.facingRule().defaultState(this.stateDefinition.any()));
    }

    /// 机器朝向规则，默认为 [FacingRule#HORIZONTAL]。
    protected FacingRule facingRule() {
        return FacingRule.HORIZONTAL;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        this.facingRule().addProperties(builder);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext blockPlaceContext) {
        return this.facingRule().placed(this.defaultBlockState(), blockPlaceContext);
    }

    @Override
    public @NotNull BlockState rotate(BlockState blockState, Rotation rotation) {
        return this.facingRule().rotate(blockState, rotation);
    }

    @Override
    public @NotNull BlockState mirror(BlockState blockState, Mirror mirror) {
        return this.facingRule().mirror(blockState, mirror);
    }

    /// 扳手转向：按朝向规则求出转向后的状态；没有新状态时交给普通交互处理。
    @Override
    protected @NotNull ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Only items tagged as wrenches try a turn; a null from the rule means no turn applies and
        // the normal item interaction runs instead.
        BlockState turned = stack.is(Tags.Items.TOOLS_WRENCH) ? this.facingRule().turned(state) : null;
        if (turned == null) {
            return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
        }
        // The state changes on the server only; the client still gets a success result, so the use
        // counts as handled on both sides.
        if (!level.isClientSide()) {
            level.setBlockAndUpdate(pos, turned);
            // 朝向改变后让能力缓存失效
            if (level.getBlockEntity(pos) instanceof BlockEntity be) be.invalidateCapabilities();
            else level.invalidateCapabilities(pos);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }
}
