// Stand-in for Refined Types' SourceResourceType.
package com.ultramega.refinedtypes.type.source;

import com.refinedmods.refinedstorage.common.api.support.resource.ResourceType;

public enum SourceResourceType implements ResourceType {
    INSTANCE
}
