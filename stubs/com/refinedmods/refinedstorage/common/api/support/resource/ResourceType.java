// Stand-in for Refined Storage's ResourceType: a family of resource keys (items, fluids, or one another mod adds).
package com.refinedmods.refinedstorage.common.api.support.resource;

public interface ResourceType {
}
