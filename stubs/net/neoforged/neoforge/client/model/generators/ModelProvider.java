// Stand-in for NeoForge's ModelProvider: makes a mod's models, by default in its kind's folder (block or item), and
// writes them as model JSON.
package net.neoforged.neoforge.client.model.generators;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class ModelProvider<T extends ModelBuilder<T>> implements DataProvider {
    private final PackOutput output;
    private final String modid;
    private final String folder;
    private final BiFunction<ResourceLocation, ExistingFileHelper, T> factory;
    private final ExistingFileHelper existingFileHelper;
    private final Map<ResourceLocation, T> generatedModels = new LinkedHashMap<>();

    protected ModelProvider(PackOutput output, String modid, String folder, BiFunction<ResourceLocation, ExistingFileHelper, T> factory,
                            ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
        this.folder = folder;
        this.factory = factory;
        this.existingFileHelper = existingFileHelper;
    }

    /** None here: a blockstate provider's models are made by the blockstate provider. */
    protected void registerModels() {
    }

    /** The model {@code path}, in the mod's namespace unless it names one, in the kind's folder unless it has one. */
    public T getBuilder(String path) {
        ResourceLocation id = path.contains(":") ? ResourceLocation.parse(path) : modLoc(path);
        ResourceLocation loc = id.getPath().contains("/") ? id : ResourceLocation.fromNamespaceAndPath(id.getNamespace(), folder + "/" + id.getPath());
        return generatedModels.computeIfAbsent(loc, l -> factory.apply(l, existingFileHelper));
    }

    public ResourceLocation modLoc(String name) {
        return ResourceLocation.fromNamespaceAndPath(modid, name);
    }

    public ResourceLocation mcLoc(String name) {
        return ResourceLocation.withDefaultNamespace(name);
    }

    public T withExistingParent(String name, String parent) {
        return withExistingParent(name, ResourceLocation.parse(parent));
    }

    public T withExistingParent(String name, ResourceLocation parent) {
        // There is no check that the parent model exists here, unlike NeoForge, which throws for a
        // parent it cannot find among known or generated models.
        return getBuilder(name).parent(new ModelFile(parent) {
        });
    }

    public T cube(String name, ResourceLocation down, ResourceLocation up, ResourceLocation north, ResourceLocation south,
                  ResourceLocation east, ResourceLocation west) {
        return withExistingParent(name, mcLoc("block/cube")).texture("down", down).texture("up", up)
                .texture("north", north).texture("south", south).texture("east", east).texture("west", west);
    }

    public T cubeAll(String name, ResourceLocation texture) {
        return withExistingParent(name, mcLoc("block/cube_all")).texture("all", texture);
    }

    @Override
    public void run() throws IOException {
        registerModels();
        for (T model : generatedModels.values()) {
            output.writeJson(PackOutput.Target.RESOURCE_PACK, "models", model.getLocation(), model.toJson());
        }
    }

    @Override
    public String getName() {
        return "Models: " + modid;
    }
}
