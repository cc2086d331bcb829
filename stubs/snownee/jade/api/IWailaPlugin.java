// Stand-in for Jade's IWailaPlugin: a plug-in's registrations, common ones and client ones.
package snownee.jade.api;

public interface IWailaPlugin {
    void register(IWailaCommonRegistration registration);

    void registerClient(IWailaClientRegistration registration);
}
