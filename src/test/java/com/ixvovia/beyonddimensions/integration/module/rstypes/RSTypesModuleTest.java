/*
 * Checks RSHelper's two conversion maps with and without the com.ultramega resource classes. With
 * them, the mods are loaded, and the energy, source and warden-soul keys are each turned into a
 * resource and back, which must return the same singleton. Without them, ModLoader and RSHelper
 * are loaded a second time in a class loader that refuses those classes, and both maps must be
 * empty.
 */
package com.ixvovia.beyonddimensions.integration.module.rstypes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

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

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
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
        // Looks up the converter by the key's type id; a missing map entry gives null and fails
        // with a NullPointerException, and an empty result fails at orElseThrow.
        var resource = RSHelper.ISTACK_TO_RSKEY_MAP.get(key.getTypeId()).apply(key).orElseThrow();
        assertInstanceOf(resourceClass, resource);
        // assertSame rather than assertEquals: converting back must return the very INSTANCE that
        // went in.
        assertSame(key, RSHelper.RSKEY_TO_STACK_TYPE_MAP.get(type).apply(resource).orElseThrow());
    }

    @Test
    void withoutRefinedTypesTheModuleIsNotCreated() throws Exception {
        // A second host in its own class loader, on the class path without the Refined Types mod.
        var urls = new ArrayList<URL>();
        // Rebuilds the test class path as URLs, so that the new loader can find the same classes.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) urls.add(Path.of(entry).toUri().toURL());
        var thread = Thread.currentThread();
        var parent = thread.getContextClassLoader();
        // Its parent is the platform loader, not the current one, so ModLoader, RSHelper and every
        // other class-path class are loaded again here instead of being shared with this test.
        try (var host = new URLClassLoader(urls.toArray(URL[]::new), ClassLoader.getPlatformClassLoader()) {
            @Override
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                // Every class under com.ultramega. is reported as missing, even though its jar is
                // among these URLs.
                if (name.startsWith("com.ultramega.")) throw new ClassNotFoundException(name);
                return super.findClass(name);
            }
        }) {
            // The context loader points at host during the load and is restored in finally, so the
            // tests that follow keep the original.
            thread.setContextClassLoader(host);
            // Reflection is needed because this ModLoader is a different class from the one
            // imported here.
            host.loadClass(ModLoader.class.getName()).getMethod("load").invoke(null);
            var helper = host.loadClass(RSHelper.class.getName());
            // The fields are read from the host's own RSHelper, not from the one that the first
            // test filled.
            assertEquals(Map.of(), helper.getField("ISTACK_TO_RSKEY_MAP").get(null));
            assertEquals(Map.of(), helper.getField("RSKEY_TO_STACK_TYPE_MAP").get(null));
        } finally {
            thread.setContextClassLoader(parent);
        }
    }
}
