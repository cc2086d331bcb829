package com.ixvovia.beyonddimensions.datagen.util;

import com.ixvovia.beyonddimensions.api.ids.BDConstants;
import com.ixvovia.beyonddimensions.common.init.BDFluids;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Base for this mod's item model providers, under the "beyonddimensions" namespace.
 */
public abstract class BDItemModelProvider extends ItemModelProvider {
    public BDItemModelProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        // Generated models go under the mod's namespace.
        super(output, BDConstants.MODID, existingFileHelper);
    }

    /** The fluid's bucket: a flat item drawn from its own texture, item/<bucket id>. */
    protected void fluidBucketModel(BDFluids.FluidEntry fluid) {
        // Needs a texture at item/<bucket id> in the bucket's namespace.
        basicItem(fluid.bucket().get());
    }
}
