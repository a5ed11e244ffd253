// Stand-in for GregTech 6's API (gregapi.oredict): only what this project calls.
package gregapi.oredict;

public interface IOreDictItemDataOverrideItem {
    OreDictItemData getOreDictItemData(net.minecraft.item.ItemStack aStack);
}
