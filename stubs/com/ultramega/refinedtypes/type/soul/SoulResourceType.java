// Stand-in for Refined Types' SoulResourceType.
package com.ultramega.refinedtypes.type.soul;

import com.refinedmods.refinedstorage.common.api.support.resource.ResourceType;

public enum SoulResourceType implements ResourceType {
    INSTANCE
}
