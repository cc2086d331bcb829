/*
 * Links a machine block's six relative faces to their side-mode settings. face fetches the
 * registered setting for one RelativeSide; isFace and hasSides scan all six sides. mode turns an
 * absolute Direction into a RelativeSide through the block state's orientation and reads that
 * face's setting, and mirrored swaps the left and right modes.
 */
package com.ixvovia.beyonddimensions.common.machine;

import com.ixvovia.beyonddimensions.api.machine.Machine;
import com.ixvovia.beyonddimensions.api.machine.MachineSetting;
import com.ixvovia.beyonddimensions.api.machine.MachineSettings;
import com.ixvovia.beyonddimensions.api.machine.MachineType;
import com.ixvovia.beyonddimensions.common.block.orientation.FacingRule;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;
import com.ixvovia.beyonddimensions.common.machine.setting.SideMode;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public final class MachineSides {
    private static final RelativeSide[] SIDES = RelativeSide.values();

    private MachineSides() {
    }

    public static MachineSetting<SideMode> face(RelativeSide side) {
        return BDMachineSettings.side(side).get();
    }

    /**
     * Compares by identity against each face setting, so a setting that is equal but is a
     * different instance does not count.
     */
    public static boolean isFace(MachineSetting<?> setting) {
        for (RelativeSide side : SIDES) {
            if (face(side) == setting) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasSides(MachineType type) {
        for (RelativeSide side : SIDES) {
            // Stops at the first missing face: a type must carry all six face settings to count as
            // sided.
            if (!type.has(face(side))) { return false; }
        }
        return true;
    }

    public static boolean isSideSetting(MachineType type, MachineSetting<?> setting) {
        // POP counts as a side setting only for a type that has all six faces, just like the face
        // settings themselves.
        return (isFace(setting) || setting == BDMachineSettings.POP.get()) && hasSides(type);
    }

    public static <T extends BlockEntity & Machine> SideMode mode(T machine, @Nullable Direction side) {
        // A null side means no particular face, so it is treated as BOTH rather than looked up.
        if (side == null) {
            return SideMode.BOTH;
        }
        return machine.setting(face(RelativeSide.of(FacingRule.orientation(machine.getBlockState()), side)));
    }

    public static MachineSettings mirrored(Machine machine) {
        SideMode left = machine.setting(face(RelativeSide.LEFT));
        SideMode right = machine.setting(face(RelativeSide.RIGHT));
        // Both modes are read before either write, so the swap uses the original values; for
        // example, LEFT=INPUT and RIGHT=OUTPUT become LEFT=OUTPUT and RIGHT=INPUT.
        return machine.settings().with(face(RelativeSide.LEFT), right).with(face(RelativeSide.RIGHT), left);
    }
}
