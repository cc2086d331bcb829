// Stand-in for NeoForge's ModList: which mods the host loaded in this run (their @Mod classes on the class path) and
// the scan data of their classes.
package net.neoforged.fml;

import net.neoforged.neoforgespi.language.ModFileScanData;

import java.util.List;
import java.util.Set;

public final class ModList {
    private static ModList instance;

    private final Set<String> mods;
    private final List<ModFileScanData> scanData;

    private ModList(Set<String> mods, List<ModFileScanData> scanData) {
        this.mods = mods;
        this.scanData = scanData;
    }

    static void set(Set<String> mods, List<ModFileScanData> scanData) {
        instance = new ModList(mods, scanData);
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }

    public List<ModFileScanData> getAllScanData() {
        return scanData;
    }
}
