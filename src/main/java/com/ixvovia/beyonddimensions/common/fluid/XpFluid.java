/*
 * Declares a source and a flowing variant that add nothing to NeoForge's base flowing fluid. All
 * behaviour comes from the Properties passed to their constructors.
 */
package com.ixvovia.beyonddimensions.common.fluid;

import net.neoforged.neoforge.fluids.BaseFlowingFluid;

public abstract class XpFluid extends BaseFlowingFluid {
    protected XpFluid(BaseFlowingFluid.Properties properties) {
        super(properties);
    }

    public static class Source extends net.neoforged.neoforge.fluids.BaseFlowingFluid.Source {
        public Source(Properties properties) {
            super(properties);
        }
    }

    public static class Flowing extends BaseFlowingFluid.Flowing {
        public Flowing(Properties properties) {
            super(properties);
        }
    }
}
