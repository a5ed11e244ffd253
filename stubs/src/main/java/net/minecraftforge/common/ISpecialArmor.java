// Stand-in for Forge (net.minecraftforge.common): only what this project calls.
package net.minecraftforge.common;

/** Armour that decides its own protection against a damage. */
public interface ISpecialArmor {
    ArmorProperties getProperties(net.minecraft.entity.EntityLivingBase player, net.minecraft.item.ItemStack armor, net.minecraft.util.DamageSource source, double damage, int slot);
    int getArmorDisplay(net.minecraft.entity.player.EntityPlayer player, net.minecraft.item.ItemStack armor, int slot);
    void damageArmor(net.minecraft.entity.EntityLivingBase entity, net.minecraft.item.ItemStack stack, net.minecraft.util.DamageSource source, int damage, int slot);
    /** Priority, share of the damage absorbed and the most it absorbs. */
    class ArmorProperties {
        public int Priority;
        public int AbsorbMax;
        public double AbsorbRatio;
        public int Slot;
        public ArmorProperties(int priority, double ratio, int max) { Priority = priority; AbsorbRatio = ratio; AbsorbMax = max; }
    }
}
