// The stand-in host's data run (in place of the game's data launcher): loads the mods, fires GatherDataEvent on their
// buses and runs the providers they added. Arguments: --output <folder> and --existing <the mod's resource folder,
// where models find their textures>.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        List<String> list = List.of(args);
        DataGenerator generator = new DataGenerator(Path.of(list.get(list.indexOf("--output") + 1)));
        GatherDataEvent event = new GatherDataEvent(generator, new ExistingFileHelper(Path.of(list.get(list.indexOf("--existing") + 1))));
        for (ModContainer mod : ModLoader.load().mods().values()) {
            mod.getEventBus().post(event);
        }
        generator.run();
    }
}
