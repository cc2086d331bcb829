// Stand-in for Minecraft's Items: the vanilla items the mod names (and bread, a food), registered when the class loads.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item BUCKET = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("bucket"),
            new BucketItem(net.minecraft.world.level.material.Fluids.EMPTY, new Item.Properties().stacksTo(16)));
    public static final Item LAVA_BUCKET = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("lava_bucket"),
            new BucketItem(net.minecraft.world.level.material.Fluids.LAVA, new Item.Properties().craftingRemainder(BUCKET).stacksTo(1)));
    public static final Item COAL = register("coal");
    public static final Item RAW_IRON = register("raw_iron");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item BEEF = register("beef");
    public static final Item COOKED_BEEF = register("cooked_beef");
    public static final Item OAK_PLANKS = register("oak_planks");
    public static final Item STICK = register("stick");

    public static final Item BREAD = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("bread"),
            new Item(new Item.Properties().component(net.minecraft.core.component.DataComponents.FOOD,
                    new net.minecraft.world.food.FoodProperties(5, 6.0F))));
    public static final Item WATER_BUCKET = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("water_bucket"),
            new BucketItem(net.minecraft.world.level.material.Fluids.WATER, new Item.Properties().stacksTo(1)));
    public static final Item COBBLESTONE = register("cobblestone");

    private Items() {
    }

    /**
     * Every item made here is a plain Item, so cobblestone and oak planks place no block, unlike
     * Minecraft's, which are BlockItems.
     */
    private static Item register(String name) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties()));
    }
}
