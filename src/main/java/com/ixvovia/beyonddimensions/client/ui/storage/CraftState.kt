/*
 * Read-only craft settings: two flags plus the list of recipe choices.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

data class CraftState(
    val toggleable: Boolean,
    val returnToStorage: Boolean,
    val recipeChoices: List<RecipeChoice>,
)
