/*
 * Drives the machine config card as a player would. A plain use copies a machine's settings onto
 * the card; shift use pastes onto the aimed machine of the same type, and ctrl use pastes onto
 * every touching machine of that type. Before each test, four emitters are placed: three touching
 * in a row and one apart. A alone is switched to BELOW and fuzzy, so a paste shows up as those
 * values on the others. The helpers keep both sides in step: hold sets the same stacks in the
 * server and client hands, and lookAt puts both players at the same spot and angle. Results are
 * read from the server machines, the card's contents, the translation key of Alex's last message,
 * or the line vertices of a rendered frame.
 */
package com.ixvovia.beyonddimensions.common.item;

import static com.ixvovia.beyonddimensions.Play.ticks;
import static com.ixvovia.beyonddimensions.Play.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovia.beyonddimensions.api.machine.Machine;
import com.ixvovia.beyonddimensions.common.init.BDBlocks;
import com.ixvovia.beyonddimensions.common.init.BDDataComponents;
import com.ixvovia.beyonddimensions.common.init.BDItems;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.machine.setting.EmitMode;
import com.ixvovia.beyonddimensions.common.machine.setting.FuzzyMode;
import com.ixvovia.beyonddimensions.common.machine.setting.PickupTarget;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The config card as a player uses it: the use key on the client, the packet, the server's work. */
class MachineConfigCardTest {
    /**
     * Messages are checked by translation key, not by rendered text; every expected key starts
     * with this prefix.
     */
    private static final String MSG = "msg.beyonddimensions.machine_config_card.";
    /** A row of touching emitters, at eye height north of the player; and one apart from them. */
    private static final BlockPos A = new BlockPos(0, 65, -2);
    /**
     * B and C each step one block east, so A, B and C touch in a line; APART has two empty blocks
     * between it and C.
     */
    private static final BlockPos B = A.relative(Direction.EAST);
    private static final BlockPos C = B.relative(Direction.EAST);
    private static final BlockPos APART = new BlockPos(5, 65, -2);

    @TempDir
    Path world;
    MinecraftServer server;
    Minecraft mc = Minecraft.getInstance();
    ServerPlayer alex;

    @BeforeEach
    void start() {
        server = new MinecraftServer(world);
        alex = mc.join(server, "Alex");
        // All four emitters start with the same defaults. A's BELOW is easy to tell from the
        // default AT_LEAST the others keep.
        for (var pos : List.of(A, B, C, APART)) useOn(alex, new ItemStack(BDBlocks.NET_STOCK_EMITTER.get()), pos);
        machine(A).setSetting(BDMachineSettings.EMIT.get(), EmitMode.BELOW);
        machine(A).setSetting(BDMachineSettings.FUZZY.get(), FuzzyMode.ENABLE);
    }

    @AfterEach
    void stop() {
        // holdKeys takes shift, then ctrl. Both are released before stopping, because the client
        // instance is shared and a key left down would change the next test's uses.
        mc.holdKeys(false, false);
        server.stop();
    }

    @Test
    void useCopiesTheMachineOntoTheCardAndItsTooltipListsTheSettings() {
        hold(new ItemStack(BDItems.MACHINE_CONFIG_CARD.get()), ItemStack.EMPTY);
        // With no key held, the use copies A: the card records the emitter type, and the copied
        // message goes to the action bar.
        useLookingAt(A);
        var card = alex.getMainHandItem();
        assertEquals(BDMachineTypes.NET_STOCK_EMITTER.get(), MachineConfigCardItem.contents(card).type());
        assertEquals(MSG + "copied", lastMessage());
        assertTrue(alex.messages.getLast().actionBar());
        // The click is the card's: the game's use is cancelled and the hand swings.
        assertEquals(InteractionHand.MAIN_HAND, mc.player.swingingArm);

        // The first tooltip line is skipped. The rest come in this order, with two setting lines,
        // one for each setting copied from A.
        var lines = card.getTooltipLines(Item.TooltipContext.EMPTY, alex, TooltipFlag.NORMAL);
        var tip = "tooltip.beyonddimensions.machine_config_card.";
        assertEquals(List.of(tip + "machine", tip + "setting", tip + "setting", tip + "block", tip + "connected", tip + "item"),
                lines.subList(1, lines.size()).stream().map(MachineConfigCardTest::key).toList());
        // The second setting line's second argument is the value text, and its key is "on".
        assertEquals(tip + "on", key((Component) ((MutableComponent) lines.get(3)).getArgs()[1]));
    }

