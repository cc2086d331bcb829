package com.ixvovia.beyonddimensions.api.dimensionnet;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

/**
 * Registry for tasks that run on a {@link DimensionsNet} whenever it ticks.
 * Tasks are registered under a unique {@link ResourceLocation} id.
 */
public final class NetTickTasks {

    /**
     * A single per-tick task, run on one network.
     */
    @FunctionalInterface
    public interface Task {

        /**
         * Runs this tick on the given network.
         *
         * @param current the network being ticked
         */
        void tick(DimensionsNet current);
    }

    /**
     * Insertion-ordered, so tasks run in the order they were registered; guarded by the class
     * lock.
     */
    private static final Map<ResourceLocation, Task> TASKS = new LinkedHashMap<>();
    // Snapshot iterated each tick so running and mutating never touch the same
    // backing collection. Rebuilt whenever the registration map changes.
    private static volatile Task[] running = new Task[0];

    private NetTickTasks() {}

    /**
     * Registers a network tick task under the given unique id.
     *
     * @param id   the unique id
     * @param task the task
     * @throws IllegalStateException if the id is already registered
     */
    public static synchronized void register(ResourceLocation id, Task task) {
        Objects.requireNonNull(id);
        Objects.requireNonNull(task);
        if (TASKS.containsKey(id))
            throw new IllegalStateException("Network tick task " + id + " is already registered");
        TASKS.put(id, task);
        // Rebuild the snapshot after every change so that run() never iterates the live map.
        running = TASKS.values().toArray(Task[]::new);
    }

    /**
     * Removes the task registered under the given id.
     *
     * @return {@code true} if a task was removed
     */
    public static synchronized boolean remove(ResourceLocation id) {
        // A missing id leaves the snapshot untouched.
        if (TASKS.remove(id) == null) return false;
        running = TASKS.values().toArray(Task[]::new);
        return true;
    }

    /**
     * Returns the ids of all registered network tick tasks.
     */
    public static synchronized List<ResourceLocation> ids() {
        // Returns a copy, so callers cannot change the registry through it.
        return List.copyOf(TASKS.keySet());
    }

    /**
     * Runs every registered task on the given network.
     *
     * @param net the network being ticked
     */
    static void run(DimensionsNet net) {
        // Reads the volatile snapshot without locking; a task registered or removed during this
        // loop takes effect on the next tick.
        for (Task task : running) task.tick(net);
    }
}
