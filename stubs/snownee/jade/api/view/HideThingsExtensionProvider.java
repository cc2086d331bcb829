// Stand-in for Jade's HideThingsExtensionProvider: shows nothing in the storage view it is registered for.
package snownee.jade.api.view;

import java.util.List;

import snownee.jade.api.BlockAccessor;

public final class HideThingsExtensionProvider<T> implements IServerExtensionProvider<T> {
    private static final HideThingsExtensionProvider<?> INSTANCE = new HideThingsExtensionProvider<>();

    private HideThingsExtensionProvider() {
    }

    @SuppressWarnings("unchecked")
    public static <T> HideThingsExtensionProvider<T> instance() {
        return (HideThingsExtensionProvider<T>) INSTANCE;
    }

    @Override
    public List<T> getGroups(BlockAccessor accessor) {
        return List.of();
    }
}
