/*
 * Creates the mod's three synced registries, for machine settings, machine types and network data
 * types, each keyed in the beyonddimensions namespace. They are handed to NeoForge when the
 * new-registry event fires, through the listener the mod's constructor adds to the mod bus. The
 * keys are public so other code can refer to a registry by its key.
 */
package com.ixvovia.beyonddimensions.api.registry;

import com.ixvovia.beyonddimensions.api.machine.MachineSetting;
import com.ixvovia.beyonddimensions.api.dimensionnet.data.NetDataType;
import com.ixvovia.beyonddimensions.api.machine.MachineType;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.RegistryBuilder;

/**
 * The mod's own registries. They are made here and added to the game by the new-registry event; their ids are synced,
 * so both sides hold the same entries.
 */
public final class BDRegistries {
    public static final ResourceKey<Registry<MachineSetting<?>>> MACHINE_SETTING_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("beyonddimensions", "machine_setting"));
    public static final ResourceKey<Registry<MachineType>> MACHINE_TYPE_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("beyonddimensions", "machine_type"));

    public static final ResourceKey<Registry<NetDataType<?>>> NET_DATA_TYPE_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("beyonddimensions", "net_data_type"));

    /**
     * Built during static initialization. sync(true) marks the registry to be synced from server
     * to client, so both sides must hold the same entries.
     */
    public static final Registry<MachineSetting<?>> MACHINE_SETTINGS = new RegistryBuilder<>(MACHINE_SETTING_KEY).sync(true).create();
    public static final Registry<MachineType> MACHINE_TYPES = new RegistryBuilder<>(MACHINE_TYPE_KEY).sync(true).create();
    public static final Registry<NetDataType<?>> NET_DATA_TYPES = new RegistryBuilder<>(NET_DATA_TYPE_KEY).sync(true).create();

    private BDRegistries() {
    }

    /**
     * Adds all three registries to the event, the only place the game takes in new registries.
     */
    public static void register(NewRegistryEvent event) {
        event.register(MACHINE_SETTINGS);
        event.register(MACHINE_TYPES);
        event.register(NET_DATA_TYPES);
    }
}
