// Stand-in for Refined Types' SoulResource.
package com.ultramega.refinedtypes.type.soul;

import com.refinedmods.refinedstorage.api.resource.ResourceKey;

public record SoulResource() implements ResourceKey {
    public static SoulResource createSoulResource() {
        return new SoulResource();
    }
}
