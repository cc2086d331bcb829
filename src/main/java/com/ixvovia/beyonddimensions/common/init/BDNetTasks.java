package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.api.dimensionnet.NetTickTasks;
import com.ixvovia.beyonddimensions.api.storage.key.impl.EnergyStackKey;
import com.ixvovia.beyonddimensions.common.dimensionnet.CrystalTimer;

/**
 * The central registration of every net tick task in the mod, parallel to the static registrars
 * {@link com.ixvovia.beyonddimensions.common.init.BDMachineSettings} /
 * {@link com.ixvovia.beyonddimensions.common.init.BDMachineTypes}. Each lambda just delegates to the public method
 * that owns the logic, so the domain code stays with its domain.
 */
public final class BDNetTasks {

    /**
     * Holder of static registrations only; it is never instantiated.
     */
    private BDNetTasks() {
    }

    /**
     * Register the net tick tasks: the energy history sample and the shattered crystal timer.
     */
    public static void register() {
        // Each tick this samples the net's current unified energy amount into its history,
        // creating the history on first use. It depends on BDNetDataTypes being registered first.
        NetTickTasks.register(BeyondDimensions.makeId("energy_history"),
                net -> net.getOrCreateData(BDNetDataTypes.ENERGY_HISTORY.get())
                        .record(net.getUnifiedStorage().getStackByKey(EnergyStackKey.INSTANCE).amount()));
        // The crystal timer logic lives in CrystalTimer. This only registers it under its id.
        NetTickTasks.register(BeyondDimensions.makeId("shattered_crystal"), CrystalTimer::generateCrystal);
    }
}
