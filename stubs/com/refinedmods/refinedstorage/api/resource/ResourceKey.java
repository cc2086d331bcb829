// Stand-in for Refined Storage's ResourceKey: a kind of resource its storage holds (an item, a fluid, or another mod's).
package com.refinedmods.refinedstorage.api.resource;

public interface ResourceKey {
}
