/*
 * Registers the data component types that carry machine state on item stacks. Each holder is built
 * from a builder that names a persistent codec, used when the stack is saved, and a stream codec,
 * used when it is synced to clients. The enum mode components share one helper that stores the
 * constant's name as a string. Everything is attached to the mod event bus through `register`.
 */
package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.api.machine.MachineSettings;
import com.ixvovia.beyonddimensions.common.component.MachineConfigCardContents;
import com.ixvovia.beyonddimensions.common.machine.setting.FeederMode;
import com.ixvovia.beyonddimensions.common.machine.setting.FilterMode;
import com.ixvovia.beyonddimensions.common.machine.setting.FuzzyMode;
import com.ixvovia.beyonddimensions.common.machine.setting.HopperFluidMode;
import com.ixvovia.beyonddimensions.common.machine.setting.HopperItemMode;
import com.ixvovia.beyonddimensions.common.machine.setting.HopperNBTMode;
import com.ixvovia.beyonddimensions.common.machine.setting.HopperRangeMode;
import com.ixvovia.beyonddimensions.common.machine.setting.HopperXpMode;
import com.ixvovia.beyonddimensions.common.machine.setting.ReceiveMode;
import com.ixvovia.beyonddimensions.common.machine.setting.RedStoneControlMode;
import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The item data components of the mod: the machine settings of item machines, the config card's contents, and the
 * older one-mode components that {@link BDMachineSettings} still reads from old saves.
 */
public final class BDDataComponents {
    /**
     * Component ids here use the literal `beyonddimensions` namespace. These ids are the keys
     * under which values are saved on item stacks.
     */
    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "beyonddimensions");

    /**
     * Saves use `MachineSettings.CODEC`, while clients receive the settings as a compound tag,
     * converted by `fromTag` and `toTag`.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<MachineSettings>> MACHINE_SETTINGS =
            COMPONENTS.register("machine_settings", () -> DataComponentType.<MachineSettings>builder()
                    .persistent(MachineSettings.CODEC)
                    .networkSynchronized(ByteBufCodecs.COMPOUND_TAG.map(MachineSettings::fromTag, MachineSettings::toTag))
                    .build());

    /** The marks (filter, exception, food and template slots) of an item machine, saved as its mark handler's tag. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<net.minecraft.nbt.CompoundTag>> MACHINE_MARKS =
            COMPONENTS.register("machine_marks", () -> DataComponentType.<net.minecraft.nbt.CompoundTag>builder()
                    .persistent(net.minecraft.nbt.CompoundTag.CODEC)
                    .networkSynchronized(ByteBufCodecs.COMPOUND_TAG)
                    .build());
    /** The experience exchanger's keep flag and target level. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> XP_KEEP =
            COMPONENTS.register("xp_keep", () -> DataComponentType.<Boolean>builder()
                    .persistent(Codec.BOOL).networkSynchronized(ByteBufCodecs.BOOL).build());
    /**
     * `VAR_INT` sends a level from 0 to 127 in one byte, while a negative value takes five bytes.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> XP_TARGET =
            COMPONENTS.register("xp_target", () -> DataComponentType.<Integer>builder()
                    .persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT).build());

    /**
     * The config card carries its own codec pair, defined with `MachineConfigCardContents`.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<MachineConfigCardContents>> MACHINE_CONFIG_CARD =
            COMPONENTS.register("machine_config_card", () -> DataComponentType.<MachineConfigCardContents>builder()
                    .persistent(MachineConfigCardContents.CODEC)
                    .networkSynchronized(MachineConfigCardContents.STREAM_CODEC)
                    .build());

    /**
     * Each of these holds a single enum constant, stored and synced by its name through `mode`.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<RedStoneControlMode>> CONTROL_MODE =
            mode("control_mode", RedStoneControlMode.class);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<FuzzyMode>> FUZZY_MODE =
            mode("fuzzy_mode", FuzzyMode.class);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<FilterMode>> FILTER_MODE =
            mode("filter_mode", FilterMode.class);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ReceiveMode>> RECEIVE_MODE =
            mode("receive_mode", ReceiveMode.class);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<HopperItemMode>> HOPPER_ITEM_MODE =
            mode("hopper_item_mode", HopperItemMode.class);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<HopperXpMode>> HOPPER_XP_MODE =
            mode("hopper_xp_mode", HopperXpMode.class);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<HopperFluidMode>> HOPPER_FLUID_MODE =
            mode("hopper_fluid_mode", HopperFluidMode.class);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<HopperNBTMode>> HOPPER_NBT_MODE =
            mode("hopper_nbt_mode", HopperNBTMode.class);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<HopperRangeMode>> HOPPER_RANGE_MODE =
            mode("hopper_range_mode", HopperRangeMode.class);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<FeederMode>> FEEDER_MODE =
            mode("feeder_mode", FeederMode.class);

    /**
     * Holds only static registrations and is never instantiated.
     */
    private BDDataComponents() {
    }

    /** A one-mode component, saved and synced by the constant's name. */
    private static <E extends Enum<E>> DeferredHolder<DataComponentType<?>, DataComponentType<E>> mode(String name, Class<E> type) {
        // Names are matched exactly: `ALLOW` decodes to `HopperItemMode.ALLOW`, but `allow` makes
        // `Enum.valueOf` throw `IllegalArgumentException`. Renaming a constant therefore stops
        // older saved names from decoding.
        Codec<E> codec = Codec.STRING.xmap(value -> Enum.valueOf(type, value), Enum::name);
        // The network codec reuses the same name mapping over UTF-8 strings, so saved and synced
        // values always agree.
        return COMPONENTS.register(name, () -> DataComponentType.<E>builder()
                .persistent(codec)
                .networkSynchronized(ByteBufCodecs.STRING_UTF8.map(value -> Enum.valueOf(type, value), Enum::name))
                .build());
    }

    /**
     * Must be called with the mod event bus during setup; until then the holders above are
     * unbound.
     */
    public static void register(IEventBus modBus) {
        COMPONENTS.register(modBus);
    }
}
