// Stand-in for NeoForge's DirectionalPayloadHandler: one handler for each direction a payload travels.
package net.neoforged.neoforge.network.handling;

public record DirectionalPayloadHandler<T>(IPayloadHandler<T> clientSide, IPayloadHandler<T> serverSide) implements IPayloadHandler<T> {
    @Override
    public void handle(T payload, IPayloadContext context) {
        (context.player().level().isClientSide() ? clientSide : serverSide).handle(payload, context);
    }
}
