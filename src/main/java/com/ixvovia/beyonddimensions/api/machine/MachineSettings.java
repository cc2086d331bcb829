package com.ixvovia.beyonddimensions.api.machine;

import com.mojang.datafixers.util.Pair;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;
import com.ixvovia.beyonddimensions.api.registry.BDRegistries;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;

/**
 * The complete persisted configuration of one machine: one value per setting.
 *
 * <p>Keys are registry ids, so copy/save needs no knowledge of concrete settings — a card can carry any subset, and an
 * unknown key (a newer card, or a setting from an uninstalled mod) round-trips untouched as a tag.</p>
 *
 * <p>Typed access goes through {@link MachineSetting}: a machine never asks this map for a raw tag, so the stored form
 * can change without touching any consumer.</p>
 */
public final class MachineSettings {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Shared empty instance; with always copies, so this one is never changed.
     */
    public static final MachineSettings EMPTY = new MachineSettings(Map.of(), Map.of());

    public static final Codec<MachineSettings> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<MachineSettings, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<MapLike<T>> map = ops.getMap(input);
            // A non-map input fails the whole decode; fromTag then falls back to EMPTY.
            if (map.result().isEmpty()) {
                return DataResult.error(() -> "Machine settings are not a map: " + input);
            }
            Map<MachineSetting<?>, Object> values = new LinkedHashMap<>();
            Map<String, Tag> unresolved = new LinkedHashMap<>();
            map.result().get().entries().forEach(entry -> {
                // Keys that are not strings are dropped outright, unlike unknown ids, which are
                // kept.
                String key = ops.getStringValue(entry.getFirst()).result().orElse(null);
                if (key == null) {
                    return;
                }
                ResourceLocation id = ResourceLocation.tryParse(key);
                // Decoded against its own codec while the setting is still known; a setting from an uninstalled mod —
                // or one whose value no longer parses — cannot be typed, so it is carried as a tag rather than dropped.
                MachineSetting<?> setting = id == null ? null : BDRegistries.MACHINE_SETTINGS.get(id);
                if (setting == null || !decodeInto(setting, ops, entry.getSecond(), values)) {
                    // The raw value is stored as NBT whatever the input format, so it can be
                    // written back unchanged later.
                    unresolved.put(key, ops.convertTo(NbtOps.INSTANCE, entry.getSecond()));
                }
            });
            return DataResult.success(Pair.of(new MachineSettings(values, unresolved), input));
        }

        @Override
        public <T> DataResult<T> encode(MachineSettings input, DynamicOps<T> ops, T prefix) {
            RecordBuilder<T> builder = ops.mapBuilder();
            // Unresolved tags are written first, so a typed value under the same key would win;
            // with removes such a duplicate to keep the two apart.
            input.unresolved.forEach((key, tag) -> builder.add(key, NbtOps.INSTANCE.convertTo(ops, tag)));
            input.values.forEach((setting, value) -> {
                ResourceLocation id = BDRegistries.MACHINE_SETTINGS.getKey(setting);
                if (id == null) {
                    // A setting that is not registered has no id to be saved under, so its value is skipped.
                    LOGGER.error("Machine setting {} is not registered in {} and cannot be saved", setting,
                            BDRegistries.MACHINE_SETTING_KEY.location());
                    return;
                }
                encodeInto(setting, value, ops).ifPresent(encoded -> builder.add(id.toString(), encoded));
            });
            return builder.build(prefix);
        }
    };

    private final Map<MachineSetting<?>, Object> values;
    private final Map<String, Tag> unresolved;

    private MachineSettings(Map<MachineSetting<?>, Object> values, Map<String, Tag> unresolved) {
        // Wrapped read-only so instances stay immutable; with builds fresh maps instead of
        // changing these.
        this.values = Collections.unmodifiableMap(values);
        this.unresolved = Collections.unmodifiableMap(unresolved);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(MachineSetting<T> setting) {
        Object value = values.get(setting);
        // A stored null is impossible because with rejects null, so null here always means the
        // value is absent.
        return value != null ? (T) value : setting.defaultValue();
    }

    public boolean has(MachineSetting<?> setting) {
        return values.containsKey(setting);
    }

    public <T> MachineSettings with(MachineSetting<T> setting, T value) {
        // Nulls are refused because get treats a missing entry as the default.
        Objects.requireNonNull(value);
        // Returning this on an equal value lets callers detect no-op writes by identity.
        if (Objects.equals(values.get(setting), value)) {
            return this;
        }
        Map<MachineSetting<?>, Object> next = new LinkedHashMap<>(values);
        next.put(setting, value);
        // A typed write supersedes any unresolved tag stored under the same key.
        Map<String, Tag> nextUnresolved = unresolved;
        ResourceLocation id = BDRegistries.MACHINE_SETTINGS.getKey(setting);
        // An unregistered setting has no id, so no unresolved tag can share its key.
        if (id != null && unresolved.containsKey(id.toString())) {
            nextUnresolved = new LinkedHashMap<>(unresolved);
            nextUnresolved.remove(id.toString());
        }
        return new MachineSettings(next, nextUnresolved);
    }

    public CompoundTag toTag() {
        return CODEC.encodeStart(NbtOps.INSTANCE, this).result()
                .filter(CompoundTag.class::isInstance).map(CompoundTag.class::cast).orElseGet(CompoundTag::new);
    }

    public static MachineSettings fromTag(CompoundTag tag) {
        // An unparsable tag silently becomes EMPTY, losing every value in it.
        return CODEC.parse(NbtOps.INSTANCE, tag).result().orElse(EMPTY);
    }

    private static <V, T> boolean decodeInto(MachineSetting<V> setting, DynamicOps<T> ops, T input, Map<MachineSetting<?>, Object> values) {
        try {
            Optional<V> value = setting.codec().parse(ops, input).result();
            if (value.isEmpty()) {
                return false;
            }
            values.put(setting, value.get());
            return true;
        } catch (RuntimeException e) {
            // DataResult reports failure by result, but some codec failures still throw; fail soft either way so one
            // bad setting can never stop the rest of the machine from loading.
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private static <V, T> Optional<T> encodeInto(MachineSetting<V> setting, Object value, DynamicOps<T> ops) {
        // Guarded the same way as decodeInto: an encoder that throws must fail only this setting, not the whole encode.
        try {
            return setting.codec().encodeStart(ops, (V) value).result();
        } catch (RuntimeException e) {
            LOGGER.error("Failed to encode machine setting {}: {}", setting, value, e);
            return Optional.empty();
        }
    }

    @Override
    public boolean equals(Object other) {
        // Unresolved tags take part in equality, so a card that only carries unknown keys still
        // counts as a change.
        return this == other || other instanceof MachineSettings settings
                && values.equals(settings.values)
                && unresolved.equals(settings.unresolved);
    }

    @Override
    public int hashCode() {
        return 31 * values.hashCode() + unresolved.hashCode();
    }

    @Override
    public String toString() {
        return "MachineSettings" + toTag();
    }
}
