// Stand-in for NeoForge's mod loader, the part of the stand-in host that starts mods: it builds each @Mod class with its
// bus and container, routes the @SubscribeEvent methods of @EventBusSubscriber classes to the mod bus or the game bus by
// their event type, then fires the registry events, common setup and the other loading events in the usual order.
package net.neoforged.fml;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforgespi.language.ModFileScanData;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

public final class ModLoader {
    private static ModLoader loaded;

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private ModLoader() {
    }

    /** Loads every mod on the class path once per process, as the game does at start; later calls return the same loader. */
    public static synchronized ModLoader load() {
        if (loaded == null) {
            loaded = new ModLoader();
            loaded.start();
        }
        return loaded;
    }

    public Map<String, ModContainer> mods() {
        return mods;
    }

    private void start() {
        // The side is always the client here, so subscribers limited to the dedicated server are
        // never registered; the game runs as the side it was launched on.
        FMLEnvironment.dist = Dist.CLIENT;
        List<Class<?>> classes = scan();
        Map<ModContainer, Class<?>> types = new LinkedHashMap<>();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                ModContainer container = new ModContainer(mod.value(), IEventBus.create());
                mods.put(mod.value(), container);
                types.put(container, type);
            }
        }
        // As in the game, all mods are known before the first is built.
        ModList.set(mods.keySet(), List.of(new ModFileScanData(classes)));
        types.forEach((container, type) -> construct(type, container.getEventBus(), container));
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                ModContainer container = mods.get(subscriber.modid());
                subscribe(type, container == null ? null : container.getEventBus());
            }
        }
        // The configs are loaded (here: hold their defaults) once the mods are built.
        for (ModContainer container : mods.values()) {
            container.configs.forEach(config -> container.getEventBus().post(new ModConfigEvent.Loading(config)));
        }
        postToMods(NewRegistryEvent::new);
        for (Registry<?> registry : BuiltInRegistries.registries()) {
            postToMods(() -> new RegisterEvent(registry));
        }
        // Mods get common setup one after another on this thread; the game dispatches it to mods
        // in parallel, which is why its work has to be queued for the main thread there.
        postToMods(FMLCommonSetupEvent::new);
        postToMods(net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent::new);
        postToMods(RegisterPayloadHandlersEvent::new);
        postToMods(RegisterMenuScreensEvent::new);
        postToMods(net.neoforged.neoforge.client.event.EntityRenderersEvent.RegisterRenderers::new);
        postToMods(net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent::new);
    }

    private void postToMods(Supplier<? extends Event> event) {
        for (ModContainer container : mods.values()) {
            container.getEventBus().post(event.get());
        }
    }

    private static void construct(Class<?> type, IEventBus modBus, ModContainer container) {
        try {
            // Only a public constructor taking exactly (IEventBus, ModContainer) is accepted;
            // NeoForge also takes other mixes of the bus, the container and Dist, or no arguments.
            type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mod " + type.getName() + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> type, IEventBus modBus) {
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<? extends Event> eventType = (Class<? extends Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            bus.addListener(eventType, event -> {
                try {
                    method.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    /** Every class in the class path's folders (not its jars: mods are loaded from their build output here). */
    private static List<Class<?>> scan() {
        List<Class<?>> out = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            for (java.net.URL url : java.util.Collections.list(loader.getResources(""))) {
                if (!"file".equals(url.getProtocol())) {
                    continue;
                }
                scan(Path.of(url.toURI()), loader, out);
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static void scan(Path root, ClassLoader loader, List<Class<?>> out) {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.');
                try {
                    out.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                } catch (Throwable skipped) {
                    // A class that cannot be loaded here (a test's, or one whose dependencies are missing) is no mod class.
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
