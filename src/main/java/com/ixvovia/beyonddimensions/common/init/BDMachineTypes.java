/*
 * Declares one MachineType per machine block or item as lazily built entries of a
 * DeferredRegister. Each profile starts from MachineType.builder with the block or item supplier,
 * then lists its settings in call order, optionally grouped under section headings. It reuses the
 * shared setting holders from BDMachineSettings, and the UnaryOperator overloads adjust one
 * entry's label, hint, default or editor for this machine only. The helpers withFaces, withSides
 * and furnace capture the repeated layouts: the six face modes, the face modes plus the pop
 * toggle, and the full furnace profile. The profiles are only built once register(modBus) has
 * hooked TYPES to the mod bus.
 */
package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.api.machine.MachineType;
import com.ixvovia.beyonddimensions.api.machine.SettingEditor;
import com.ixvovia.beyonddimensions.api.registry.BDRegistries;
import com.ixvovia.beyonddimensions.common.machine.RelativeSide;
import com.ixvovia.beyonddimensions.common.machine.setting.HopperRangeMode;
import com.ixvovia.beyonddimensions.common.machine.setting.SideMode;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The central declaration of every {@link MachineType} in the mod: one {@link DeferredRegister}, one ordered profile per
 * machine. Block machines name their block; {@code magnet}, {@code feeder} and {@code restocker} name their item.
 */
public final class BDMachineTypes {

    /**
     * The machine-type registry for this mod. Backed by {@link BDRegistries#MACHINE_TYPE_KEY}.
     */
    public static final DeferredRegister<MachineType> TYPES =
            DeferredRegister.create(BDRegistries.MACHINE_TYPE_KEY, "beyonddimensions");

    /**
     * Six face modes, then the pop toggle with the interface-specific hint, then redstone control
     * and fuzzy matching, in that order.
     */
    public static final DeferredHolder<MachineType, MachineType> NET_INTERFACE =
            TYPES.register("net_interface", () -> withSides(MachineType.builder(BDBlocks.NET_INTERFACE),
                    "ui.beyonddimensions.interface.pop.hint")
                    .setting(BDMachineSettings.REDSTONE)
                    .setting(BDMachineSettings.FUZZY)
                    .build());

    /**
     * The hopper carries every collect/filter setting.
     */
    public static final DeferredHolder<MachineType, MachineType> NET_HOPPER =
            TYPES.register("net_hopper", () -> MachineType.builder(BDBlocks.NET_HOPPER_BLOCK)
                    .section("ui.beyonddimensions.machine.section.collect")
                    .setting(BDMachineSettings.REDSTONE)
                    .setting(BDMachineSettings.COLLECT_ITEMS)
                    .setting(BDMachineSettings.COLLECT_EXPERIENCE)
                    .setting(BDMachineSettings.COLLECT_FLUIDS)
                    .setting(BDMachineSettings.RANGE, entry -> entry
                            .editor(rangeHints("hopper")))
                    .section("ui.beyonddimensions.machine.section.filter")
                    .setting(BDMachineSettings.FILTER)
                    .setting(BDMachineSettings.FILTER_FUZZY)
                    .setting(BDMachineSettings.COLLECT_COMPONENTS, entry -> entry
                            .label("ui.beyonddimensions.machine.collect.components.short"))
                    .build());

    /**
     * Uses withFaces with pumpFace instead of withSides, so the pump gets input/none faces
     * defaulting to INPUT and, unlike the other face-based machines here, no pop toggle.
     */
    public static final DeferredHolder<MachineType, MachineType> NET_PUMP =
            TYPES.register("net_pump", () -> withFaces(MachineType.builder(BDBlocks.NET_PUMP_BLOCK),
                    BDMachineTypes::pumpFace)
                    .setting(BDMachineSettings.FILTER)
                    .setting(BDMachineSettings.FILTER_FUZZY)
                    .setting(BDMachineSettings.REDSTONE)
                    .build());

    /**
     * Same face and pop layout as the interface with its own pop hint, followed only by redstone
     * control; it has no fuzzy setting.
     */
    public static final DeferredHolder<MachineType, MachineType> NET_ENERGY_PATHWAY =
            TYPES.register("net_energy_pathway", () -> withSides(MachineType.builder(BDBlocks.NET_ENERGY_PATHWAY),
                    "ui.beyonddimensions.energy.pop.hint")
                    .setting(BDMachineSettings.REDSTONE)
                    .build());

    /**
     * The three furnace variants differ only in their block, so a change inside furnace() applies
     * to all of them together.
     */
    public static final DeferredHolder<MachineType, MachineType> NET_FURNACE =
            TYPES.register("net_furnace", () -> furnace(BDBlocks.NET_FURNACE_BLOCK));

    public static final DeferredHolder<MachineType, MachineType> NET_BLAST_FURNACE =
            TYPES.register("net_blast_furnace", () -> furnace(BDBlocks.NET_BLAST_FURNACE_BLOCK));

    public static final DeferredHolder<MachineType, MachineType> NET_SMOKER =
            TYPES.register("net_smoker", () -> furnace(BDBlocks.NET_SMOKER_BLOCK));

    /**
     * Declares no face modes and no redstone setting, only the comparison mode followed by fuzzy
     * matching.
     */
    public static final DeferredHolder<MachineType, MachineType> NET_STOCK_EMITTER =
            TYPES.register("net_stock_emitter", () -> MachineType.builder(BDBlocks.NET_STOCK_EMITTER)
                    .setting(BDMachineSettings.EMIT)
                    .setting(BDMachineSettings.FUZZY)
                    .build());

