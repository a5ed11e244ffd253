// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntityAnimal extends net.minecraft.entity.EntityAgeable implements net.minecraft.entity.passive.IAnimals {
    private int inLove;
    private net.minecraft.entity.player.EntityPlayer playerInLove;
    public EntityAnimal(net.minecraft.world.World a0) { super(a0); }
    /** An animal spawns on a grass block, in enough light (above 8), where a living may stand. */
    public boolean func_70601_bi() {
        int x = net.minecraft.util.MathHelper.func_76128_c(field_70165_t), y = net.minecraft.util.MathHelper.func_76128_c(field_70121_D.field_72338_b), z = net.minecraft.util.MathHelper.func_76128_c(field_70161_v);
        return field_70170_p.func_147439_a(x, y - 1, z) == net.minecraft.init.Blocks.field_150349_c && field_70170_p.func_72883_k(x, y, z) > 8 && super.func_70601_bi();
    }
    /** An animal does not despawn unless its own kind says so (the project's hoglin and axolotl do). */
    protected boolean func_70692_ba() { return false; }
    public boolean func_70877_b(net.minecraft.item.ItemStack a0) { return false; }
    public boolean func_70880_s() { return inLove > 0; }
    public void func_146082_f(net.minecraft.entity.player.EntityPlayer a0) { inLove = 1; playerInLove = a0; }
    public net.minecraft.entity.player.EntityPlayer func_146083_cb() { return playerInLove; }
    public void func_70875_t() { inLove = 0; }
    public boolean func_70878_b(EntityAnimal a0) { return a0 != this && a0.getClass() == getClass() && func_70880_s() && a0.func_70880_s(); }
}
