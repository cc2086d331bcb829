// Stand-in for Jade's client registration: tooltip components, matched on the block looked at.
package snownee.jade.api;

public interface IWailaClientRegistration {
    void registerBlockComponent(IBlockComponentProvider provider, Class<?> block);
}
