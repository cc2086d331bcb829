// Stand-in for NeoForge's ExistingFileHelper: whether a resource that a generated file names exists, in the mod's
// resource folder that the data run was given or, for the game's namespace, in the game's resources on the class path.
package net.neoforged.neoforge.common.data;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;

public class ExistingFileHelper {
    private final Path existingPack;

    public ExistingFileHelper(Path existingPack) {
        this.existingPack = existingPack;
    }

    /** Whether {@code assets/<namespace>/<prefix>/<path><suffix>} exists, e.g. a texture's PNG. */
    public boolean exists(ResourceLocation loc, String pathSuffix, String pathPrefix) {
        String file = "assets/" + loc.getNamespace() + "/" + pathPrefix + "/" + loc.getPath() + pathSuffix;
        // Unlike NeoForge's, this finds no tracked generated files.
        return loc.getNamespace().equals("minecraft")
                ? ExistingFileHelper.class.getClassLoader().getResource(file) != null
                : Files.isRegularFile(existingPack.resolve(file));
    }
}
