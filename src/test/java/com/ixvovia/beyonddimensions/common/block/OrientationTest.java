/*
 * Checks how sided machine blocks choose and change their front and top. This covers placement
 * from the player's look, a turn by an item tagged as a wrench, and structure rotation and
 * mirroring of the block state. A local factory builds minimal SidedMachineBlock subclasses for
 * the FREE and UPRIGHT rules, while the HORIZONTAL case uses the real stock emitter. Each result
 * is read back as an Orientation through FacingRule.orientation, and once from the client level as
 * well.
 */
package com.ixvovia.beyonddimensions.common.block;

import static com.ixvovia.beyonddimensions.Play.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovia.beyonddimensions.common.block.orientation.FacingRule;
import com.ixvovia.beyonddimensions.common.block.orientation.Orientation;
import com.ixvovia.beyonddimensions.common.init.BDBlocks;
import com.ixvovia.beyonddimensions.common.init.BDItems;
import com.ixvovia.beyonddimensions.common.menu.NetStockEmitterMenu;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.Tags;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OrientationTest {
    @TempDir
    Path world;

    /** A machine block with the given rule (no machine in this part of the mod uses FREE or UPRIGHT). */
    private static SidedMachineBlock machine(FacingRule rule) {
        // Only the rule is overridden; newBlockEntity returns null, so these test blocks carry no
        // block entity, and the orientation checks need none.
        return new SidedMachineBlock(BlockBehaviour.Properties.of()) {
            @Override
            protected FacingRule facingRule() {
                return rule;
            }

            @Override
            public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
                return null;
            }
        };
    }

    @Test
    void placedFacingThePlayerAndTurnedByAWrench() {
        var server = new MinecraftServer(world);
        var mc = Minecraft.getInstance();
        var alex = mc.join(server, "Alex");
        var level = server.overworld();
        // The wrench uses below depend on this binding, which tags the space time bar as a wrench.
        BuiltInRegistries.ITEM.bindTags(Map.of(Tags.Items.TOOLS_WRENCH, List.<Item>of(BDItems.SPACE_TIME_BAR.get())));
        var wrench = new ItemStack(BDItems.SPACE_TIME_BAR.get());

        // FREE: looking down puts the front up, its top the way the player faces; the wrench turns it about its front.
        var free = new BlockPos(0, 64, 0);
        // setRot takes yaw then pitch: yaw 90 faces west and pitch 80 looks steeply down, which
        // FREE turns into front UP with top WEST.
        alex.setRot(90, 80);
        useOn(alex, new ItemStack(new BlockItem(machine(FacingRule.FREE), new Item.Properties())), free);
        assertEquals(new Orientation(Direction.UP, Direction.WEST), FacingRule.orientation(level.getBlockState(free)));
        // One wrench turn keeps the front UP and moves the top from WEST to NORTH.
        useOn(alex, wrench, free);
        assertEquals(new Orientation(Direction.UP, Direction.NORTH), FacingRule.orientation(level.getBlockState(free)));
        // The client level must hold the same state, so the turn reached the client, not only the
        // server.
        assertEquals(level.getBlockState(free), mc.level.getBlockState(free));

        // UPRIGHT turns only while its front is up or down.
        var upright = new BlockPos(3, 64, 0);
        // Looking level and south, UPRIGHT places the front NORTH and the top UP; with a sideways
        // front, the wrench use must leave the state exactly as placed.
        alex.setRot(0, 0);
        useOn(alex, new ItemStack(new BlockItem(machine(FacingRule.UPRIGHT), new Item.Properties())), upright);
        BlockState placed = level.getBlockState(upright);
        assertEquals(new Orientation(Direction.NORTH, Direction.UP), FacingRule.orientation(placed));
        alex.setRot(0, 0);
        useOn(alex, wrench, upright);
        assertEquals(placed, level.getBlockState(upright));

        // HORIZONTAL (the emitter) has no turn: the wrench use opens its menu instead.
        var emitter = new BlockPos(6, 64, 0);
        // The emitter keeps its placed state after the wrench use, and the server-side player ends
        // up with its menu open.
        useOn(alex, new ItemStack(BDBlocks.NET_STOCK_EMITTER.get()), emitter);
        BlockState emitterState = level.getBlockState(emitter);
        useOn(alex, wrench, emitter);
        assertEquals(emitterState, level.getBlockState(emitter));
        assertTrue(alex.containerMenu instanceof NetStockEmitterMenu);

        // Rotating and mirroring a structure carries front and top along.
        BlockState turned = level.getBlockState(free).rotate(Rotation.CLOCKWISE_90);
        assertEquals(new Orientation(Direction.UP, Direction.EAST), FacingRule.orientation(turned));
        assertEquals(new Orientation(Direction.UP, Direction.WEST), FacingRule.orientation(turned.mirror(Mirror.FRONT_BACK)));
        // The emitter was placed while Alex looked south at yaw 0, so its front is NORTH; half a
        // turn makes it SOUTH.
        assertEquals(Direction.SOUTH, FacingRule.orientation(emitterState.rotate(Rotation.CLOCKWISE_180)).front());
    }
}
