// Stand-in for Jade's HideThingsExtensionProvider: registered for a storage view and a block entity class, it leaves
// that view out for those block entities.
package snownee.jade.api.view;

public enum HideThingsExtensionProvider {
    INSTANCE;

    public static HideThingsExtensionProvider instance() {
        return INSTANCE;
    }
}
