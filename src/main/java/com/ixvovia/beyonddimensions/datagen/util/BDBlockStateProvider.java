/*
 * Base class for block state providers in the beyonddimensions namespace. orientedBlock gives
 * every block state one variant by turning the state's front/top orientation into a model plus x
 * and y rotations. When no x/y pair fits, it uses a second model whose top already faces west.
 * sixFaced returns a SixFacedBlock builder that supplies both models and calls back into this
 * class.
 */
package com.ixvovia.beyonddimensions.datagen.util;

import com.ixvovia.beyonddimensions.common.block.orientation.FacingRule;
import com.ixvovia.beyonddimensions.common.block.orientation.Orientation;

import java.util.function.Function;

import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.Direction;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.generators.BlockStateProvider;
import net.neoforged.neoforge.client.model.generators.ConfiguredModel;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.registries.DeferredBlock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

public abstract class BDBlockStateProvider extends BlockStateProvider {
    public BDBlockStateProvider(PackOutput output, ExistingFileHelper exFileHelper) {
        super(output, "beyonddimensions", exFileHelper);
    }

    @Override
    public abstract @NotNull String getName();

    protected SixFacedBlock sixFaced(DeferredBlock<?> block) {
        return new SixFacedBlock(this, block.get());
    }

    /**
     * 按方块状态的朝向为每个状态选模型并设置旋转角。
     */
    protected void orientedBlock(Block block, Function<BlockState, ModelFile> model) {
        orientedBlock(block, model, null);
    }

    /**
     * @param spun 需要绕前面转过的朝向所用的模型；没有时传null，遇到这类朝向会抛异常。
     */
    protected void orientedBlock(Block block, Function<BlockState, ModelFile> model, @Nullable Function<BlockState, ModelFile> spun) {
        // forAllStates runs the lambda once for each state in the block's state definition, so
        // every state gets exactly one variant.
        getVariantBuilder(block).forAllStates(state -> {
            Pose pose = pose(FacingRule.orientation(state));
            // Checked before a model is chosen, so a missing spun function fails with the state
            // named instead of a null pointer.
            if (pose.spun() && spun == null) {
                throw new IllegalStateException(state
                        + " needs a model turned around its front, which only six-faced blocks generate");
            }
            return ConfiguredModel.builder()
                    .modelFile(pose.spun() ? spun.apply(state) : model.apply(state))
                    .rotationX(pose.x())
                    .rotationY(pose.y())
                    .build();
        });
    }

    private record Pose(boolean spun, int x, int y) {
    }

    /**
     * Tries up to 2 x 4 x 4 = 32 candidates. Turns on x and y alone reach only 16 of the 24
     * front/top pairs, so the rest are found on the second pass. Example: front EAST with top UP
     * matches at x=0, y=90 in the first pass.
     */
    private static Pose pose(Orientation orientation) {
        // 先只用x、y旋转去找；找不到时改用顶面朝西的模型，也就是绕前面转过的那份再找一遍。
        for (boolean spun : new boolean[]{false, true}) {
            Direction top = spun ? Direction.WEST : Direction.UP;
            for (int x = 0; x < 360; x += 90) {
                for (int y = 0; y < 360; y += 90) {
                    Matrix4f matrix = BlockModelRotation.by(x, y).getRotation().getMatrix();
                    if (Direction.rotate(matrix, Direction.NORTH) == orientation.front()
                            && Direction.rotate(matrix, top) == orientation.top()) {
                        return new Pose(spun, x, y);
                    }
                }
            }
        }
        // Reached when front and top are not at right angles, since no rotation can then carry
        // north and the model's top onto them.
        throw new IllegalStateException("No block model rotation turns north and up into " + orientation);
    }
}
