// Stand-in for Minecraft's FoodData: a player's food level (0 to 20) and saturation (never above the food level).
package net.minecraft.world.food;

public class FoodData {
    public static final int MAX_FOOD = 20;

    private int foodLevel = MAX_FOOD;
    private float saturationLevel = 5.0F;

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public float getSaturationLevel() {
        return saturationLevel;
    }

    /** Eating: the nutrition fills the food level up to 20, the saturation is added up to the new food level. */
    public void eat(FoodProperties food) {
        foodLevel = Math.max(0, Math.min(foodLevel + food.nutrition(), MAX_FOOD));
        saturationLevel = Math.max(0, Math.min(saturationLevel + food.saturation(), foodLevel));
    }
}