    @Test
    void shiftUsePastesOntoAMachineOfTheSameTypeOnly() {
        hold(new ItemStack(BDItems.MACHINE_CONFIG_CARD.get()), ItemStack.EMPTY);
        // Shift use with a card that holds nothing pastes nothing and reports empty.
        mc.holdKeys(true, false);
        useLookingAt(B);
        assertEquals(MSG + "empty", lastMessage());

        mc.holdKeys(false, false);
        // Copy A with no key held, then shift use on B. B takes both of A's settings, while C,
        // which was not aimed at, keeps AT_LEAST.
        useLookingAt(A);
        mc.holdKeys(true, false);
        useLookingAt(B);
        assertEquals(MSG + "pasted", lastMessage());
        assertEquals(EmitMode.BELOW, machine(B).setting(BDMachineSettings.EMIT.get()));
        assertEquals(FuzzyMode.ENABLE, machine(B).setting(BDMachineSettings.FUZZY.get()));
        assertEquals(EmitMode.AT_LEAST, machine(C).setting(BDMachineSettings.EMIT.get()));

        // A card of the magnet is refused by an emitter.
        var card = new ItemStack(BDItems.MACHINE_CONFIG_CARD.get());
        // With the magnet item in the main hand and the card in the off hand, the plain use copies
        // the magnet, not A. Shift use with that card on C then reports a mismatch.
        hold(new ItemStack(BDItems.NET_MAGNET_ITEM.get()), card);
        mc.holdKeys(false, false);
        useLookingAt(A);
        hold(card, ItemStack.EMPTY);
        mc.holdKeys(true, false);
        useLookingAt(C);
        assertEquals(MSG + "mismatch", lastMessage());
        assertEquals(EmitMode.AT_LEAST, machine(C).setting(BDMachineSettings.EMIT.get()));
    }

    @Test
    void ctrlUsePastesOntoEveryTouchingMachineOfTheType() {
        hold(new ItemStack(BDItems.MACHINE_CONFIG_CARD.get()), ItemStack.EMPTY);
        useLookingAt(A);
        mc.holdKeys(false, true);
        // Ctrl use on C reaches every emitter chained to it by touching. That is 3 machines,
        // counted in the message, while APART, beyond the gap, keeps AT_LEAST.
        useLookingAt(C);
        assertEquals(MSG + "pasted_connected", lastMessage());
        assertEquals(3, ((MutableComponent) alex.messages.getLast().text()).getArgs()[0]);
        assertEquals(EmitMode.BELOW, machine(B).setting(BDMachineSettings.EMIT.get()));
        assertEquals(EmitMode.BELOW, machine(C).setting(BDMachineSettings.EMIT.get()));
        assertEquals(EmitMode.AT_LEAST, machine(APART).setting(BDMachineSettings.EMIT.get()));
    }

    @Test
    void withTheCardInTheOffHandUseCopiesFromAndShiftUsePastesOntoTheMachineItem() {
        var magnet = new ItemStack(BDItems.NET_MAGNET_ITEM.get());
        // The magnet's own setting is changed first, so a value pasted later can only have come
        // through the card.
        BDItems.NET_MAGNET_ITEM.get().machine(magnet).setSetting(BDMachineSettings.PICKUP_TARGET.get(), PickupTarget.INVENTORY_ONLY);
        hold(magnet, new ItemStack(BDItems.MACHINE_CONFIG_CARD.get()));
        // With the card in the off hand, the use copies the main-hand item instead of the aimed A,
        // so the card holds the magnet type.
        useLookingAt(A);
        assertEquals(BDMachineTypes.NET_MAGNET.get(), MachineConfigCardItem.contents(alex.getOffhandItem()).type());

        // A new magnet goes in the main hand, with the filled card kept in the off hand; shift use
        // writes into the item's MACHINE_SETTINGS component.
        hold(new ItemStack(BDItems.NET_MAGNET_ITEM.get()), alex.getOffhandItem());
        mc.holdKeys(true, false);
        useLookingAt(A);
        assertEquals(PickupTarget.INVENTORY_ONLY,
                alex.getMainHandItem().get(BDDataComponents.MACHINE_SETTINGS).get(BDMachineSettings.PICKUP_TARGET.get()));
        assertEquals(MSG + "pasted", lastMessage());
    }

    @Test
    void holdingCtrlOutlinesTheConnectedMachinesGreenWhereTheCardFitsAndRedWhereNot() {
        hold(new ItemStack(BDItems.MACHINE_CONFIG_CARD.get()), ItemStack.EMPTY);
        useLookingAt(A);
        ticks(server, 1);
        // With no modifier held, the frame draws no outlines.
        assertEquals(Map.of(), outlines());
        mc.holdKeys(false, true);
        // With ctrl held and an emitter card, the three touching emitters get green boxes; APART
        // is not connected to A and gets none.
        assertEquals(Map.of(A, true, B, true, C, true), outlines());

        // A card copied from the magnet item, then moved to the main hand, fits no emitter, so the
        // same three boxes are drawn red.
        hold(new ItemStack(BDItems.NET_MAGNET_ITEM.get()), new ItemStack(BDItems.MACHINE_CONFIG_CARD.get()));
        mc.holdKeys(false, false);
        useLookingAt(A);
        hold(alex.getOffhandItem(), ItemStack.EMPTY);
        mc.holdKeys(false, true);
        assertEquals(Map.of(A, false, B, false, C, false), outlines());
    }

