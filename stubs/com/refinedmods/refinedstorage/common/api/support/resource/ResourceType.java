// Stand-in for Refined Storage's ResourceType: a family of resource keys.
package com.refinedmods.refinedstorage.common.api.support.resource;

public interface ResourceType {
}
