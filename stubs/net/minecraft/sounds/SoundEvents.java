// Stand-in for Minecraft's SoundEvents: the game's sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = register("ui.button.click");

    private SoundEvents() {
    }

    private static Holder<SoundEvent> register(String name) {
        // Unregistered direct holder, unlike Minecraft.
        return new Holder.Direct<>(new SoundEvent(ResourceLocation.withDefaultNamespace(name)));
    }
}
