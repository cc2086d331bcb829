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

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * The network controller's menu: the members of one network with their roles and what the viewing player may do to
 * each. The server reads them at each broadcast; a change reaches the client as a new member list. The client's
 * requests are applied on the server through {@link DimensionsNet#apply}, so only where the player's role allows.
 */
public class NetControlMenu extends BDBaseMenu {
    /** A member as the viewing player sees it: {@code actions} are what that player may do to this member. */
    public record Member(UUID id, String name, NetPermissionlevel role, Set<NetControlAction> actions) {
        public boolean allows(NetControlAction action) {
            return actions.contains(action);
        }
    }

    /** Apply {@code action} to {@code member}, whose role the viewer saw as {@code role}. */
    public record Request(UUID member, NetControlAction action, NetPermissionlevel role) {
    }

    private static final SyncCodec<List<Member>> MEMBERS = SyncCodec.of("beyonddimensions:net_members/1", (out, members) -> {
        out.writeInt(members.size());
        for (Member member : members) {
            writeUuid(out, member.id);
            out.writeUTF(member.name);
            out.writeByte(member.role.ordinal());
            int mask = 0;
            for (NetControlAction action : member.actions) mask |= 1 << action.ordinal();
            out.writeByte(mask);
        }
    }, in -> {
        int count = in.readInt();
        List<Member> members = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            UUID id = readUuid(in);
            String name = in.readUTF();
            NetPermissionlevel role = NetPermissionlevel.values()[in.readByte()];
            int mask = in.readByte();
            Set<NetControlAction> actions = EnumSet.noneOf(NetControlAction.class);
            for (NetControlAction action : NetControlAction.values()) {
                if ((mask >> action.ordinal() & 1) != 0) actions.add(action);
            }
            members.add(new Member(id, name, role, actions));
        }
        return List.copyOf(members);
    });

    private static final SyncCodec<Request> REQUEST = SyncCodec.of("beyonddimensions:net_control_request/1", (out, request) -> {
        writeUuid(out, request.member);
        out.writeByte(request.action.ordinal());
        out.writeByte(request.role.ordinal());
    }, in -> new Request(readUuid(in), NetControlAction.values()[in.readByte()], NetPermissionlevel.values()[in.readByte()]));

    private static final SyncSchema<NetControlMenu> SCHEMA = SyncSchema.<NetControlMenu>builder("beyonddimensions:net_control", 1)
            .field("name", SyncCodecs.STRING, m -> m.net() == null ? m.name : m.net().getName(), (m, v) -> m.name = v)
            .field("members", MEMBERS, m -> m.net() == null ? m.members : m.read(m.net()), (m, v) -> m.members = v)
            .build();

    /** Applied only when the member still has the role the viewer saw, and the player's role allows the action. */
    private static final MenuAction<NetControlMenu, Request> APPLY = MenuAction.of("apply", REQUEST, (m, player, request) -> {
        DimensionsNet net = m.net();
        return net != null && net.getPermission(request.member) == request.role
                && net.apply(player.getUUID(), request.action, request.member);
    });

    /** Sends the current members at once instead of at the next tick. */
    private static final MenuAction<NetControlMenu, Boolean> REFRESH = MenuAction.of("refresh", SyncCodecs.BOOLEAN, (m, player, unused) -> {
        m.broadcastChanges();
        return true;
    });

    private final int netId;
    private String name = "";
    private List<Member> members = List.of();
    private final MenuSync<NetControlMenu> synchronization;

    public NetControlMenu(int containerId, Inventory playerInventory, FriendlyByteBuf data) {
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
        return player.level().isClientSide() ? null : DimensionsNet.getNetFromId(netId);
    }

    private List<Member> read(DimensionsNet net) {
        NetPermissionlevel viewer = net.getPermission(player.getUUID());
        List<Member> list = new ArrayList<>();
        net.getMembers().forEach((id, role) -> {
            Set<NetControlAction> actions = EnumSet.noneOf(NetControlAction.class);
            for (NetControlAction action : NetControlAction.values()) {
                if (viewer != null && DimensionsNet.allows(viewer, role, action)) actions.add(action);
            }
            Player online = ((ServerPlayer) player).getServer().getPlayer(id);
            list.add(new Member(id, online != null ? online.getName().getString() : id.toString(), role, actions));
        });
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
        return player.level().isClientSide() || net() != null;
    }

    private static void writeUuid(DataOutput out, UUID id) throws IOException {
        out.writeLong(id.getMostSignificantBits());
        out.writeLong(id.getLeastSignificantBits());
    }

    private static UUID readUuid(DataInput in) throws IOException {
        return new UUID(in.readLong(), in.readLong());
    }
}
