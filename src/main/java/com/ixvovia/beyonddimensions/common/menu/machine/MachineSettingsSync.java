/*
 * Mirrors a machine's settings into its menu and carries edits back. On the server, snapshot()
 * builds the type id, settings and locked setting ids each time the "machine_settings" field is
 * read; SNAPSHOT_CODEC sends them, and the client keeps them in its Mirror. On the client,
 * request() turns a UI pick into an NBT-encoded Change sent by the "machine_setting" action.
 * apply() then checks that Change again on the server before writing it to the machine.
 */
package com.ixvovia.beyonddimensions.common.menu.machine;

import com.ixvovia.beyonddimensions.api.machine.Machine;
import com.ixvovia.beyonddimensions.api.machine.MachineSetting;
import com.ixvovia.beyonddimensions.api.machine.MachineSettings;
import com.ixvovia.beyonddimensions.api.machine.MachineType;
import com.ixvovia.beyonddimensions.api.machine.SettingEditor;
import com.ixvovia.beyonddimensions.api.registry.BDRegistries;
import com.ixvovia.beyonddimensions.common.menu.BDBaseMenu;

import dev.compixel.forge.sync.MenuAction;
import dev.compixel.forge.sync.MenuSync;
import dev.compixel.sync.state.SyncCodec;
import dev.compixel.sync.state.SyncSchema;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public final class MachineSettingsSync {

    /**
     * Byte quota for each NBT read in both decoders: 64 * 1024 = 65536 bytes.
     */
    private static final int MAX_NBT_BYTES = 64 * 1024;
    private static final int MAX_SETTINGS = 256;
    private static final ResourceLocation NO_MACHINE = ResourceLocation.fromNamespaceAndPath("beyonddimensions", "none");

    /**
     * Used when there is no machine or its type is not registered: no settings, nothing locked.
     */
    public static final Snapshot EMPTY = new Snapshot(NO_MACHINE, MachineSettings.EMPTY, Set.of());

    public static final SyncCodec<Snapshot> SNAPSHOT_CODEC =
            SyncCodec.<Snapshot>of("beyonddimensions:machine_settings/1",
                    (out, snapshot) -> {
                        // Wire order is type id, settings tag, locked count, then each locked id;
                        // the decoder below must read in the same order.
                        out.writeUTF(snapshot.type.toString());
                        NbtIo.write(snapshot.settings.toTag(), out);
                        out.writeInt(snapshot.locked.size());
                        for (ResourceLocation id : snapshot.locked) out.writeUTF(id.toString());
                    },
                    in -> {
                        ResourceLocation type = parse(in.readUTF());
                        MachineSettings settings = MachineSettings.fromTag(
                                NbtIo.read(in, NbtAccounter.create(MAX_NBT_BYTES)));
                        int count = in.readInt();
                        // A negative count, or one over 256, fails the read before any ids are
                        // read.
                        if (count < 0 || count > MAX_SETTINGS) {
                            throw new IOException("Too many locked machine settings: " + count);
                        }
                        Set<ResourceLocation> locked = new LinkedHashSet<>();
                        for (int i = 0; i < count; i++) locked.add(parse(in.readUTF()));
                        return new Snapshot(type, settings, locked);
                    });

    public static final SyncCodec<Change> CHANGE_CODEC =
            SyncCodec.<Change>of("beyonddimensions:machine_setting_change/1",
                    (out, change) -> {
                        out.writeUTF(change.setting.toString());
                        // The value is wrapped under "value" because NbtIo.write takes a
                        // CompoundTag; this lets any tag type travel.
                        CompoundTag wrapper = new CompoundTag();
                        wrapper.put("value", change.value);
                        NbtIo.write(wrapper, out);
                    },
                    in -> {
                        ResourceLocation setting = parse(in.readUTF());
                        Tag value = NbtIo.read(in, NbtAccounter.create(MAX_NBT_BYTES)).get("value");
                        // A payload without a "value" entry fails decoding rather than producing a
                        // Change with a null value.
                        if (value == null) throw new IOException("Machine setting change without a value");
                        return new Change(setting, value);
                    });

    private MachineSettingsSync() {
    }

    /**
     * Malformed ids become an IOException, so a bad payload fails decoding instead of yielding
     * null.
     */
    private static ResourceLocation parse(String text) throws IOException {
        ResourceLocation id = ResourceLocation.tryParse(text);
        if (id == null) throw new IOException("Invalid id: " + text);
        return id;
    }

    /**
     * On the client, reading the field returns the mirrored snapshot. On the server, reading it
     * builds a fresh snapshot from the live machine and the player's spectator flag. Received
     * values are stored in the mirror.
     */
    public static <M extends BDBaseMenu & MachineMenu> SyncSchema.Builder<M> field(SyncSchema.Builder<M> schema) {
        return schema.field("machine_settings", SNAPSHOT_CODEC,
                menu -> menu.player.level().isClientSide()
                        ? menu.machineSettings().snapshot()
                        : snapshot(menu.machine(), menu.player.isSpectator()),
                (menu, value) -> menu.machineSettings().set(value));
    }

    /**
     * The server handler delegates to apply(), whose boolean tells whether the machine was
     * changed.
     */
    public static <M extends BDBaseMenu & MachineMenu> MenuAction<M, Change> action() {
        return MenuAction.<M, Change>of("machine_setting", CHANGE_CODEC,
                (menu, player, change) -> apply(menu.machine(), player, change));
    }

    /**
     * Spectators get every setting of the type locked; other players get only the settings the
     * machine reports as unavailable. For a type with settings A and B where B is unavailable, a
     * non-spectator sees {B} and a spectator sees {A, B}.
     */
    public static Snapshot snapshot(@Nullable Machine machine, boolean spectator) {
        if (machine == null) return EMPTY;
        MachineType type = machine.machineType();
        ResourceLocation typeId = BDRegistries.MACHINE_TYPES.getKey(type);
        if (typeId == null) return EMPTY;
        Set<ResourceLocation> locked = new LinkedHashSet<>();
        for (MachineType.Entry<?> entry : type.settings()) {
            MachineSetting<?> setting = entry.setting();
            if (spectator || !machine.isSettingAvailable(setting)) {
                locked.add(BDRegistries.MACHINE_SETTINGS.getKey(setting));
            }
        }
        return new Snapshot(typeId, machine.settings(), locked);
    }

    /**
     * Checks everything again on the server rather than relying on the client's locked set.
     * Spectators, unknown ids, settings outside the machine's type and unavailable settings all
     * return false.
     */
    private static boolean apply(@Nullable Machine machine, ServerPlayer player, Change change) {
        if (machine == null || player.isSpectator()) return false;
        MachineSetting<?> setting = BDRegistries.MACHINE_SETTINGS.get(change.setting);
        MachineType.Entry<?> entry = setting == null ? null : machine.machineType().entry(setting);
        if (entry == null || !machine.isSettingAvailable(setting)) return false;
        return applyEntry(entry, machine, change.value);
    }

    /**
     * The raw tag is decoded with the setting's own codec. A failed decode, or a value the entry
     * rejects, returns false and leaves the machine unchanged.
     */
    private static <T> boolean applyEntry(MachineType.Entry<T> entry, Machine machine, Tag raw) {
        Optional<T> value = entry.setting().codec().parse(NbtOps.INSTANCE, raw).result();
        if (value.isEmpty() || !entry.accepts(value.get())) return false;
        machine.setSetting(entry.setting(), value.get());
        return true;
    }

    /**
     * Client-side path that resolves the setting against the mirrored snapshot. It returns false
     * without sending when the type or setting is unknown, the setting is locked, or the pick
     * cannot be encoded. Otherwise it returns whether the sync layer queued the request.
     */
    public static <M extends BDBaseMenu & MachineMenu> boolean request(M menu, MenuSync<M> sync,
            MenuAction<M, Change> action, ResourceLocation key, long pick) {
        Snapshot snapshot = menu.machineSettings().snapshot();
        MachineType type = snapshot.machineType();
        MachineSetting<?> setting = BDRegistries.MACHINE_SETTINGS.get(key);
        MachineType.Entry<?> entry = type == null || setting == null ? null : type.entry(setting);
        if (entry == null || snapshot.isLocked(setting)) return false;
        Tag value = encodePick(entry, pick);
        return value != null && sync.request(action, new Change(key, value)).queued();
    }

    private static <T> @Nullable Tag encodePick(MachineType.Entry<T> entry, long pick) {
        T value = valueAt(entry.editor(), pick);
        return value == null ? null
                : entry.setting().codec().encodeStart(NbtOps.INSTANCE, value).result().orElse(null);
    }

    /**
     * Maps a UI pick to a value, or null when the pick is out of range. Choice treats the pick as
     * an index: with three options, pick 2 gives the third option and pick 3 gives null. OnOff
     * maps 0 to on and 1 to off. NumberField accepts min through max inclusive and converts with
     * fromLong.
     */
    public static <T> @Nullable T valueAt(SettingEditor<T> editor, long pick) {
        return switch (editor) {
            case SettingEditor.Choice<T> choice ->
                    pick >= 0 && pick < choice.options().size() ? choice.options().get((int) pick) : null;
            case SettingEditor.OnOff<T> onOff ->
                    pick == 0 ? onOff.on() : pick == 1 ? onOff.off() : null;
            case SettingEditor.NumberField<T> number ->
                    pick >= number.min() && pick <= number.max() ? number.fromLong().apply(pick) : null;
        };
    }

    public record Snapshot(ResourceLocation type, MachineSettings settings, Set<ResourceLocation> locked) {
        public Snapshot {
            // Set.copyOf makes an unmodifiable copy, so later changes to the caller's set do not
            // reach the snapshot.
            locked = Set.copyOf(locked);
        }

        public @Nullable MachineType machineType() {
            return BDRegistries.MACHINE_TYPES.get(type);
        }

        /**
         * A setting with no registry key counts as locked.
         */
        public boolean isLocked(MachineSetting<?> setting) {
            ResourceLocation key = BDRegistries.MACHINE_SETTINGS.getKey(setting);
            return key == null || locked.contains(key);
        }
    }

    /**
     * The value is the setting's value encoded to NBT by its codec, as built in encodePick.
     */
    public record Change(ResourceLocation setting, Tag value) {
    }

    public static final class Mirror {
        /**
         * Volatile, so a snapshot stored by one thread is seen by readers on another; it holds
         * EMPTY until the first set.
         */
        private volatile Snapshot snapshot = EMPTY;

        public Snapshot snapshot() {
            return snapshot;
        }

        void set(Snapshot snapshot) {
            this.snapshot = snapshot;
        }
    }
}
