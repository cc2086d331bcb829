// Stand-in for Minecraft's PackOutput: the data run's output folder, under which generated JSON files are written.
package net.minecraft.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;

public class PackOutput {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private final Path outputFolder;

    public PackOutput(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    /** Writes {@code json} to {@code <data or assets>/<namespace>/<kind>/<path>.json}. */
    public void writeJson(Target target, String kind, ResourceLocation id, JsonElement json) throws IOException {
        // Keys keep their insertion order here; the game's saveStable sorts them.
        Path file = outputFolder.resolve(target == Target.DATA_PACK ? "data" : "assets").resolve(id.getNamespace()).resolve(kind)
                .resolve(id.getPath() + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, GSON.toJson(json) + "\n");
    }

    public enum Target {
        DATA_PACK, RESOURCE_PACK
    }
}