    /**
     * The magnet: the activity toggle at the top, every collect/filter setting, then the pickup destination as the
     * final section.
     */
    public static final DeferredHolder<MachineType, MachineType> NET_MAGNET = TYPES.register("net_magnet",
            () -> MachineType.builder(BDItems.NET_MAGNET_ITEM)
                    .section("ui.beyonddimensions.machine.section.collect")
                    .setting(BDMachineSettings.WORKING)
                    .setting(BDMachineSettings.COLLECT_ITEMS)
                    .setting(BDMachineSettings.COLLECT_EXPERIENCE)
                    .setting(BDMachineSettings.COLLECT_FLUIDS)
                    .setting(BDMachineSettings.RANGE, entry -> entry
                            .editor(rangeHints("magnet")))
                    .section("ui.beyonddimensions.machine.section.filter")
                    .setting(BDMachineSettings.FILTER)
                    .setting(BDMachineSettings.FILTER_FUZZY)
                    .setting(BDMachineSettings.COLLECT_COMPONENTS, entry -> entry
                            .label("ui.beyonddimensions.machine.collect.components.short"))
                    .section("ui.beyonddimensions.machine.section.destination")
                    .setting(BDMachineSettings.PICKUP_TARGET)
                    .build());

    /**
     * The feeder declares the activity toggle + feeding mode.
     */
    public static final DeferredHolder<MachineType, MachineType> NET_FEEDER = TYPES.register("net_feeder",
            () -> MachineType.builder(BDItems.NET_FEEDER_ITEM)
                    .setting(BDMachineSettings.WORKING)
                    .setting(BDMachineSettings.FEEDING)
                    .build());

    /**
     * Reuses the shared RECEIVE setting, so its STOP default and legacy key and component still
     * apply; only this machine's label and hint are swapped for the restocker recycle text.
     */
    public static final DeferredHolder<MachineType, MachineType> NET_RESTOCKER = TYPES.register("net_restocker",
            () -> MachineType.builder(BDItems.NET_RESTOCKER_ITEM)
                    .setting(BDMachineSettings.WORKING)
                    .setting(BDMachineSettings.FUZZY)
                    .setting(BDMachineSettings.RECEIVE, entry -> entry
                            .label("ui.beyonddimensions.restocker.recycle")
                            .hint("ui.beyonddimensions.restocker.recycle.hint"))
                    .build());

    /**
     * Holds static registrations only and is never instantiated.
     */
    private BDMachineTypes() {
    }

    /**
     * Shared profile for the furnace variants: the six face modes, pop with the furnace hint, then
     * receive, auto-sort and redstone, listed in that order.
     */
    private static MachineType furnace(Supplier<? extends ItemLike> block) {
        return withSides(MachineType.builder(block), "ui.beyonddimensions.furnace.pop.hint")
                .setting(BDMachineSettings.RECEIVE)
                .setting(BDMachineSettings.SORT)
                .setting(BDMachineSettings.REDSTONE)
                .build();
    }

    /**
     * Fan the six per-face settings into {@code builder}, each through {@code face} (identity for defaults).
     */
    private static MachineType.Builder withFaces(MachineType.Builder builder,
                                                 UnaryOperator<MachineType.EntryBuilder<SideMode>> face) {
        // Faces are added in RelativeSide declaration order, each through the same face operator.
        // The identity operator keeps the defaults from BDMachineSettings.sideSetting unchanged.
        for (RelativeSide side : RelativeSide.values()) {
            builder.setting(BDMachineSettings.side(side), face);
        }
        // Returns the builder it was given, so callers can keep chaining settings after the faces.
        return builder;
    }

    /**
     * Every pop-mode machine: the six per-face modes plus its pop toggle.
     */
    private static MachineType.Builder withSides(MachineType.Builder builder, String popHint) {
        // Pop is appended after the faces, so any settings the caller chains next appear after the
        // pop toggle. Only the entry's hint changes per machine; the shared POP setting stays
        // untouched.
        return withFaces(builder, UnaryOperator.identity())
                .setting(BDMachineSettings.POP, entry -> entry.hint(popHint));
    }

    /**
     * The pump's per-face modes: input or none, defaulting to INPUT.
     */
    private static MachineType.EntryBuilder<SideMode> pumpFace(MachineType.EntryBuilder<SideMode> entry) {
        // Overrides the shared BOTH default for this machine only. The cast assumes the base face
        // editor, built by SettingEditor.cycle in sideSetting, is a SettingEditor.Choice;
        // otherwise it throws ClassCastException when the profile is built. Its options are
        // narrowed to INPUT and NONE.
        return entry.defaultValue(SideMode.INPUT)
                .editor(base -> ((SettingEditor.Choice) base)
                        .withOptions(List.of(SideMode.INPUT, SideMode.NONE)));
    }

    /**
     * Per carrier range-hint text under {@code ui.beyonddimensions.machine.range.<carrier>.<name>}.
     */
    private static UnaryOperator<SettingEditor<HopperRangeMode>> rangeHints(String machine) {
        // Keeps the base range editor's options and adds a hint key per mode. For the "hopper"
        // carrier and the mode whose rangeName is "mid", the hint key is
        // ui.beyonddimensions.machine.range.hopper.mid. Like pumpFace, it relies on the base
        // editor being a SettingEditor.Choice.
        return base -> ((SettingEditor.Choice) base).withHints((Function<HopperRangeMode, String>) mode ->
                "ui.beyonddimensions.machine.range." + machine + "." + BDMachineSettings.rangeName(mode));
    }

    /**
     * Has to be called during mod setup so the registry event builds these profiles; until then
     * every holder above stays unbound.
     */
    public static void register(IEventBus modBus) {
        TYPES.register(modBus);
    }
}
