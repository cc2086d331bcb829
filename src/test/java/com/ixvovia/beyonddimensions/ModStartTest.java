/*
 * Loads the mod through ModLoader and checks what that fills in. It verifies the exact counts of
 * machine settings and machine types, and that the bottom-side setting is the entry registered as
 * side_bottom. It also checks that the machine_settings data component exists and round-trips one
 * setting through its tag form.
 */
package com.ixvovia.beyonddimensions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovia.beyonddimensions.api.machine.MachineSettings;
import com.ixvovia.beyonddimensions.api.registry.BDRegistries;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;
import com.ixvovia.beyonddimensions.common.machine.RelativeSide;
import com.ixvovia.beyonddimensions.common.machine.setting.EmitMode;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;

class ModStartTest {
    @Test
    void startFillsTheRegistries() {
        ModLoader.load();
        // These are exact counts, so adding or removing a setting or a machine type means changing
        // them here.
        assertEquals(22, BDRegistries.MACHINE_SETTINGS.size());
        assertEquals(11, BDRegistries.MACHINE_TYPES.size());
        assertSame(BDMachineSettings.side(RelativeSide.BOTTOM).get(),
                BDRegistries.MACHINE_SETTINGS.get(BeyondDimensions.makeId("side_bottom")));
        assertTrue(BuiltInRegistries.DATA_COMPONENT_TYPE.containsKey(BeyondDimensions.makeId("machine_settings")));

        // Settings are saved under their registry ids, so a saved machine reads them back.
        MachineSettings settings = MachineSettings.EMPTY.with(BDMachineSettings.EMIT.get(), EmitMode.BELOW);
        // The tag key is the setting's registry id and the value is the enum constant's name.
        // Renaming either one changes what is written.
        assertEquals("BELOW", settings.toTag().getString("beyonddimensions:emit"));
        assertEquals(settings, MachineSettings.fromTag(settings.toTag()));
    }
}
