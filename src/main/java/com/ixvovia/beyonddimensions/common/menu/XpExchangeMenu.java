/*
 * Shows and edits two values stored on the exchanger stack. Edits go from the client as SET_KEEP
 * or SET_TARGET actions, which the server applies to the stack's data components. The next sync
 * pass then carries the stack's values back into the client fields through the keep() and target()
 * getters.
 */
package com.ixvovia.beyonddimensions.common.menu;

import com.ixvovia.beyonddimensions.common.init.BDDataComponents;
import com.ixvovia.beyonddimensions.common.init.BDMenus;

import dev.compixel.forge.sync.MenuAction;
import dev.compixel.sync.state.SyncCodecs;
import dev.compixel.sync.state.SyncSchema;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;

/** The experience exchanger's menu: its keep flag and target level, saved on the exchanger stack. */
public class XpExchangeMenu extends ItemMachineMenu {
    private static final MenuAction<ItemMachineMenu, Boolean> SET_KEEP = MenuAction.<ItemMachineMenu, Boolean>of("set_keep",
            SyncCodecs.BOOLEAN, (ItemMachineMenu m, ServerPlayer player, Boolean keep) -> {
                // Spectators are refused with false; otherwise the flag is stored in XP_KEEP on
                // the menu's stack.
                if (player.isSpectator()) return false;
                m.stack.set(BDDataComponents.XP_KEEP.get(), keep);
                return true;
            });
    private static final MenuAction<ItemMachineMenu, Long> SET_TARGET = MenuAction.<ItemMachineMenu, Long>of("set_target",
            SyncCodecs.LONG, (ItemMachineMenu m, ServerPlayer player, Long level) -> {
                // The level arrives as a long but is stored as an int, so anything outside
                // 0..Integer.MAX_VALUE is refused before intValue(). For example, 3000000000 is
                // rejected rather than wrapping to a negative number.
                if (player.isSpectator() || level < 0 || level > Integer.MAX_VALUE) return false;
                m.stack.set(BDDataComponents.XP_TARGET.get(), level.intValue());
                return true;
            });

    /**
     * Written only by the sync setters on the client; on the server keep() and target() read the
     * stack instead.
     */
    private boolean keep;
    private long target;

    public XpExchangeMenu(int containerId, Inventory playerInventory, FriendlyByteBuf data) {
        super(BDMenus.Xp_Exchange_Menu.get(), containerId, playerInventory, data.readVarInt(), 0);
        // The schema is typed over ItemMachineMenu, so each getter and setter casts to this class.
        // The two actions are registered along with the schema.
        attachSync(SyncSchema.<ItemMachineMenu>builder("beyonddimensions:xp_exchange", 1)
                .field("keep", SyncCodecs.BOOLEAN, m -> ((XpExchangeMenu) m).keep(), (m, v) -> ((XpExchangeMenu) m).keep = v)
                .field("target", SyncCodecs.LONG, m -> ((XpExchangeMenu) m).target(), (m, v) -> ((XpExchangeMenu) m).target = v),
                SET_KEEP, SET_TARGET);
    }

    /** On the server the stack's value, on the client the synced one. */
    public boolean keep() {
        return player.level().isClientSide() ? keep : stack.getOrDefault(BDDataComponents.XP_KEEP.get(), false);
    }

    public long target() {
        // A stack without a target reads as 0, and the int is widened to long.
        return player.level().isClientSide() ? target : stack.getOrDefault(BDDataComponents.XP_TARGET.get(), 0);
    }

    public boolean requestKeep(boolean keep) {
        // Returns whether the request was queued for sending, not whether the server accepted it.
        return menuSync().request(SET_KEEP, keep).queued();
    }

    public boolean requestTarget(long level) {
        // Negative levels are dropped here without sending anything; the server repeats the range
        // check anyway.
        return level >= 0 && menuSync().request(SET_TARGET, level).queued();
    }
}
