// Stand-in for Refined Types' SourceResource.
package com.ultramega.refinedtypes.type.source;

import com.refinedmods.refinedstorage.api.resource.ResourceKey;

public record SourceResource() implements ResourceKey {
    public static SourceResource createSourceResource() {
        return new SourceResource();
    }
}
