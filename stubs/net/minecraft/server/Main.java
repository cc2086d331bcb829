// The stand-in host's start (in place of the game's launcher): boots the host, loads the mods on the class path and
// prints what each registry holds for them.
package net.minecraft.server;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModLoader;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) {
        ModLoader loader = ModLoader.load();
        System.out.println("Loaded mods: " + loader.mods().keySet());
        for (Registry<?> registry : BuiltInRegistries.registries()) {
            var own = registry.keySet().stream().filter(id -> loader.mods().containsKey(id.getNamespace())).toList();
            if (!own.isEmpty()) {
                System.out.println(registry.key().location() + " (" + own.size() + "):");
                own.stream().map(ResourceLocation::toString).forEach(id -> System.out.println("  " + id));
            }
        }
    }
}
