// Stand-in for NeoForge's BlockStateProvider: makes a mod's blockstates with the block and item models they use, and
// writes them all.
package net.neoforged.neoforge.client.model.generators;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class BlockStateProvider implements DataProvider {
    private final PackOutput output;
    private final ModelProvider<BlockModelBuilder> models;
    private final Map<Block, VariantBlockStateBuilder> registeredBlocks = new LinkedHashMap<>();

    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.models = new ModelProvider<>(output, modid, "block", BlockModelBuilder::new, existingFileHelper);
    }

    protected abstract void registerStatesAndModels();

    @Override
    public void run() throws IOException {
        registerStatesAndModels();
        models.run();
        for (var block : registeredBlocks.entrySet()) {
            output.writeJson(PackOutput.Target.RESOURCE_PACK, "blockstates", BuiltInRegistries.BLOCK.getKey(block.getKey()), block.getValue().toJson());
        }
    }

    public ModelProvider<BlockModelBuilder> models() {
        return models;
    }

    public ResourceLocation modLoc(String name) {
        return models.modLoc(name);
    }

    public VariantBlockStateBuilder getVariantBuilder(Block block) {
        return registeredBlocks.computeIfAbsent(block, VariantBlockStateBuilder::new);
    }

    /** The block's cube with its one texture, {@code block/<id>}. */
    public ModelFile cubeAll(Block block) {
        String id = BuiltInRegistries.BLOCK.getKey(block).getPath();
        // The texture is taken in the mod's namespace here, while NeoForge takes it in the block's
        // own namespace, so the two differ for a block of another namespace.
        return models.cubeAll(id, modLoc("block/" + id));
    }

    /** Every state of the block shows {@code model}, and so does its item. */
    public void simpleBlockWithItem(Block block, ModelFile model) {
        getVariantBuilder(block).forAllStates(state -> ConfiguredModel.builder().modelFile(model).build());
        simpleBlockItem(block, model);
    }

    public void simpleBlockItem(Block block, ModelFile model) {
        models.getBuilder("item/" + BuiltInRegistries.BLOCK.getKey(block).getPath()).parent(model);
    }
}
