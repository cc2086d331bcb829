// Stand-in for NeoForge's FluidType: the shared properties of a fluid's forms.
package net.neoforged.neoforge.fluids;

public class FluidType {
    /**
     * Ignores the properties, unlike NeoForge's.
     */
    public FluidType(Properties properties) {
    }

    public static final class Properties {
        public static Properties create() {
            return new Properties();
        }
    }
}
