package com.ixvovia.beyonddimensions.api.menu;

import com.ixvovia.beyonddimensions.common.menu.BDBaseMenu;

import dev.compixel.forge.sync.MenuAction;
import dev.compixel.forge.sync.MenuSync;
import dev.compixel.sync.state.SyncSchema;

import java.util.ArrayList;
import java.util.List;

/**
 * Attaches a menu's synced values and actions (collected by {@link BDBaseMenu#commands()}) to the menu.
 */
public final class BdMenuActions {
    private BdMenuActions() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <M extends BDBaseMenu> MenuSync<M> attach(M menu, Commands commands) {
        // Unchecked: the schema must be built for the menu's own type, or a mismatch shows only
        // when it is used.
        return MenuSync.attach(menu, menu.player, (SyncSchema<M>) commands.inventory, (List) commands.actions);
    }

    /** The values a menu syncs to its client and the actions its client may request. */
    public static final class Commands {
        private SyncSchema<?> inventory;
        private final List<MenuAction<?, ?>> actions = new ArrayList<>();

        public Commands inventory(SyncSchema<?> schema) {
            // A later call replaces the earlier schema.
            this.inventory = schema;
            return this;
        }

        public Commands action(MenuAction<?, ?> action) {
            // Actions keep the order they were added in.
            actions.add(action);
            return this;
        }
    }
}
