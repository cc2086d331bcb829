/*
 * During common setup, registers converters in both directions between this mod's energy, source
 * and warden-soul stack keys and the matching refinedtypes resource types, using the shared
 * RSHelper maps. Each converter returns a fixed value already wrapped in Optional, so a lookup
 * that finds one of these entries never comes back empty. onBootstrap does nothing. The maps only
 * hold these entries once onCommonSetup has run, so a lookup made before then finds nothing for
 * these three types.
 */
package com.ixvovia.beyonddimensions.integration.module.rstypes;

import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.ultramega.refinedtypes.type.energy.EnergyResource;
import com.ultramega.refinedtypes.type.energy.EnergyResourceType;
import com.ultramega.refinedtypes.type.soul.SoulResource;
import com.ultramega.refinedtypes.type.soul.SoulResourceType;
import com.ultramega.refinedtypes.type.source.SourceResource;
import com.ultramega.refinedtypes.type.source.SourceResourceType;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.impl.EnergyStackKey;
import com.ixvovia.beyonddimensions.integration.BDIntegrationModule;
import com.ixvovia.beyonddimensions.integration.IIntegrationModule;
import com.ixvovia.beyonddimensions.integration.module.ars.storage.SourceStackKey;
import com.ixvovia.beyonddimensions.integration.module.ifs.storage.WardenSoulStackKey;
import com.ixvovia.beyonddimensions.integration.module.rs.RSHelper;

import java.util.Optional;
import java.util.function.Function;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * RSTypes (refinedtypes) 集成
 *
 * <p>把能量、源质、灵魂三种栈类型与 RSTypes 对应的 RS 资源类型双向映射
 * （ISTACK_TO_RSKEY_MAP / RSKEY_TO_STACK_TYPE_MAP）。每种类型都映射到同一个 RS key，不区分具体内容。
 */
@BDIntegrationModule(modId = "refinedtypes")
public class RSTypesModule implements IIntegrationModule {
    @Override
    public String modId() {
        return "refinedtypes";
    }

    /**
     * Nothing needs to be registered on either event bus for this integration.
     */
    @Override
    public void onBootstrap(IEventBus modBus, IEventBus gameBus) {
    }

    @Override
    public void onCommonSetup(FMLCommonSetupEvent event) {
        // Stack key to RS direction, keyed by the stack key's ID. If another converter was already
        // registered under the same ID, put replaces it with this one.
        RSHelper.ISTACK_TO_RSKEY_MAP.put(EnergyStackKey.ID, stackKey -> Optional.of(EnergyResource.createEnergyResource()));
        RSHelper.ISTACK_TO_RSKEY_MAP.put(SourceStackKey.ID, stackKey -> Optional.of(SourceResource.createSourceResource()));
        RSHelper.ISTACK_TO_RSKEY_MAP.put(WardenSoulStackKey.ID, stackKey -> Optional.of(SoulResource.createSoulResource()));

        // RS to stack key direction, keyed by the resource type singleton rather than by an ID.
        // Each lambda returns the shared INSTANCE of its stack key.
        RSHelper.RSKEY_TO_STACK_TYPE_MAP.put(EnergyResourceType.INSTANCE, key -> Optional.of(EnergyStackKey.INSTANCE));
        RSHelper.RSKEY_TO_STACK_TYPE_MAP.put(SourceResourceType.INSTANCE, key -> Optional.of(SourceStackKey.INSTANCE));
        RSHelper.RSKEY_TO_STACK_TYPE_MAP.put(SoulResourceType.INSTANCE, key -> Optional.of(WardenSoulStackKey.INSTANCE));
    }
}
