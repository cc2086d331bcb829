// Stand-in for Refined Types' EnergyResource.
package com.ultramega.refinedtypes.type.energy;

import com.refinedmods.refinedstorage.api.resource.ResourceKey;

public record EnergyResource() implements ResourceKey {
    public static EnergyResource createEnergyResource() {
        return new EnergyResource();
    }
}
