// Stand-in for NeoForge's ModList: the mods loaded in this run (@Mod classes on the class path) and the scan data.
package net.neoforged.fml;

import net.neoforged.neoforgespi.language.ModFileScanData;

import java.util.List;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private static Set<String> mods;
    private static List<ModFileScanData> scanData;

    static void set(Set<String> loaded, List<ModFileScanData> scanned) {
        mods = loaded;
        scanData = scanned;
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }

    public List<ModFileScanData> getAllScanData() {
        return scanData;
    }
}
