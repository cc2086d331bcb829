// Stand-in for Jade's HideThingsExtensionProvider: hides the storage view it is registered for.
package snownee.jade.api.view;

public enum HideThingsExtensionProvider {
    INSTANCE;

    public static HideThingsExtensionProvider instance() {
        return INSTANCE;
    }
}
