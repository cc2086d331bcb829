// Stand-in for Refined Types' SoulResource: the Refined Storage resource key for soul, one for all of it.
package com.ultramega.refinedtypes.type.soul;

import com.refinedmods.refinedstorage.api.resource.ResourceKey;

public record SoulResource() implements ResourceKey {
    public static SoulResource createSoulResource() {
        return new SoulResource();
    }
}
