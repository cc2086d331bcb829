/*
 * Describes a machine's settings for data-driven UI registration as an icon plus an ordered,
 * unmodifiable list of entries. A Builder adds entries in call order and tags each with the
 * section label set most recently. An EntryBuilder lets each entry override the label, hint,
 * default and editor of its underlying MachineSetting; unset values fall back to the setting's
 * own. Settings and icons are reached through suppliers, which are only called when an accessor
 * such as setting(), icon() or editor() runs. Lookups compare settings by identity, scanning
 * entries in order.
 */
package com.ixvovia.beyonddimensions.api.machine;

import com.ixvovia.beyonddimensions.api.registry.BDRegistries;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

/**
 * 加工机器设置呈现,用于数据化注册UI
 */
public final class MachineType {
    /**
     * Called again on every icon() and displayName() call; the result is not cached.
     */
    private final Supplier<? extends ItemLike> icon;
    private final List<Entry<?>> entries;

    private MachineType(Supplier<? extends ItemLike> icon, List<Entry<?>> entries) {
        this.icon = icon;
        // Copying means entries the Builder adds after build() do not change an already built
        // type.
        this.entries = List.copyOf(entries);
    }

    public static Builder builder(Supplier<? extends ItemLike> icon){
        return new Builder(Objects.requireNonNull(icon));
    }

    public List<Entry<?>> settings() {
        return entries;
    }

    @Nullable
    public <T> Entry<T> entry(MachineSetting<T> setting) {
        // Linear scan with reference equality, so if the same setting was added twice only the
        // first entry is ever found.
        for (Entry<?> entry : entries) {
            if (entry.setting() == setting) {
                // 此处类型是信任的
                @SuppressWarnings("unchecked")
                Entry<T> cast = (Entry<T>) entry;
                return cast;
            }
        }
        // has() relies on this null to report absence.
        return null;
    }

    public boolean has(MachineSetting<?> setting) {
        return entry(setting) != null;
    }

    public ItemLike icon() {
        return icon.get();
    }

    public Component displayName() {
        // The name is the icon item's hover name, resolved fresh on each call.
        return new ItemStack(icon.get()).getHoverName();
    }

    @Override
    public String toString() {
        return "MachineType[" + BDRegistries.MACHINE_TYPES.getKey(this) + "]";
    }

    /**
     * One setting as shown in a machine type; each nullable field means "not overridden" and its
     * accessor falls back to the setting.
     */
    public static final class Entry<T> {
        private final Supplier<? extends MachineSetting<T>> setting;
        @Nullable
        private final String labelKey;
        @Nullable
        private final String hintKey;
        @Nullable
        private final String lockedHintKey;
        @Nullable
        private final String sectionKey;
        @Nullable
        private final UnaryOperator<SettingEditor<T>> editorOverride;
        @Nullable
        private final T defaultValue;
        /**
         * Lazily computed cache; volatile so a value stored by one thread is seen by others, and
         * two racing threads may each compute one, with the later write kept.
         */
        @Nullable
        private volatile SettingEditor<T> editor;

        private Entry(EntryBuilder<T> builder, @Nullable String sectionKey) {
            this.setting = builder.setting;
            this.labelKey = builder.labelKey;
            this.hintKey = builder.hintKey;
            this.lockedHintKey = builder.lockedHintKey;
            this.editorOverride = builder.editorOverride;
            this.defaultValue = builder.defaultValue;
            this.sectionKey = sectionKey;
        }

        public MachineSetting<T> setting() {
            return setting.get();
        }

        public String labelKey() {
            // For example, an entry built without label() reports setting().labelKey().
            return labelKey != null ? labelKey : setting().labelKey();
        }

        @Nullable
        public String hintKey() {
            return hintKey != null ? hintKey : setting().hintKey();
        }

        @Nullable
        public String lockedHintKey() {
            // Unlike hintKey(), this has no fallback to the setting and stays null unless
            // lockedHint() was called.
            return lockedHintKey;
        }
        @Nullable
        public String sectionKey() {
            return sectionKey;
        }

        public SettingEditor<T> editor() {
            SettingEditor<T> resolved = editor;
            if (resolved == null) {
                // An override receives the setting's own editor as its base, so it can wrap or
                // narrow it; the constant form from EntryBuilder.editor(SettingEditor) ignores the
                // base.
                resolved = editorOverride == null ? setting().editor() : editorOverride.apply(setting().editor());
                editor = resolved;
            }
            return resolved;
        }

        public boolean accepts(T value) {
            return editor().accepts(value);
        }

        public T defaultValue() {
            // EntryBuilder.defaultValue rejects null, so null here only ever means no override was
            // given.
            return defaultValue != null ? defaultValue : setting().defaultValue();
        }

        // 设置字典不包含该设置时返回默认值
        public T valueIn(MachineSettings settings) {
            return settings.has(setting()) ? settings.get(setting()) : defaultValue();
        }
    }

    /**
     * Mutable holder whose values are read once when Builder.setting constructs the Entry.
     */
    public static final class EntryBuilder<T> {
        private final Supplier<? extends MachineSetting<T>> setting;
        @Nullable
        private String labelKey;
        @Nullable
        private String hintKey;
        @Nullable
        private String lockedHintKey;
        @Nullable
        private UnaryOperator<SettingEditor<T>> editorOverride;
        @Nullable
        private T defaultValue;

        private EntryBuilder(Supplier<? extends MachineSetting<T>> setting) {
            this.setting = setting;
        }

        public EntryBuilder<T> label(String labelKey) {
            this.labelKey = labelKey;
            return this;
        }

        public EntryBuilder<T> hint(String hintKey) {
            this.hintKey = hintKey;
            return this;
        }

        public EntryBuilder<T> lockedHint(String lockedHintKey) {
            this.lockedHintKey = lockedHintKey;
            return this;
        }

        public EntryBuilder<T> editor(SettingEditor<T> editor) {
            // Replaces the base editor outright; whichever editor method is called last decides
            // the override.
            this.editorOverride = base -> editor;
            return this;
        }

        public EntryBuilder<T> editor(UnaryOperator<SettingEditor<T>> override) {
            this.editorOverride = override;
            return this;
        }

        public EntryBuilder<T> defaultValue(T value) {
            this.defaultValue = Objects.requireNonNull(value);
            return this;
        }
    }

    public static final class Builder {
        private final Supplier<? extends ItemLike> icon;
        private final List<Entry<?>> entries = new ArrayList<>();
        @Nullable
        private String section;

        private Builder(Supplier<? extends ItemLike> icon) {
            this.icon = icon;
        }

        /**
         * The section sticks: section("a"), setting(x), setting(y), section("b"), setting(z) puts
         * x and y in "a" and z in "b"; settings added before any call get a null section.
         */
        public Builder section(String labelKey) {
            this.section = Objects.requireNonNull(labelKey);
            return this;
        }

        public <T> Builder setting(Supplier<? extends MachineSetting<T>> setting) {
            return setting(setting, UnaryOperator.identity());
        }

        public <T> Builder setting(Supplier<? extends MachineSetting<T>> setting, UnaryOperator<EntryBuilder<T>> customize) {
            // The Entry is built from whatever builder customize returns, so the identity operator
            // keeps all fallbacks.
            entries.add(new Entry<>(customize.apply(new EntryBuilder<>(Objects.requireNonNull(setting))), section));
            return this;
        }

        public MachineType build() {
            // Can be called more than once; each call snapshots the entries added so far.
            return new MachineType(icon, entries);
        }
    }
}
