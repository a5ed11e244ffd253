// Stand-in for Immersive Engineering (blusunrize.immersiveengineering.api.crafting): only what this project calls.
package blusunrize.immersiveengineering.api.crafting;

public class MetalPressRecipe {
}
