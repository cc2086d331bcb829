// Stand-in for Refined Storage's ResourceKey: a kind of resource its storage holds.
package com.refinedmods.refinedstorage.api.resource;

public interface ResourceKey {
}
