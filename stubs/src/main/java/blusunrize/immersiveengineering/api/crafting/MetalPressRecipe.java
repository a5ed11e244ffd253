// Stand-in for blusunrize (blusunrize.immersiveengineering.api.crafting): only what this project calls.
package blusunrize.immersiveengineering.api.crafting;

public class MetalPressRecipe {
}
