package com.ixvovia.beyonddimensions.integration.module.rstypes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.impl.EnergyStackKey;
import com.ixvovia.beyonddimensions.integration.module.ars.storage.SourceStackKey;
import com.ixvovia.beyonddimensions.integration.module.ifs.storage.WardenSoulStackKey;
import com.ixvovia.beyonddimensions.integration.module.rs.RSHelper;
import com.refinedmods.refinedstorage.common.api.support.resource.ResourceType;
import com.ultramega.refinedtypes.type.energy.EnergyResource;
import com.ultramega.refinedtypes.type.energy.EnergyResourceType;
import com.ultramega.refinedtypes.type.soul.SoulResource;
import com.ultramega.refinedtypes.type.soul.SoulResourceType;
import com.ultramega.refinedtypes.type.source.SourceResource;
import com.ultramega.refinedtypes.type.source.SourceResourceType;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;

class RSTypesModuleTest {
    @Test
    void withRefinedTypesTheKeysConvertToItsResourcesAndBack() {
        ModLoader.load();
        convertsBack(EnergyStackKey.INSTANCE, EnergyResource.class, EnergyResourceType.INSTANCE);
        convertsBack(SourceStackKey.INSTANCE, SourceResource.class, SourceResourceType.INSTANCE);
        convertsBack(WardenSoulStackKey.INSTANCE, SoulResource.class, SoulResourceType.INSTANCE);
    }

    private static void convertsBack(IStackKey<?> key, Class<?> resourceClass, ResourceType type) {
        var resource = RSHelper.ISTACK_TO_RSKEY_MAP.get(key.getTypeId()).apply(key).orElseThrow();
        assertInstanceOf(resourceClass, resource);
        assertSame(key, RSHelper.RSKEY_TO_STACK_TYPE_MAP.get(type).apply(resource).orElseThrow());
    }

    @Test
    void withoutRefinedTypesTheModuleIsNotCreated() throws Exception {
        // A second host in its own class loader, on a class path without the Refined Types mod.
        var thread = Thread.currentThread();
        var parent = thread.getContextClassLoader();
        try (var host = new WithoutRefinedTypes(Collections.list(parent.getResources("")).toArray(URL[]::new), parent)) {
            thread.setContextClassLoader(host);
            var loader = host.loadClass(ModLoader.class.getName());
            var mods = (Map<?, ?>) loader.getMethod("mods").invoke(loader.getMethod("load").invoke(null));
            assertTrue(mods.containsKey("beyonddimensions"));
            assertFalse(mods.containsKey("refinedtypes"));
            var helper = host.loadClass(RSHelper.class.getName());
            assertEquals(Map.of(), helper.getField("ISTACK_TO_RSKEY_MAP").get(null));
            assertEquals(Map.of(), helper.getField("RSKEY_TO_STACK_TYPE_MAP").get(null));
        } finally {
            thread.setContextClassLoader(parent);
        }
    }

    /** Loads the build's own classes afresh, and none of Refined Types'. */
    private static final class WithoutRefinedTypes extends URLClassLoader {
        WithoutRefinedTypes(URL[] folders, ClassLoader parent) {
            super(folders, parent);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (name.startsWith("com.ultramega.")) throw new ClassNotFoundException(name);
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded != null) return loaded;
                try {
                    return findClass(name);
                } catch (ClassNotFoundException notOwn) {
                    return super.loadClass(name, resolve);
                }
            }
        }

        @Override
        public Enumeration<URL> getResources(String name) throws IOException {
            return findResources(name);
        }
    }
}
