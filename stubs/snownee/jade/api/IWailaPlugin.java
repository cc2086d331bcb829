// Stand-in for Jade's IWailaPlugin: a plug-in's registrations, common ones and client ones.
package snownee.jade.api;

public interface IWailaPlugin {
    default void register(IWailaCommonRegistration registration) {
    }

    default void registerClient(IWailaClientRegistration registration) {
    }
}
