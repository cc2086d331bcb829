// Stand-in for the dev.compixel bridge's MenuSync: one menu's sync. On the server each broadcast reads the schema's
// getters and sends the changed values (encoded) to the client's menu of the same player and container, which applies
// them through the setters; on the client a request is encoded and sent to the server's menu, whose action handler runs
// with the ServerPlayer.
package dev.compixel.forge.sync;

import dev.compixel.sync.state.SyncSchema;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class MenuSync<M extends AbstractContainerMenu> {
    private static final Map<AbstractContainerMenu, MenuSync<?>> ATTACHED = new WeakHashMap<>();

    private final M menu;
    private final Player player;
    private final SyncSchema<M> schema;
    private final Map<String, MenuAction<M, ?>> actions = new HashMap<>();
    private final Map<String, byte[]> sent = new HashMap<>();

    private MenuSync(M menu, Player player, SyncSchema<M> schema, List<MenuAction<M, ?>> actions) {
        this.menu = menu;
        this.player = player;
        this.schema = schema;
        actions.forEach(action -> this.actions.put(action.id(), action));
    }

    /** Attaches a sync to a menu of {@code player} (either side). */
    public static <M extends AbstractContainerMenu> MenuSync<M> attach(M menu, Player player, SyncSchema<M> schema,
                                                                        List<MenuAction<M, ?>> actions) {
        MenuSync<M> sync = new MenuSync<>(menu, player, schema, actions);
        ATTACHED.put(menu, sync);
        return sync;
    }

    /** Server side: sends the values that changed since the last broadcast to the client's menu. */
    public void broadcast() {
        if (!(player instanceof ServerPlayer)) {
            return;
        }
        Map<String, byte[]> changed = new LinkedHashMap<>();
        for (SyncSchema.Field<M, ?> field : schema.fields()) {
            byte[] value = field.read(menu);
            if (!Arrays.equals(sent.get(field.name()), value)) {
                sent.put(field.name(), value);
                changed.put(field.name(), value);
            }
        }
        Player local = Minecraft.getInstance().player;
        if (!changed.isEmpty() && local != null && local.getUUID().equals(player.getUUID())
                && local.containerMenu != null && local.containerMenu.containerId == menu.containerId
                && ATTACHED.get(local.containerMenu) instanceof MenuSync<?> client) {
            client.receive(schema.id(), schema.version(), changed);
        }
    }

    private void receive(String schemaId, int version, Map<String, byte[]> values) {
        if (!schema.id().equals(schemaId) || schema.version() != version) {
            return;
        }
        for (SyncSchema.Field<M, ?> field : schema.fields()) {
            byte[] value = values.get(field.name());
            if (value != null) {
                field.apply(menu, value);
            }
        }
    }

    /** Client side: sends an action of this menu to the server's menu; queued when it was sent. */
    public <T> Request request(MenuAction<M, T> action, T value) {
        if (!player.level().isClientSide() || actions.get(action.id()) != action) {
            return new Request(false);
        }
        byte[] encoded = action.codec().encode(value);
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer target = server == null ? null : server.getPlayer(player.getUUID());
        if (target == null) {
            return new Request(false);
        }
        if (target.containerMenu != null && target.containerMenu.containerId == menu.containerId
                && ATTACHED.get(target.containerMenu) instanceof MenuSync<?> serverSync) {
            serverSync.handle(schema.id(), action.id(), encoded, target);
        }
        return new Request(true);
    }

    private void handle(String schemaId, String actionId, byte[] value, ServerPlayer sender) {
        MenuAction<M, ?> action = actions.get(actionId);
        if (action != null && schema.id().equals(schemaId)) {
            run(action, value, sender);
        }
    }

    private <T> boolean run(MenuAction<M, T> action, byte[] value, ServerPlayer sender) {
        return action.handler().handle(menu, sender, action.codec().decode(value));
    }

    /** Whether a request was sent to the server. */
    public record Request(boolean queued) {
    }
}
