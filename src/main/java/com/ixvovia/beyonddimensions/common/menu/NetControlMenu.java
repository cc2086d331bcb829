package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.NetControlAction;
import com.ixvovia.beyonddimensions.api.dimensionnet.NetPermissionlevel;
import com.ixvovia.beyonddimensions.api.menu.BdMenuActions;
import com.ixvovia.beyonddimensions.common.init.BDMenus;

import dev.compixel.forge.sync.MenuAction;
import dev.compixel.forge.sync.MenuSync;
import dev.compixel.sync.state.SyncCodec;
import dev.compixel.sync.state.SyncCodecs;
import dev.compixel.sync.state.SyncSchema;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * The network controller's menu: the members of one network with their roles, read on the server at each broadcast (a
 * change reaches the client as a new list). Requests are applied through {@link DimensionsNet#apply}, so only where
 * the requesting player's role allows.
 */
public class NetControlMenu extends BDBaseMenu {
    /** A member; {@code viewer} is the viewing player's role (null when not a member). */
    public record Member(UUID id, String name, NetPermissionlevel role, @Nullable NetPermissionlevel viewer) {
        /** Whether the viewing player may apply the action to this member. */
        public boolean allows(NetControlAction action) {
            // A viewer who is not a member may apply no action to anyone.
            return viewer != null && DimensionsNet.allows(viewer, role, action);
        }
    }

    /** Apply {@code action} to {@code member}, whose role the viewer saw as {@code role}. */
    public record Request(UUID member, NetControlAction action, NetPermissionlevel role) {
    }

    /**
     * Layout: an int count, then for each member its UUID as text, its name, its role ordinal and
     * its viewer ordinal. Enum order is part of this format, so the enum constants must keep their
     * order.
     */
    private static final SyncCodec<List<Member>> MEMBERS = SyncCodec.of("beyonddimensions:net_members", (out, members) -> {
        out.writeInt(members.size());
        for (Member m : members) {
            out.writeUTF(m.id.toString());
            out.writeUTF(m.name);
            out.writeByte(m.role.ordinal());
            // -1 marks a viewer who is not a member. readByte is signed, so it reads back as a
            // negative value.
            out.writeByte(m.viewer == null ? -1 : m.viewer.ordinal());
        }
    }, in -> {
        List<Member> members = new ArrayList<>();
        // A count of zero or less yields an empty list.
        for (int i = in.readInt(); i > 0; i--) {
            UUID id = UUID.fromString(in.readUTF());
            String name = in.readUTF();
            NetPermissionlevel role = NetPermissionlevel.values()[in.readByte()];
            int viewer = in.readByte();
            members.add(new Member(id, name, role, viewer < 0 ? null : NetPermissionlevel.values()[viewer]));
        }
        return members;
    });

    /**
     * Layout: member UUID as text, then the action ordinal, then the role ordinal, read back in
     * the same order.
     */
    private static final SyncCodec<Request> REQUEST = SyncCodec.of("beyonddimensions:net_control_request", (out, r) -> {
        out.writeUTF(r.member.toString());
        out.writeByte(r.action.ordinal());
        out.writeByte(r.role.ordinal());
    }, in -> new Request(UUID.fromString(in.readUTF()), NetControlAction.values()[in.readByte()], NetPermissionlevel.values()[in.readByte()]));

    /**
     * On the server the getters read the live network. On the client, or once the network is gone,
     * they return the last values received.
     */
    private static final SyncSchema<NetControlMenu> SCHEMA = SyncSchema.<NetControlMenu>builder("beyonddimensions:net_control", 1)
            .field("name", SyncCodecs.STRING, m -> m.net() == null ? m.name : m.net().getName(), (m, v) -> m.name = v)
            .field("members", MEMBERS, m -> m.net() == null ? m.members : m.read(m.net()), (m, v) -> m.members = v)
            .build();

    /** Refused when the member's role is no longer the one the viewer saw. */
    private static final MenuAction<NetControlMenu, Request> APPLY = MenuAction.of("apply", REQUEST, (m, player, r) -> {
        DimensionsNet net = m.net();
        // The role check refuses a request made from a stale list, where the member's role has
        // changed since the viewer saw it.
        return net != null && net.getPermission(r.member) == r.role && net.apply(player.getUUID(), r.action, r.member);
    });

    /** Sends what changed at once rather than at the next tick. */
    private static final MenuAction<NetControlMenu, Boolean> REFRESH = MenuAction.of("refresh", SyncCodecs.BOOLEAN, (m, player, unused) -> {
        m.broadcastChanges();
        return true;
    });

    private final int netId;
    /**
     * These are shown until the first sync arrives.
     */
    private String name = "";
    private List<Member> members = List.of();
    private final MenuSync<NetControlMenu> synchronization;

    public NetControlMenu(int containerId, Inventory playerInventory, FriendlyByteBuf data) {
        // The open data holds one varint, the network id.
        this(containerId, playerInventory, data.readVarInt());
    }

    public NetControlMenu(int containerId, Inventory playerInventory, int netId) {
        super(BDMenus.Net_Control_Menu.get(), containerId, playerInventory);
        this.netId = netId;
        synchronization = BdMenuActions.attach(this, commands().inventory(SCHEMA).action(APPLY).action(REFRESH));
    }

    @Override
    public MenuSync<NetControlMenu> menuSync() {
        return synchronization;
    }

    /** The network on the server; null on the client or when it is gone. */
    @Nullable
    private DimensionsNet net() {
        // The client always gets null here, so the schema getters fall back to the mirrored
        // fields.
        return player.level().isClientSide() ? null : DimensionsNet.getNetFromId(netId);
    }

    /** The members in a steady order; a player's name is known while they are online. */
    private List<Member> read(DimensionsNet net) {
        NetPermissionlevel viewer = net.getPermission(player.getUUID());
        List<Member> list = new ArrayList<>();
        net.getMembers().forEach((id, role) -> {
            // The cast holds because read is reached only through net(), which is non-null only on
            // the server. An offline member is listed by their UUID text.
            Player online = ((ServerPlayer) player).getServer().getPlayer(id);
            list.add(new Member(id, online != null ? online.getName().getString() : id.toString(), role, viewer));
        });
        // Sorting by UUID makes the same members always give the same list, whatever order
        // getMembers returns.
        list.sort(Comparator.comparing(Member::id));
        return list;
    }

    public int networkId() {
        return netId;
    }

    public String networkName() {
        return name;
    }

    public List<Member> members() {
        return members;
    }

    public void request(Request request) {
        synchronization.request(APPLY, request);
    }

    public void refresh() {
        synchronization.request(REFRESH, true);
    }

    @Override
    public boolean stillValid(Player player) {
        // The client never closes the menu itself; the server closes it once the network is gone.
        return player.level().isClientSide() || net() != null;
    }
}
