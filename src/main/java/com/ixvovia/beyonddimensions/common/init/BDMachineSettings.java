/*
 * Declares every machine setting as a lazily built entry of one DeferredRegister, keyed by its
 * registry name. Each supplier chains the MachineSetting builder: an enum value type with its
 * default, a translation label and optional hint, an editor widget, and any legacy tag keys,
 * legacy data components or a custom legacy reader for older saves. The static block then
 * registers one face setting per RelativeSide into the private SIDES map, which callers reach only
 * through side(). None of the suppliers run until register(modBus) has attached SETTINGS to the
 * mod bus and the registry event fires.
 */
package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.api.machine.MachineSetting;
import com.ixvovia.beyonddimensions.api.machine.SettingEditor;
import com.ixvovia.beyonddimensions.api.registry.BDRegistries;
import com.ixvovia.beyonddimensions.common.machine.RelativeSide;
import com.ixvovia.beyonddimensions.common.machine.setting.AutoSortMode;
import com.ixvovia.beyonddimensions.common.machine.setting.EmitMode;
import com.ixvovia.beyonddimensions.common.machine.setting.FeederMode;
import com.ixvovia.beyonddimensions.common.machine.setting.FilterMode;
import com.ixvovia.beyonddimensions.common.machine.setting.FuzzyMode;
import com.ixvovia.beyonddimensions.common.machine.setting.HopperFluidMode;
import com.ixvovia.beyonddimensions.common.machine.setting.HopperItemMode;
import com.ixvovia.beyonddimensions.common.machine.setting.HopperNBTMode;
import com.ixvovia.beyonddimensions.common.machine.setting.HopperRangeMode;
import com.ixvovia.beyonddimensions.common.machine.setting.HopperXpMode;
import com.ixvovia.beyonddimensions.common.machine.setting.PickupTarget;
import com.ixvovia.beyonddimensions.common.machine.setting.PopMode;
import com.ixvovia.beyonddimensions.common.machine.setting.ReceiveMode;
import com.ixvovia.beyonddimensions.common.machine.setting.RedStoneControlMode;
import com.ixvovia.beyonddimensions.common.machine.setting.SideMode;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The central declaration of every {@link MachineSetting} in the mod: one {@link DeferredRegister}.
 * Each registered entry carries its <em>whole</em> definition — id, value type, widget, labels/hints and the legacy
 * keys that let older saved machines keep reading their stored mode ({@link #SIDES} holds the per-face settings).
 */
public final class BDMachineSettings {

    /**
     * The setting registry for this mod. Backed by {@link BDRegistries#MACHINE_SETTING_KEY}.
     */
    public static final DeferredRegister<MachineSetting<?>> SETTINGS =
            DeferredRegister.create(BDRegistries.MACHINE_SETTING_KEY, "beyonddimensions");

    /**
     * Prefix for most setting translation keys; labels, hints and per-value option keys are built
     * by plain concatenation, so REDSTONE's label key is ui.beyonddimensions.machine.redstone and
     * FUZZY's hint key is ui.beyonddimensions.machine.fuzzy.hint.
     */
    private static final String MACHINE = "ui.beyonddimensions.machine.";
    /**
     * Prefix for the per-face keys built in sideSetting: both the face labels and the face mode
     * option keys start with it.
     */
    private static final String SIDE = "ui.beyonddimensions.side.";
    /**
     * Indexed by HopperRangeMode ordinal in rangeName, so the list must hold exactly one name per
     * enum constant, in the enum's declaration order. A constant past the sixth would make
     * rangeName throw IndexOutOfBoundsException, and reordering the enum would silently attach the
     * wrong names to the range editor and hint keys.
     */
    private static final List<String> RANGE_NAMES =
            List.of("lowest", "low", "mid", "high", "highest", "chunk");

    /** Redstone: the machine's activity condition (defaults to {@link RedStoneControlMode#IGNORE}). */
    public static final DeferredHolder<MachineSetting<?>, MachineSetting<RedStoneControlMode>> REDSTONE =
            SETTINGS.register("redstone", () -> MachineSetting
                    .enumeration(RedStoneControlMode.class, RedStoneControlMode.IGNORE)
                    .label(MACHINE + "redstone")
                    .editor(SettingEditor.buttons(List.of(RedStoneControlMode.values()),
                            mode -> MACHINE + "redstone." + MachineSetting.lowercase(mode)))
                    .legacyKey("control_mode")
                    .build());

    /** Working: a two-state activity condition, migrated from its old component. */
    public static final DeferredHolder<MachineSetting<?>, MachineSetting<RedStoneControlMode>> WORKING =
            SETTINGS.register("working", () -> MachineSetting
                    .enumeration(RedStoneControlMode.class, RedStoneControlMode.IGNORE)
                    .label(MACHINE + "working")
                    .editor(SettingEditor.toggle(RedStoneControlMode.IGNORE, RedStoneControlMode.NOT_WORKING))
                    .legacyComponent(BDDataComponents.CONTROL_MODE)
                    .build());

    /** Pop mode toggle; also reads the old boolean {@code popMode} tag. */
    public static final DeferredHolder<MachineSetting<?>, MachineSetting<PopMode>> POP =
            SETTINGS.register("pop", () -> MachineSetting
                    .enumeration(PopMode.class, PopMode.STOP)
                    .label(MACHINE + "pop")
                    .editor(SettingEditor.toggle(PopMode.OPEN, PopMode.STOP))
                    .legacyKey("pop_mode")
                    .legacyKey("popMode")
                    .legacy(tag -> tag.contains("popMode", 1)
                            ? Optional.of(tag.getBoolean("popMode") ? PopMode.OPEN : PopMode.STOP)
                            : Optional.empty())
                    .build());

    /** Fuzzy matching for a machine/port. */
    public static final DeferredHolder<MachineSetting<?>, MachineSetting<FuzzyMode>> FUZZY =
            SETTINGS.register("fuzzy", () -> MachineSetting
                    .enumeration(FuzzyMode.class, FuzzyMode.DISABLE)
                    .label(MACHINE + "fuzzy")
                    .hint(MACHINE + "fuzzy.hint")
                    .editor(SettingEditor.toggle(FuzzyMode.ENABLE, FuzzyMode.DISABLE))
                    .legacyKey("fuzzy_mode")
                    .legacyComponent(BDDataComponents.FUZZY_MODE)
                    .build());

    /** Fuzzy matching for a collection filter (default {@link FuzzyMode#ENABLE}), shown beside the filter. */
    public static final DeferredHolder<MachineSetting<?>, MachineSetting<FuzzyMode>> FILTER_FUZZY =
            SETTINGS.register("filter_fuzzy", () -> MachineSetting
                    .enumeration(FuzzyMode.class, FuzzyMode.ENABLE)
                    .label(MACHINE + "fuzzy")
                    .hint(MACHINE + "fuzzy.hint")
                    .editor(SettingEditor.toggle(FuzzyMode.ENABLE, FuzzyMode.DISABLE))
                    .build());

    /** The collection filter type (blacklist/whitelist). */
    public static final DeferredHolder<MachineSetting<?>, MachineSetting<FilterMode>> FILTER =
            SETTINGS.register("filter", () -> MachineSetting
                    .enumeration(FilterMode.class, FilterMode.BLACK)
                    .label(MACHINE + "filter")
                    .editor(SettingEditor.buttons(List.of(FilterMode.values()),
                            mode -> MACHINE + "filter." + MachineSetting.lowercase(mode)))
                    .legacyKey("filter_type")
                    .legacyComponent(BDDataComponents.FILTER_MODE)
                    .build());

    /** Receive toggle, shared by the furnaces and the restocker. */
    public static final DeferredHolder<MachineSetting<?>, MachineSetting<ReceiveMode>> RECEIVE =
            SETTINGS.register("receive", () -> MachineSetting
                    .enumeration(ReceiveMode.class, ReceiveMode.STOP)
                    .label("ui.beyonddimensions.furnace.receive")
                    .hint("ui.beyonddimensions.furnace.receive.hint")
                    .editor(SettingEditor.toggle(ReceiveMode.OPEN, ReceiveMode.STOP))
                    .legacyKey("receive_mode")
                    .legacyComponent(BDDataComponents.RECEIVE_MODE)
                    .build());

    /** Auto-sort toggle for furnaces. */
    public static final DeferredHolder<MachineSetting<?>, MachineSetting<AutoSortMode>> SORT =
            SETTINGS.register("sort", () -> MachineSetting
                    .enumeration(AutoSortMode.class, AutoSortMode.STOP)
                    .label("ui.beyonddimensions.furnace.sorting")
                    .hint("ui.beyonddimensions.furnace.sorting.hint")
                    .editor(SettingEditor.toggle(AutoSortMode.OPEN, AutoSortMode.STOP))
                    .legacyKey("sort_mode")
                    .build());

    /** Hopper collection of items. */
    public static final DeferredHolder<MachineSetting<?>, MachineSetting<HopperItemMode>> COLLECT_ITEMS =
            SETTINGS.register("collect_items", () -> MachineSetting
                    .enumeration(HopperItemMode.class, HopperItemMode.ALLOW)
                    .label(MACHINE + "collect.items")
                    .editor(SettingEditor.chip(HopperItemMode.ALLOW, HopperItemMode.DENY,
                            MACHINE + "collect.items.short"))
                    .legacyKey("hopper_item_model")
                    .legacyComponent(BDDataComponents.HOPPER_ITEM_MODE)
                    .build());

    /** Hopper collection of experience. */
    public static final DeferredHolder<MachineSetting<?>, MachineSetting<HopperXpMode>> COLLECT_EXPERIENCE =
            SETTINGS.register("collect_experience", () -> MachineSetting
                    .enumeration(HopperXpMode.class, HopperXpMode.DENY)
                    .label(MACHINE + "collect.experience")
                    .editor(SettingEditor.chip(HopperXpMode.ALLOW, HopperXpMode.DENY,
                            MACHINE + "collect.experience.short"))
                    .legacyKey("hopper_xp_mode")
                    .legacyComponent(BDDataComponents.HOPPER_XP_MODE)
                    .build());

    /** Hopper collection of fluids. */
    public static final DeferredHolder<MachineSetting<?>, MachineSetting<HopperFluidMode>> COLLECT_FLUIDS =
            SETTINGS.register("collect_fluids", () -> MachineSetting
                    .enumeration(HopperFluidMode.class, HopperFluidMode.DENY)
                    .label(MACHINE + "collect.fluids")
                    .editor(SettingEditor.chip(HopperFluidMode.ALLOW, HopperFluidMode.DENY,
                            MACHINE + "collect.fluids.short"))
                    .legacyKey("hopper_fluid_mode")
                    .legacyComponent(BDDataComponents.HOPPER_FLUID_MODE)
                    .build());

    /** Whether collected items must match on their data components (NBT). */
    public static final DeferredHolder<MachineSetting<?>, MachineSetting<HopperNBTMode>> COLLECT_COMPONENTS =
            SETTINGS.register("collect_components", () -> MachineSetting
                    .enumeration(HopperNBTMode.class, HopperNBTMode.DENY)
                    .label(MACHINE + "collect.components")
                    .hint(MACHINE + "collect.components.hint")
                    .editor(SettingEditor.toggle(HopperNBTMode.ALLOW, HopperNBTMode.DENY))
                    .legacyKey("hopper_nbt_mode")
                    .legacyComponent(BDDataComponents.HOPPER_NBT_MODE)
                    .build());

    /** The collection range. Hint text differs per carrier ({@code hopper}/{@code magnet}). */
    public static final DeferredHolder<MachineSetting<?>, MachineSetting<HopperRangeMode>> RANGE =
            SETTINGS.register("range", () -> MachineSetting
                    .enumeration(HopperRangeMode.class, HopperRangeMode.RADIUS_MID)
                    .label(MACHINE + "range")
                    .editor(SettingEditor.cycle(List.of(HopperRangeMode.values()),
                            mode -> MACHINE + "range." + rangeName(mode)))
                    .legacyKey("hopper_range_mode")
                    .legacyComponent(BDDataComponents.HOPPER_RANGE_MODE)
                    .build());

    /** The feeder mode. */
    public static final DeferredHolder<MachineSetting<?>, MachineSetting<FeederMode>> FEEDING =
            SETTINGS.register("feeding", () -> MachineSetting
                    .enumeration(FeederMode.class, FeederMode.NORMAL)
                    .label("ui.beyonddimensions.feeder.mode")
                    .editor(SettingEditor.cycle(List.of(FeederMode.values()),
                            mode -> "ui.beyonddimensions.feeder.mode." + MachineSetting.lowercase(mode))
                            .withHints(mode -> "ui.beyonddimensions.feeder.mode."
                                    + MachineSetting.lowercase(mode) + ".hint"))
                    .legacyComponent(BDDataComponents.FEEDER_MODE)
                    .build());

    /** Where a magnet sends what it collects. */
    public static final DeferredHolder<MachineSetting<?>, MachineSetting<PickupTarget>> PICKUP_TARGET =
            SETTINGS.register("pickup_target", () -> MachineSetting
                    .enumeration(PickupTarget.class, PickupTarget.NETWORK_ONLY)
                    .label(MACHINE + "pickup_target")
                    .editor(SettingEditor.cycle(List.of(PickupTarget.values()),
                            target -> MACHINE + "pickup_target." + MachineSetting.lowercase(target))
                            .withHints(target -> MACHINE + "pickup_target."
                                    + MachineSetting.lowercase(target) + ".hint"))
                    .build());

    /** The stock emitter's comparison. */
    public static final DeferredHolder<MachineSetting<?>, MachineSetting<EmitMode>> EMIT =
            SETTINGS.register("emit", () -> MachineSetting
                    .enumeration(EmitMode.class, EmitMode.AT_LEAST)
                    .label("ui.beyonddimensions.emitter.mode")
                    .editor(SettingEditor.buttons(List.of(EmitMode.values()),
                            mode -> "ui.beyonddimensions.emitter.mode." + MachineSetting.lowercase(mode)))
                    .build());

    /**
     * The shared per-face setting, one entry per {@link RelativeSide}.
     */
    private static final Map<RelativeSide, DeferredHolder<MachineSetting<?>, MachineSetting<SideMode>>>
            SIDES = new EnumMap<>(RelativeSide.class);

    static {
        // Runs after every static field initializer above it, because Java runs static
        // initializers in textual order, so the face entries are registered with SETTINGS after
        // the named settings. Iterating values() puts one holder in SIDES for every RelativeSide
        // constant; this is what lets side() return a holder for any face.
        for (RelativeSide side : RelativeSide.values()) {
            // The registry name is "side_" followed by MachineSetting.lowercase(side). The lambda
            // captures the enhanced-for variable, which is a fresh effectively-final variable on
            // each pass. As a result, each supplier later builds the setting for its own face and
            // not the last one.
            SIDES.put(side, SETTINGS.register("side_" + MachineSetting.lowercase(side),
                    () -> sideSetting(side)));
        }
    }

    /**
     * Only static registration members live here, so the class is never instantiated.
     */
    private BDMachineSettings() {
    }

    /**
     * The per-face setting for {@code side}.
     */
    public static DeferredHolder<MachineSetting<?>, MachineSetting<SideMode>> side(RelativeSide side) {
        // Returns the holder the static block stored for this face; the same holder is returned on
        // every call. Since every RelativeSide constant was put into the map, any non-null side
        // finds an entry, while a null side gets null back from EnumMap.get instead of an
        // exception.
        return SIDES.get(side);
    }

    /**
     * Builds one face's setting when the registry runs the supplier from the static block. Every
     * face defaults to SideMode.BOTH and cycles through every SideMode value. The faces differ
     * only in their label key, SIDE plus the face name. The option keys, SIDE + "mode." + the mode
     * name, are the same for all six faces. No legacy key or component is declared, so only the
     * new setting id is read.
     */
    private static MachineSetting<SideMode> sideSetting(RelativeSide side) {
        return MachineSetting.enumeration(SideMode.class, SideMode.BOTH)
                .label(SIDE + MachineSetting.lowercase(side))
                .editor(SettingEditor.cycle(List.of(SideMode.values()),
                        mode -> SIDE + "mode." + MachineSetting.lowercase(mode)))
                .build();
    }

    /**
     * The key suffix for a range {@code mode} — {@code ui.beyonddimensions.machine.range.<name>}.
     */
    public static String rangeName(HopperRangeMode mode) {
        // Maps a range mode to its key suffix through its ordinal; the mode at ordinal 2 gives
        // "mid", so the RANGE editor shows ui.beyonddimensions.machine.range.mid for it.
        // BDMachineTypes.rangeHints calls the same method, so both the option names and the
        // per-carrier hint keys depend on RANGE_NAMES staying in step with the enum.
        return RANGE_NAMES.get(mode.ordinal());
    }

    /**
     * Hook the mod bus.
     */
    public static void register(IEventBus modBus) {
        // Must be called while the mod bus is still accepting listeners, before registries are
        // built. Otherwise none of the suppliers above run and every DeferredHolder in this class
        // stays unbound.
        SETTINGS.register(modBus);
    }
}
