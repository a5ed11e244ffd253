// Stand-in for Applied Energistics 2 (appeng.api.storage.data): only what this project calls.
package appeng.api.storage.data;

public interface IAEItemStack extends IAEStack<IAEItemStack> {
    net.minecraft.item.ItemStack getItemStack();
    IAEItemStack copy();
}
