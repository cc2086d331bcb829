/*
 * Describes how a setting's value is edited and which values are valid, through a closed set of
 * variants: choice lists shown as buttons, a cycle or a dropdown, two-value on/off editors, and a
 * bounded number field. Each variant is an immutable record whose accepts method is the validation
 * rule that MachineType entries delegate to. The static factories build choice editors without
 * option hints; withHints and withOptions then return new records rather than changing the
 * existing one.
 */
package com.ixvovia.beyonddimensions.api.machine;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.LongFunction;
import java.util.function.ToLongFunction;

import org.jetbrains.annotations.Nullable;

public sealed interface SettingEditor<T>
        permits SettingEditor.Choice, SettingEditor.OnOff, SettingEditor.NumberField {

    boolean accepts(T value);

    sealed interface Choice<T> extends SettingEditor<T>
            permits Buttons, Cycle, Dropdown {
        List<T> options();

        Function<T, String> optionLabel();

        @Nullable
        Function<T, String> optionHint();

        Choice<T> withHints(Function<T, String> optionHint);

        Choice<T> withOptions(List<T> options);

        @Override
        default boolean accepts(T value) {
            // Membership uses equals against the copied options list.
            return options().contains(value);
        }
    }

    record Buttons<T>(List<T> options, Function<T, String> optionLabel,
                      @Nullable Function<T, String> optionHint) implements Choice<T> {
        public Buttons {
            // Copying keeps the record unmodifiable when the caller later changes its list, and
            // rejects null options.
            options = List.copyOf(options);
            Objects.requireNonNull(optionLabel);
        }

        @Override
        public Buttons<T> withHints(Function<T, String> optionHint) {
            // The constructor allows a null hint, but this method insists on a real one.
            return new Buttons<>(options, optionLabel, Objects.requireNonNull(optionHint));
        }

        @Override
        public Buttons<T> withOptions(List<T> options) {
            // Label and hint are kept; the new list is copied again by the constructor.
            return new Buttons<>(options, optionLabel, optionHint);
        }
    }

    record Cycle<T>(List<T> options, Function<T, String> optionLabel,
                    @Nullable Function<T, String> optionHint) implements Choice<T> {
        public Cycle {
            // Same copy and null rules as Buttons.
            options = List.copyOf(options);
            Objects.requireNonNull(optionLabel);
        }

        @Override
        public Cycle<T> withHints(Function<T, String> optionHint) {
            return new Cycle<>(options, optionLabel, Objects.requireNonNull(optionHint));
        }

        @Override
        public Cycle<T> withOptions(List<T> options) {
            // As with Buttons, only the option list changes.
            return new Cycle<>(options, optionLabel, optionHint);
        }
    }

    record Dropdown<T>(List<T> options, Function<T, String> optionLabel,
                       @Nullable Function<T, String> optionHint) implements Choice<T> {
        public Dropdown {
            // Same copy and null rules as Buttons.
            options = List.copyOf(options);
            Objects.requireNonNull(optionLabel);
        }

        @Override
        public Dropdown<T> withHints(Function<T, String> optionHint) {
            return new Dropdown<>(options, optionLabel, Objects.requireNonNull(optionHint));
        }

        @Override
        public Dropdown<T> withOptions(List<T> options) {
            return new Dropdown<>(options, optionLabel, optionHint);
        }
    }

    sealed interface OnOff<T> extends SettingEditor<T>
            permits Toggle, Chip {
        T on();

        T off();

        @Override
        default boolean accepts(T value) {
            // on and off are non-null, so a null value simply yields false.
            return on().equals(value) || off().equals(value);
        }
    }

    record Toggle<T>(T on, T off) implements OnOff<T> {
        public Toggle {
            Objects.requireNonNull(on);
            Objects.requireNonNull(off);
        }
    }

    /**
     * Like Toggle but also carries a label key, which must be non-null.
     */
    record Chip<T>(T on, T off, String labelKey) implements OnOff<T> {
        public Chip {
            Objects.requireNonNull(on);
            Objects.requireNonNull(off);
            Objects.requireNonNull(labelKey);
        }
    }

    record NumberField<T>(long min, long max, ToLongFunction<T> toLong,
                          LongFunction<T> fromLong) implements SettingEditor<T> {
        public NumberField {
            // min equal to max is allowed and yields a field that accepts exactly one number.
            if (min > max) {
                throw new IllegalArgumentException("Number field minimum "
                        + min + " is above its maximum " + max);
            }
            Objects.requireNonNull(toLong);
            Objects.requireNonNull(fromLong);
        }

        @Override
        public boolean accepts(T value) {
            // The value is converted to long first; the Integer and Long converters from the
            // factories unbox, so the value must be non-null.
            long number = toLong.applyAsLong(value);
            // Both bounds are inclusive: with number(0, 64), 64 is accepted and 65 rejected.
            return number >= min && number <= max;
        }
    }

    static <T> Buttons<T> buttons(List<T> options, Function<T, String> optionLabel) {
        // Starts without hints; call withHints on the result to add them.
        return new Buttons<>(options, optionLabel, null);
    }

    static <T> Cycle<T> cycle(List<T> options, Function<T, String> optionLabel) {
        return new Cycle<>(options, optionLabel, null);
    }

    static <T> Dropdown<T> dropdown(List<T> options, Function<T, String> optionLabel) {
        return new Dropdown<>(options, optionLabel, null);
    }

    static <T> Toggle<T> toggle(T on, T off) {
        return new Toggle<>(on, off);
    }

    static <T> Chip<T> chip(T on, T off, String labelKey) {
        return new Chip<>(on, off, labelKey);
    }

    static NumberField<Integer> number(int min, int max) {
        // Bounds widen to long, while fromLong narrows with an int cast, so a long outside int
        // range wraps, e.g. 4294967297 becomes 1.
        return new NumberField<>(min, max, Integer::longValue, value -> (int) value);
    }

    static NumberField<Long> number(long min, long max) {
        // Both conversions are identities, so no range is lost.
        return new NumberField<>(min, max, Long::longValue, value -> value);
    }
}
