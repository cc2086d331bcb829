// Stand-in for Refined Types' SourceResourceType: the Refined Storage resource type of source.
package com.ultramega.refinedtypes.type.source;

import com.refinedmods.refinedstorage.common.api.support.resource.ResourceType;

public enum SourceResourceType implements ResourceType {
    INSTANCE
}
