// Stand-in for Jade's IServerExtensionProvider: what a block entity shows in one of Jade's storage views (items,
// fluids or energy) in place of what the view finds on the block itself.
package snownee.jade.api.view;

import java.util.List;

import snownee.jade.api.BlockAccessor;

public interface IServerExtensionProvider<T> {
    List<T> getGroups(BlockAccessor accessor);
}
