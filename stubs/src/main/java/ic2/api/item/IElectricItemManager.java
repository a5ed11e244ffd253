// Stand-in for IndustrialCraft 2 (ic2.api.item): only what this project calls.
package ic2.api.item;

public interface IElectricItemManager {
    double charge(net.minecraft.item.ItemStack stack, double amount, int tier, boolean ignoreTransferLimit, boolean simulate);
    double discharge(net.minecraft.item.ItemStack stack, double amount, int tier, boolean ignoreTransferLimit, boolean externally, boolean simulate);
    double getCharge(net.minecraft.item.ItemStack stack);
    boolean canUse(net.minecraft.item.ItemStack stack, double amount);
    boolean use(net.minecraft.item.ItemStack stack, double amount, net.minecraft.entity.EntityLivingBase entity);
    void chargeFromArmor(net.minecraft.item.ItemStack stack, net.minecraft.entity.EntityLivingBase entity);
    String getToolTip(net.minecraft.item.ItemStack stack);
}
