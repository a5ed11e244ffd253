// Stand-in for Applied Energistics 2 (appeng.api.implementations.items): only what this project calls.
package appeng.api.implementations.items;

public interface IStorageComponent {
    int getBytes(net.minecraft.item.ItemStack stack);
    boolean isStorageComponent(net.minecraft.item.ItemStack stack);
}
