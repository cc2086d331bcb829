package com.ixvovia.beyonddimensions.common.block;

import static com.ixvovia.beyonddimensions.Play.click;
import static com.ixvovia.beyonddimensions.Play.cooking;
import static com.ixvovia.beyonddimensions.Play.ticks;
import static com.ixvovia.beyonddimensions.Play.use;
import static com.ixvovia.beyonddimensions.Play.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.UnifiedStorage;
import com.ixvovia.beyonddimensions.api.registry.BDRegistries;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.block.entity.BaseNetFurnaceBlockEntity;
import com.ixvovia.beyonddimensions.common.init.BDBlocks;
import com.ixvovia.beyonddimensions.common.init.BDItems;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;
import com.ixvovia.beyonddimensions.common.menu.NetFurnaceMenu;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FurnaceTest {
    @TempDir
    Path world;

    private MinecraftServer server;
    private ServerPlayer alex;
    private UnifiedStorage storage;

    private static ItemStackKey key(ItemLike item) {
        return new ItemStackKey(new ItemStack(item));
    }

    private void start() {
        server = new MinecraftServer(world);
        cooking(server);
        alex = Minecraft.getInstance().join(server, "Alex");
        use(alex, new ItemStack(BDItems.NET_CREATER.get()));
        storage = DimensionsNet.getPrimaryNetFromPlayer(alex.getUUID()).getUnifiedStorage();
    }

    /** Places the block, opens its menu and turns receive on through it. */
    private BaseNetFurnaceBlockEntity<?> open(Block block, BlockPos pos) {
        useOn(alex, new ItemStack(block), pos);
        useOn(alex, ItemStack.EMPTY, pos);
        menu().requestSetting(BDRegistries.MACHINE_SETTINGS.getKey(BDMachineSettings.RECEIVE.get()), 0);
        return (BaseNetFurnaceBlockEntity<?>) server.overworld().getBlockEntity(pos);
    }

    private static NetFurnaceMenu menu() {
        return (NetFurnaceMenu) Minecraft.getInstance().player.containerMenu;
    }

    /** Picks the stack up from the first hotbar slot (menu slot 27) and clicks menu slot {@code slot} with it. */
    private void clickWith(ItemStack stack, int slot) {
        alex.getInventory().setItem(0, stack);
        Minecraft.getInstance().player.getInventory().setItem(0, stack.copy());
        click(27);
        click(slot);
    }

    @Test
    void blastFurnaceAndSmokerCookOnlyTheirOwnRecipes() {
        start();
        storage.insert(key(Items.BEEF), 2, false);
        storage.insert(key(Items.RAW_IRON), 2, false);
        var blast = open(BDBlocks.NET_BLAST_FURNACE_BLOCK.get(), new BlockPos(0, 64, -3));
        clickWith(new ItemStack(Items.BEEF), menu().inputFilterSlotIds().get(0));
        clickWith(new ItemStack(Items.LAVA_BUCKET), menu().fuelStorageSlotIds().getFirst());
        var smoker = open(BDBlocks.NET_SMOKER_BLOCK.get(), new BlockPos(2, 64, -3));
        clickWith(new ItemStack(Items.BEEF), menu().inputFilterSlotIds().get(0));
        clickWith(new ItemStack(Items.RAW_IRON), menu().inputFilterSlotIds().get(1));
        clickWith(new ItemStack(Items.LAVA_BUCKET), menu().fuelStorageSlotIds().getFirst());
        ticks(server, 10);
        // The raw beef stays in the network for the blast furnace; the smoker cooks it and leaves the iron.
        assertTrue(blast.getOutputStorageSlots().isEmpty());
        assertEquals(2, smoker.getOutputStorageSlots().getStackByKey(key(Items.COOKED_BEEF)).amount());
        assertEquals(2, storage.getStackByKey(key(Items.RAW_IRON)).amount());
        // The burnt lava bucket leaves its bucket in the fuel return slot.
        assertEquals(key(Items.BUCKET), smoker.getFuelReturnSlots().getStackBySlot(0).key());
        assertTrue(smoker.getFuelStorageSlots().isEmpty());
    }

    @Test
    void furnaceKeepsItsSlotsAndProgressOverAReload() {
        start();
        var pos = new BlockPos(0, 64, -3);
        storage.insert(key(Items.RAW_IRON), 3, false);
        var furnace = open(BDBlocks.NET_FURNACE_BLOCK.get(), pos);
        clickWith(new ItemStack(Items.RAW_IRON), menu().inputFilterSlotIds().get(0));
        clickWith(new ItemStack(Items.COAL, 2), menu().fuelStorageSlotIds().getFirst());
        ticks(server, 3);
        var lane = furnace.getLane(0);
        assertEquals(new BaseNetFurnaceBlockEntity.Lane(3, 10, 38, 40), lane);

        server.stop();
        server = new MinecraftServer(world);
        cooking(server);
        var loaded = (BaseNetFurnaceBlockEntity<?>) server.overworld().getBlockEntity(pos);
        assertEquals(lane, loaded.getLane(0));
        assertEquals(key(Items.RAW_IRON), loaded.handlers()[0].getStackBySlot(0).key());
        // It cooks on from where it was.
        ticks(server, 7);
        assertEquals(1, loaded.getOutputStorageSlots().getStackByKey(key(Items.IRON_INGOT)).amount());
    }

    @Test
    void anItemWithNoRecipeIsNeitherDrawnNorPutIn() {
        start();
        var crystal = BDItems.SHATTERED_SPACE_TIME_CRYSTALLIZATION.get();
        storage.insert(key(crystal), 4, false);
        var furnace = open(BDBlocks.NET_FURNACE_BLOCK.get(), new BlockPos(0, 64, -3));
        clickWith(new ItemStack(crystal), menu().inputFilterSlotIds().get(0));
        click(menu().inputStorageSlotIds().get(0));
        ticks(server, 2);
        assertEquals(4, storage.getStackByKey(key(crystal)).amount());
        assertTrue(furnace.getInputStorageSlots().isEmpty());
        assertEquals(crystal, alex.containerMenu.getCarried().getItem());
    }
}
