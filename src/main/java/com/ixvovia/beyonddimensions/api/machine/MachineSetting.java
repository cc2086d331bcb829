/*
 * Describes one typed machine option: its codec, a non-null default, a label key, an optional hint
 * key, an editor, and ordered readers that recover values from older tag layouts or item
 * components. Instances are built only through Builder. Its build step demands a label and an
 * editor, and checks that the editor accepts the default. The constructor copies both legacy
 * lists, so builder calls made after build do not change a built setting. Each readLegacy overload
 * tries its readers in the order they were added and returns the first value found.
 */
package com.ixvovia.beyonddimensions.api.machine;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.ixvovia.beyonddimensions.api.registry.BDRegistries;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * One persistent machine option together with its codec, default value, label, optional hint, editor, and hooks for
 * reading values from legacy saves.
 */
public final class MachineSetting<T> {
    private final Codec<T> codec;
    private final T defaultValue;
    private final String labelKey;
    @Nullable
    private final String hintKey;
    private final SettingEditor<T> editor;
    /**
     * Tried in insertion order by readLegacy(CompoundTag); the first non-empty result wins.
     */
    private final List<Function<CompoundTag, Optional<T>>> legacyTags;
    /**
     * These suppliers are only called in readLegacy(ItemStack) and legacyComponents(), never at
     * build time.
     */
    private final List<Supplier<? extends DataComponentType<T>>> legacyComponents;

    private MachineSetting(Builder<T> builder) {
        this.codec = builder.codec;
        this.defaultValue = builder.defaultValue;
        this.labelKey = builder.labelKey;
        this.hintKey = builder.hintKey;
        this.editor = builder.editor;
        this.legacyTags = List.copyOf(builder.legacyTags);
        this.legacyComponents = List.copyOf(builder.legacyComponents);
    }

    public static <T> Builder<T> builder(Codec<T> codec, T defaultValue) {
        return new Builder<>(codec, defaultValue);
    }

    /** Convenience for enums: stored under their constant name. */
    public static <E extends Enum<E>> Builder<E> enumeration(Class<E> type, E defaultValue) {
        // Decodes by exact constant name through Enum.valueOf, so case matters. With a constant
        // RED, "RED" decodes, while "red" gives an error result instead of a thrown exception.
        Codec<E> codec = Codec.STRING.comapFlatMap(name -> {
            try {
                return DataResult.success(Enum.valueOf(type, name));
            } catch (IllegalArgumentException e) {
                return DataResult.error(() -> "Unknown " + type.getSimpleName() + ": " + name);
            }
        }, Enum::name);
        return new Builder<>(codec, defaultValue);
    }

    /** The lowercase name of an enum value. */
    public static String lowercase(Enum<?> value) {
        // Uses the root locale so the result does not change with the default locale.
        return value.name().toLowerCase(Locale.ROOT);
    }

    public Codec<T> codec() {
        return codec;
    }

    public T defaultValue() {
        return defaultValue;
    }

    public String labelKey() {
        return labelKey;
    }

    /** The tooltip key, if any. */
    @Nullable
    public String hintKey() {
        return hintKey;
    }

    public SettingEditor<T> editor() {
        return editor;
    }

    /** Reads a value stored in a legacy tag layout, so old saves keep their settings. */
    public Optional<T> readLegacy(CompoundTag data) {
        // A reader that finds nothing returns empty and the next one is tried. If every reader is
        // empty, the result is empty.
        for (Function<CompoundTag, Optional<T>> legacy : legacyTags) {
            Optional<T> value = legacy.apply(data);
            if (value.isPresent()) {
                return value;
            }
        }
        return Optional.empty();
    }

    /** Reads a value stored in a legacy item component. */
    public Optional<T> readLegacy(ItemStack stack) {
        for (Supplier<? extends DataComponentType<T>> component : legacyComponents) {
            T value = stack.get(component.get());
            // A stack without this component gives null, which moves on to the next legacy
            // component.
            if (value != null) {
                return Optional.of(value);
            }
        }
        return Optional.empty();
    }

    /** The components to clear once they have been folded into the single settings component. */
    public List<DataComponentType<T>> legacyComponents() {
        // Builds a fresh list on each call and resolves every supplier at that moment.
        List<DataComponentType<T>> out = new ArrayList<>(legacyComponents.size());
        for (Supplier<? extends DataComponentType<T>> component : legacyComponents) {
            out.add(component.get());
        }
        return out;
    }

    @Override
    public String toString() {
        // Shows the setting's key in the setting registry instead of its fields.
        return "MachineSetting[" + BDRegistries.MACHINE_SETTINGS.getKey(this) + "]";
    }

    public static final class Builder<T> {
        private final Codec<T> codec;
        private final T defaultValue;
        private String labelKey;
        @Nullable
        private String hintKey;
        private SettingEditor<T> editor;
        private final List<Function<CompoundTag, Optional<T>>> legacyTags = new ArrayList<>();
        private final List<Supplier<? extends DataComponentType<T>>> legacyComponents = new ArrayList<>();

        private Builder(Codec<T> codec, T defaultValue) {
            this.codec = Objects.requireNonNull(codec);
            // The default may not be null. MachineSettings.get falls back to it when no value is
            // stored for this setting.
            this.defaultValue = Objects.requireNonNull(defaultValue);
        }

        public Builder<T> label(String labelKey) {
            this.labelKey = Objects.requireNonNull(labelKey);
            return this;
        }

        /** The tooltip key. */
        public Builder<T> hint(String hintKey) {
            // Unlike label, a null hint is accepted; it leaves hintKey() returning null.
            this.hintKey = hintKey;
            return this;
        }

        public Builder<T> editor(SettingEditor<T> editor) {
            this.editor = Objects.requireNonNull(editor);
            return this;
        }

        /** A top-level tag key this setting was stored under in older saves. */
        public Builder<T> legacyKey(String key) {
            return legacy(tag -> {
                // A missing key gives empty. A stored value that the codec rejects also gives
                // empty, because result() drops the error, so the next legacy reader gets its
                // turn.
                Tag value = tag.get(key);
                if (value == null) {
                    return Optional.empty();
                }
                return codec.parse(NbtOps.INSTANCE, value).result();
            });
        }

        /** Arbitrary legacy-layout hook for saves whose shape is neither a top-level key nor an item component. */
        public Builder<T> legacy(Function<CompoundTag, Optional<T>> reader) {
            this.legacyTags.add(Objects.requireNonNull(reader));
            return this;
        }

        /** An item component this setting was kept in by older saves. */
        public Builder<T> legacyComponent(Supplier<? extends DataComponentType<T>> component) {
            this.legacyComponents.add(Objects.requireNonNull(component));
            return this;
        }

        public MachineSetting<T> build() {
            // Checks run in this order, so a builder missing both a label and an editor reports
            // the label first. The default is checked last because that check needs the editor.
            if (this.labelKey == null) {
                throw new IllegalStateException("MachineSetting needs a label");
            }
            if (this.editor == null) {
                throw new IllegalStateException("MachineSetting needs an editor");
            }
            if (!this.editor.accepts(this.defaultValue)) {
                throw new IllegalStateException("MachineSetting default value is not accepted by its editor: " + this.defaultValue);
            }
            return new MachineSetting<>(this);
        }
    }
}
