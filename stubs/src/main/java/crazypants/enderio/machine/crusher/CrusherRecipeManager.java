// Stand-in for crazypants (crazypants.enderio.machine.crusher): only what this project calls.
package crazypants.enderio.machine.crusher;

public class CrusherRecipeManager {
    public static crazypants.enderio.machine.crusher.CrusherRecipeManager getInstance() { return null; }
    public Object getRecipes() { return null; }
    public Object getBalls() { return null; }
    public Object getRecipeForInput(net.minecraft.item.ItemStack a0) { return null; }
}
