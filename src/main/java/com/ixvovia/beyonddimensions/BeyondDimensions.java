/*
 * Bootstraps the mod on the mod bus. The constructor hooks up the mod's own registries and calls
 * each init class's register with the mod bus. It also adds the client config and, on the client
 * only, the block renderers, then lets every integration module attach to both event buses.
 * Integration modules are found once, while the instance is built, by scanning every mod's
 * annotation data for BDIntegrationModule. Only those whose named mod is loaded are instantiated.
 * Later, common setup registers storage rules and net tasks before passing the event to the same
 * modules.
 */
package com.ixvovia.beyonddimensions;

import com.ixvovia.beyonddimensions.api.registry.BDRegistries;
import com.ixvovia.beyonddimensions.client.init.BDBlockRenders;
import com.ixvovia.beyonddimensions.common.init.BDBlockEntities;
import com.ixvovia.beyonddimensions.common.init.BDBlocks;
import com.ixvovia.beyonddimensions.common.init.BDDataComponents;
import com.ixvovia.beyonddimensions.common.init.BDFluids;
import com.ixvovia.beyonddimensions.common.init.BDItems;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.init.BDMenus;
import com.ixvovia.beyonddimensions.common.init.BDNetDataTypes;
import com.ixvovia.beyonddimensions.common.init.BDNetTasks;
import com.ixvovia.beyonddimensions.common.init.BDStorageRules;
import com.ixvovia.beyonddimensions.config.ClientConfig;
import com.ixvovia.beyonddimensions.integration.BDIntegrationModule;
import com.ixvovia.beyonddimensions.integration.IIntegrationModule;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.NewRegistryEvent;

import org.objectweb.asm.Type;

/**
 * The mod's entry point: hands every registry of the mod to the mod bus and runs the common setup.
 */
@Mod(BeyondDimensions.MODID)
public class BeyondDimensions {
    public static final String MODID = "beyonddimensions";

    /**
     * As a field initializer this scan runs before the constructor body. The one list then serves
     * both bootstrap and common setup, so each module gets both calls.
     */
    private final List<IIntegrationModule> modules = loadModules();

    public BeyondDimensions(IEventBus modBus, ModContainer container) {
        modBus.addListener(NewRegistryEvent.class, BDRegistries::register);
        BDDataComponents.register(modBus);
        BDMachineSettings.register(modBus);
        BDNetDataTypes.register(modBus);
        BDItems.register(modBus);
        BDBlocks.register(modBus);
        BDBlockEntities.register(modBus);
        BDMenus.register(modBus);
        BDFluids.register(modBus);
        BDMachineTypes.register(modBus);
        modBus.addListener(FMLCommonSetupEvent.class, this::commonSetup);
        // The listener is added only on the client distribution, so a server run never registers
        // block renderers.
        if (FMLEnvironment.dist == Dist.CLIENT) modBus.addListener(EntityRenderersEvent.RegisterRenderers.class, BDBlockRenders::onRegisterRenderers);
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        modBus.addListener(ModConfigEvent.Loading.class, ClientConfig::onLoad);
        // Modules receive the mod bus and the game event bus, in the order the scan found them.
        modules.forEach(module -> module.onBootstrap(modBus, NeoForge.EVENT_BUS));
    }

    /** Creates each {@link BDIntegrationModule} class, found in the mods' scan data, whose mod is loaded. */
    private static List<IIntegrationModule> loadModules() {
        Type annotation = Type.getType(BDIntegrationModule.class);
        var modules = new ArrayList<IIntegrationModule>();
        for (var scanData : ModList.get().getAllScanData()) {
            for (var data : scanData.getAnnotations()) {
                // Skips annotations of any other type, and modules whose modId, read from the
                // annotation's data, names a mod that is not loaded.
                if (!annotation.equals(data.annotationType()) || !ModList.get().isLoaded((String) data.annotationData().get("modId"))) continue;
                try {
                    // memberName is the annotated class's name. The class needs an accessible
                    // no-argument constructor and must implement IIntegrationModule, or the cast
                    // fails.
                    modules.add((IIntegrationModule) Class.forName(data.memberName()).getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    // Any reflective failure aborts loading rather than dropping the module
                    // quietly.
                    throw new IllegalStateException(e);
                }
            }
        }
        return modules;
    }

    /** An id in the mod's namespace. */
    public static ResourceLocation makeId(String path) {
        // For example, makeId("foo") gives beyonddimensions:foo.
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }

    /**
     * Storage rules and net tasks are registered first, then each module sees the same setup
     * event.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        BDStorageRules.register();
        BDNetTasks.register();
        modules.forEach(module -> module.onCommonSetup(event));
    }
}
