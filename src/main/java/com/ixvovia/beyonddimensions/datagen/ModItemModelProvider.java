/*
 * Writes item model files during data generation. It makes flat generated models for the mod's
 * items, one placeholder model, and a bucket model for every registered fluid entry.
 */
package com.ixvovia.beyonddimensions.datagen;

import com.ixvovia.beyonddimensions.common.init.BDFluids;
import com.ixvovia.beyonddimensions.common.init.BDItems;
import com.ixvovia.beyonddimensions.datagen.util.BDItemModelProvider;

import net.minecraft.data.PackOutput;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.client.model.generators.ItemModelBuilder;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.NotNull;

public class ModItemModelProvider extends BDItemModelProvider {
    public ModItemModelProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        super(output, existingFileHelper);
    }

    @Override
    public @NotNull String getName() {
        // Label that identifies this provider among the data providers that run.
        return "BeyondDimensions ItemModel Provider";
    }

    /**
     * basicItem writes a model on item/generated that uses the texture named after the item's id.
     * error_data is a standalone model whose only layer is the vanilla barrier texture. Bucket
     * models are written last, from BDFluids.
     */
    @Override
    protected void registerModels() {
        // item
        basicItem(BDItems.NET_CREATER.get());
        basicItem(BDItems.NET_MEMBER_INVITER.get());
        basicItem(BDItems.NET_MANAGER_INVITER.get());
        basicItem(BDItems.UNSTABLE_SPACE_TIME_FRAGMENT.get());
        basicItem(BDItems.STABLE_SPACE_TIME_FRAGMENT.get());
        basicItem(BDItems.SPACE_TIME_STABLE_FRAME.get());
        basicItem(BDItems.SHATTERED_SPACE_TIME_CRYSTALLIZATION.get());
        basicItem(BDItems.SPACE_TIME_BAR.get());
        basicItem(BDItems.NET_TERMINAL_ITEM.get());
        basicItem(BDItems.NET_GIFTER.get());
        basicItem(BDItems.NET_DESTROYER.get());
        basicItem(BDItems.MATTER_COMPRESS_BALL.get());
        basicItem(BDItems.NET_MAGNET_ITEM.get());
        basicItem(BDItems.NET_FEEDER_ITEM.get());
        basicItem(BDItems.NET_RESTOCKER_ITEM.get());
        basicItem(BDItems.XP_EXCHANGE_ITEM.get());
        basicItem(BDItems.MACHINE_CONFIG_CARD.get());
        // error
        withExistingParent("error_data", mcLoc("item/generated")).texture("layer0", mcLoc("item/barrier"));
        //自动桶模型
        generateFluidBucketModels();
    }

    //生成桶模型
    private void generateFluidBucketModels() {
        // Writes one model per entry in BDFluids.ALL, so a fluid added there gets its bucket model
        // with no change here.
        for (BDFluids.FluidEntry e : BDFluids.ALL) {
            fluidBucketModel(e);
        }
    }
}
