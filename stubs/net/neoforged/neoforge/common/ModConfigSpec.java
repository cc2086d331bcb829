// Stand-in for NeoForge's ModConfigSpec: a config's entries, built with its Builder, each holding its value. The host
// has no config files, so each value is its default.
package net.neoforged.neoforge.common;

import net.neoforged.fml.config.IConfigSpec;

import java.util.function.Supplier;

public class ModConfigSpec implements IConfigSpec {
    public static class Builder {
        public BooleanValue define(String path, boolean defaultValue) {
            return new BooleanValue(defaultValue);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            if (defaultValue < min || defaultValue > max) throw new IllegalArgumentException(path + ": default out of range");
            return new IntValue(defaultValue);
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return new EnumValue<>(defaultValue);
        }

        public ModConfigSpec build() {
            return new ModConfigSpec();
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T value;

        ConfigValue(T value) {
            this.value = value;
        }

        /**
         * Gives the default even before any config has loaded, while NeoForge's get throws until
         * the config is loaded.
         */
        @Override
        public T get() {
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean value) {
            super(value);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int value) {
            super(value);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(T value) {
            super(value);
        }
    }
}
