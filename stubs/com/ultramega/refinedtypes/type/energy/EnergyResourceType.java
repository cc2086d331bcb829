// Stand-in for Refined Types' EnergyResourceType.
package com.ultramega.refinedtypes.type.energy;

import com.refinedmods.refinedstorage.common.api.support.resource.ResourceType;

public enum EnergyResourceType implements ResourceType {
    INSTANCE
}
