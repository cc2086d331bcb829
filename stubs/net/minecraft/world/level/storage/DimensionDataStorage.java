// Stand-in for Minecraft's DimensionDataStorage: the saved data of a world by name, loaded from and saved to data/<name>.dat.
package net.minecraft.world.level.storage;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class DimensionDataStorage {
    private final Path folder;
    private final HolderLookup.Provider registries;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder, HolderLookup.Provider registries) {
        this.folder = folder;
        this.registries = registries;
    }

    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = get(factory, name);
        if (data == null) {
            data = factory.constructor().get();
            cache.put(name, data);
        }
        return data;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData cached = cache.get(name);
        if (cached == null) {
            Path file = folder.resolve(name + ".dat");
            if (!Files.exists(file)) {
                // A missing file is looked up again on each call; Minecraft caches the absence.
                return null;
            }
            try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
                // A read failure throws here; Minecraft logs it and gives null.
                cached = factory.deserializer().apply(NbtIo.read(in, NbtAccounter.unlimitedHeap()).getCompound("data"), registries);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            cache.put(name, cached);
        }
        return (T) cached;
    }

    public void save() {
        try {
            Files.createDirectories(folder);
            for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
                if (entry.getValue().isDirty()) {
                    // The root holds only "data"; Minecraft also writes the data version.
                    CompoundTag root = new CompoundTag();
                    root.put("data", entry.getValue().save(new CompoundTag(), registries));
                    try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(folder.resolve(entry.getKey() + ".dat")))) {
                        NbtIo.write(root, out);
                    }
                    entry.getValue().setDirty(false);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
