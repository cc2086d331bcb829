package com.ixvovia.beyonddimensions.config;

/**
 * The server config's runtime copy.
 */
public final class ServerConfigRuntime {
    private ServerConfigRuntime() {}

    /** Seconds between two shattered crystals in each network; zero or less turns them off. */
    public static volatile int crystalGenerateTime = 30;
}
