// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntityAnimal extends net.minecraft.entity.EntityAgeable implements net.minecraft.entity.passive.IAnimals {
    private int inLove;
    private net.minecraft.entity.player.EntityPlayer playerInLove;
    public EntityAnimal(net.minecraft.world.World a0) { super(a0); }
    public boolean func_70877_b(net.minecraft.item.ItemStack a0) { return false; }
    public boolean func_70880_s() { return inLove > 0; }
    public void func_146082_f(net.minecraft.entity.player.EntityPlayer a0) { inLove = 1; playerInLove = a0; }
    public net.minecraft.entity.player.EntityPlayer func_146083_cb() { return playerInLove; }
    public void func_70875_t() { inLove = 0; }
    public boolean func_70878_b(EntityAnimal a0) { return a0 != this && a0.getClass() == getClass() && func_70880_s() && a0.func_70880_s(); }
}
