// Stand-in for Jade's IWailaPlugin: a plug-in's registrations, common ones on both sides, client ones on the client.
package snownee.jade.api;

public interface IWailaPlugin {
    void register(IWailaCommonRegistration registration);

    void registerClient(IWailaClientRegistration registration);
}
