// Stand-in for gregapi (gregapi.oredict): only what this project calls.
package gregapi.oredict;

public interface IOreDictItemDataOverrideItem {
    OreDictItemData getOreDictItemData(net.minecraft.item.ItemStack aStack);
}
