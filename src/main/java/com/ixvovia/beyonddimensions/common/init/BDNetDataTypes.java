package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.api.dimensionnet.data.NetDataType;
import com.ixvovia.beyonddimensions.api.registry.BDRegistries;
import com.ixvovia.beyonddimensions.common.menu.state.EnergyHistory;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The central declaration of every per-network {@link NetDataType} in the mod: one {@link DeferredRegister},
 * one field per type. The NetTick tasks that write these data types live together in {@link BDNetTasks}.
 */
public final class BDNetDataTypes {

    /**
     * The net-data-type registry for this mod. Backed by {@link BDRegistries#NET_DATA_TYPE_KEY}.
     */
    public static final DeferredRegister<NetDataType<?>> TYPES =
            DeferredRegister.create(BDRegistries.NET_DATA_TYPE_KEY, "beyonddimensions");

    /**
     * Energy amount history of a net; on merge the kept net's history wins.
     */
    public static final DeferredHolder<NetDataType<?>, NetDataType<EnergyHistory>> ENERGY_HISTORY =
            TYPES.register("energy_history", () -> NetDataType
                    .builder(EnergyHistory::new)
                    .merge((kept, absorbed) -> kept)
                    .build());

    /**
     * Holder of static registrations only; it is never instantiated.
     */
    private BDNetDataTypes() {
    }

    /**
     * This must be called on the mod bus before BDNetTasks' energy task calls
     * ENERGY_HISTORY.get(), or that get() fails.
     */
    public static void register(IEventBus modBus) {
        TYPES.register(modBus);
    }
}