    @Test
    void serverLeavesBlocksItMayNotChangeAndRefusesAnOversizedConfig() {
        var card = new ItemStack(BDItems.MACHINE_CONFIG_CARD.get());
        hold(card, ItemStack.EMPTY);
        // Not loaded, out of reach as the server sees the player, under spawn protection: the card stays empty.
        server.overworld().setChunkLoaded(A, false);
        useLookingAt(A);
        server.overworld().setChunkLoaded(A, true);
        server.setSpawnProtection(16);
        useLookingAt(A);
        server.setSpawnProtection(0);
        lookAt(A);
        // The client still stands in front of A, but the server's Alex moves 22 blocks south, so
        // only the server finds A out of reach.
        alex.setPos(0, 64, 20);
        mc.startUseItem();
        // A card that still holds nothing, and no message, show that all three uses were refused
        // without a word.
        assertNull(MachineConfigCardItem.contents(card));
        assertTrue(alex.messages.isEmpty());

        // A magnet-type item whose export writes a tag far larger than any real config.
        var huge = new NetMachineItem(new Item.Properties(), BDMachineTypes.NET_MAGNET) {
            @Override
            public void exportConfig(ItemStack stack, CompoundTag output, HolderLookup.Provider registries) {
                // NBT strings hold at most 64 KiB each: five of 60000 bytes go over the 256 KiB limit.
                for (int i = 0; i < 5; i++) output.putString("notes" + i, "x".repeat(60_000));
            }
        };
        // With this item in the main hand and the card in the off hand, the use tries to copy the
        // item. It is refused as too large, and the card stays empty.
        hold(new ItemStack(huge), card);
        useLookingAt(A);
        assertEquals(MSG + "too_large", lastMessage());
        assertNull(MachineConfigCardItem.contents(card));
    }

    private Machine machine(BlockPos pos) {
        // Reads the server's block entity, where settings are applied, not the client's copy.
        return (Machine) server.overworld().getBlockEntity(pos);
    }

    /** The same stacks in the hands on both sides, as the game keeps them. */
    private void hold(ItemStack main, ItemStack off) {
        alex.setItemInHand(InteractionHand.MAIN_HAND, main);
        alex.setItemInHand(InteractionHand.OFF_HAND, off);
        // The client hands get copies, so the two sides do not share one stack object.
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, main.copy());
        mc.player.setItemInHand(InteractionHand.OFF_HAND, off.copy());
    }

    /** Stands two blocks south of the block, eyes level with its middle, looking north at it. */
    private void lookAt(BlockPos pos) {
        for (var player : List.of(alex, mc.player)) {
            // Feet 1.12 below the block plus the 1.62 eye height used in outlines puts the eyes
            // 0.5 up, at the block's middle. The z offset of 2.5 stands two blocks south of its
            // centre, and yaw 180 faces north.
            player.setPos(pos.getX() + 0.5, pos.getY() - 1.12, pos.getZ() + 2.5);
            player.setRot(180, 0);
        }
    }

    private void useLookingAt(BlockPos pos) {
        lookAt(pos);
        // startUseItem performs the client's use with whatever modifier keys are held; its effects
        // are then read on the server side.
        mc.startUseItem();
    }

    private String lastMessage() {
        // getLast throws if Alex has received no message, so each call also asserts that one
        // arrived.
        return key(alex.messages.getLast().text());
    }

    private static String key(Component text) {
        return ((MutableComponent) text).getKey();
    }

    /** A frame's outlines: each box's block, and whether it is green (red otherwise). */
    private Map<BlockPos, Boolean> outlines() {
        mc.renderLevel();
        // Only vertices drawn in the lines render type are taken, after one client frame.
        var vertices = mc.renderBuffers().bufferSource().drawn(RenderType.lines());
        var boxes = new HashMap<BlockPos, Boolean>();
        // Each box is 24 vertices, its first at its low corner, relative to the camera at the player's eyes.
        for (int i = 0; i < vertices.size(); i += 24) {
            var low = vertices.get(i);
            // Adding the player's position and the 1.62 eye height turns the camera-relative
            // corner back into world coordinates. The 0.01 nudge keeps containing from rounding a
            // corner at an exact block edge into the block below it.
            boxes.put(BlockPos.containing(low.x() + mc.player.getX() + 0.01, low.y() + mc.player.getY() + 1.62 + 0.01,
                    low.z() + mc.player.getZ() + 0.01), low.green() == 1.0f);
        }
        return boxes;
    }
}
