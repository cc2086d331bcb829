/*
 * Holds, for one open switcher screen, the player's primary network id and the list of networks
 * they belong to. On the server, each field getter in SCHEMA queries DimensionsNet live. On the
 * client, the getters return the copies that the setters last stored. The list travels through the
 * custom OPTIONS codec. The constructor attaches the schema once, and menuSync() hands out that
 * same handle.
 */
package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.NetPermissionlevel;
import com.ixvovia.beyonddimensions.api.menu.BdMenuActions;
import com.ixvovia.beyonddimensions.common.init.BDMenus;

import dev.compixel.forge.sync.MenuSync;
import dev.compixel.sync.state.SyncCodec;
import dev.compixel.sync.state.SyncCodecs;
import dev.compixel.sync.state.SyncSchema;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/**
 * The primary-network switcher's menu: the player's primary network (-1 for none) and the networks the player belongs
 * to, read on the server at each broadcast, so the open switcher follows a change made by a packet.
 */
public class PrimaryNetSwitcherMenu extends BDBaseMenu {
    /** A network the player belongs to, with its custom name (blank for none) and the player's role in it. */
    public record NetOption(int netId, String customName, NetPermissionlevel permission) {
    }

    /**
     * Wire layout: an int count, then for each option an int id, the name through writeUTF and the
     * permission's ordinal in one byte. The reader rebuilds the permission with
     * values()[readByte()], so both sides need the same enum order, and the byte is signed.
     */
    private static final SyncCodec<List<NetOption>> OPTIONS = SyncCodec.of("beyonddimensions:net_options", (out, options) -> {
        out.writeInt(options.size());
        for (NetOption option : options) {
            out.writeInt(option.netId);
            out.writeUTF(option.customName);
            out.writeByte(option.permission.ordinal());
        }
    }, in -> {
        List<NetOption> options = new ArrayList<>();
        // Counts down from the read size, so a count of zero or less gives an empty list.
        for (int i = in.readInt(); i > 0; i--) {
            options.add(new NetOption(in.readInt(), in.readUTF(), NetPermissionlevel.values()[in.readByte()]));
        }
        return options;
    });

    /**
     * Each field's getter returns the stored copy on the client and computes from server data
     * otherwise. Each setter stores the received value, so the client fields are only ever written
     * by the sync.
     */
    private static final SyncSchema<PrimaryNetSwitcherMenu> SCHEMA = SyncSchema.<PrimaryNetSwitcherMenu>builder("beyonddimensions:primary_net_switcher", 1)
            .field("primary", SyncCodecs.INT, m -> {
                if (m.player.level().isClientSide()) return m.currentPrimaryNetId;
                DimensionsNet primary = DimensionsNet.getPrimaryNetFromPlayer(m.player.getUUID());
                // A player without a primary network maps to -1, the same value the field starts
                // with, so the client cannot tell "not yet synced" from "none".
                return primary == null ? -1 : primary.getId();
            }, (m, v) -> m.currentPrimaryNetId = v)
            .field("options", OPTIONS, m -> m.player.level().isClientSide() ? m.options : m.read(), (m, v) -> m.options = v)
            .build();

    /**
     * Client-side copies: -1 and an empty immutable list until the first sync replaces them.
     */
    public int currentPrimaryNetId = -1;
    public List<NetOption> options = List.of();
    private final MenuSync<PrimaryNetSwitcherMenu> synchronization;

    /**
     * The open-menu buffer is not read; this menu needs no extra data to open.
     */
    public PrimaryNetSwitcherMenu(int containerId, Inventory playerInventory, FriendlyByteBuf data) {
        this(containerId, playerInventory);
    }

    public PrimaryNetSwitcherMenu(int containerId, Inventory playerInventory) {
        super(BDMenus.Primary_Net_Switcher_Menu.get(), containerId, playerInventory);
        // Assigned once here, and menuSync() returns this same instance for every later request.
        synchronization = BdMenuActions.attach(this, commands().inventory(SCHEMA));
    }

    @Override
    public MenuSync<PrimaryNetSwitcherMenu> menuSync() {
        return synchronization;
    }

    /**
     * Scans every network and keeps those where getPermission gives a non-null role for this
     * player. The list follows getAllNets' order, and an empty result means the player belongs to
     * none.
     */
    private List<NetOption> read() {
        List<NetOption> list = new ArrayList<>();
        for (DimensionsNet net : DimensionsNet.getAllNets()) {
            NetPermissionlevel permission = net.getPermission(player.getUUID());
            if (permission != null) list.add(new NetOption(net.getId(), net.getName(), permission));
        }
        return list;
    }

    @Override
    public boolean stillValid(Player player) {
        // Returns true for any player, so the validity check never closes this menu.
        return true;
    }
}
