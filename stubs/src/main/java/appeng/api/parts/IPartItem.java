// Stand-in for Applied Energistics 2 (appeng.api.parts): only what this project calls.
package appeng.api.parts;

public interface IPartItem {
    IPart createPartFromItemStack(net.minecraft.item.ItemStack stack);
}
