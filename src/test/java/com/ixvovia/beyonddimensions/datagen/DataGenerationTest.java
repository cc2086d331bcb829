/*
 * Runs Minecraft's data generator into a temporary folder and reads back the JSON it writes. Every
 * stock emitter state must map to a variant with the shared model, turned by a y rotation that
 * comes from the state's facing rule. Every registered block's loot table must name the block as
 * its first entry. Every item in the mod's namespace must have an item model. A second run, given
 * an empty folder as its existing resources, must fail, and its message must name a model.
 */
package com.ixvovia.beyonddimensions.datagen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvovia.beyonddimensions.common.block.NetStockEmitterBlock;
import com.ixvovia.beyonddimensions.common.block.orientation.FacingRule;
import com.ixvovia.beyonddimensions.common.init.BDBlocks;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.Main;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataGenerationTest {
    @TempDir
    Path out;

    /**
     * Resolves the path against the output folder and parses the file as one JSON object; a file
     * the run did not write fails with an IOException (NoSuchFileException) before any assertion.
     */
    private JsonObject read(String file) throws IOException {
        return JsonParser.parseString(Files.readString(out.resolve(file))).getAsJsonObject();
    }

    @Test
    void dataRunTurnsEachStateAsItsFacingRuleSaysAndEachBlockDropsItself() throws IOException {
        // The existing resources are the checked-in ones, so the textures the generated models
        // name can be found; the second test shows the run fails without them.
        Main.main(new String[]{"--output", out.toString(), "--existing", "src/main/resources"});

        // The model's front is north; y turns it clockwise seen from above: east 90, south 180, west 270.
        var variants = read("assets/beyonddimensions/blockstates/net_stock_emitter.json").getAsJsonObject("variants");
        for (BlockState state : BDBlocks.NET_STOCK_EMITTER.get().getStateDefinition().getPossibleStates()) {
            var front = FacingRule.orientation(state).front();
            // The key uses the rule's front rather than reading a facing property, for example
            // "facing=east,powered=true", so the generator has to name variants the same way.
            var variant = variants.getAsJsonObject("facing=" + front.getName() + ",powered=" + state.getValue(NetStockEmitterBlock.POWERED));
            assertEquals("beyonddimensions:block/net_stock_emitter", variant.get("model").getAsString());
            // A variant with no y counts as 0, the value expected for a north front.
            int y = variant.has("y") ? variant.get("y").getAsInt() : 0;
            // The expected turn is 90 times the front's index in the clockwise list: a west front
            // has index 3, so y must be 270.
            assertEquals(90 * List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST).indexOf(front), y, state.toString());
        }

        for (var block : BDBlocks.BLOCKS.getEntries()) {
            var pool = read("data/beyonddimensions/loot_table/blocks/" + block.getId().getPath() + ".json").getAsJsonArray("pools").get(0);
            assertEquals(block.getId().toString(), pool.getAsJsonObject().getAsJsonArray("entries").get(0).getAsJsonObject().get("name").getAsString());
        }
        // The whole item registry is walked, and only ids in the beyonddimensions namespace are
        // checked.
        for (var item : BuiltInRegistries.ITEM.keySet()) {
            if (item.getNamespace().equals("beyonddimensions")) {
                assertTrue(Files.exists(out.resolve("assets/beyonddimensions/models/item/" + item.getPath() + ".json")), item.toString());
            }
        }
    }

    @Test
    void aModelNamingAMissingTextureFailsTheRunWithItsName() {
        // Given no resources, the first model made (the first item's) names a texture that is not there.
        var failure = assertThrows(IllegalArgumentException.class,
                () -> Main.main(new String[]{"--output", out.toString(), "--existing", out.toString()}));
        assertTrue(failure.getMessage().contains("beyonddimensions:item/net_creater"), failure.getMessage());
    }
}
