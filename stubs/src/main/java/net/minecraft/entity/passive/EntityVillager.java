// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntityVillager extends net.minecraft.entity.EntityAgeable {
    public int field_70757_a;
    private int profession;
    private net.minecraft.entity.player.EntityPlayer customer;
    public net.minecraft.village.MerchantRecipeList field_70963_i;
    public boolean func_70940_q() { return customer != null; }
    public int func_70946_n() { return profession; }
    public void func_70938_b(int a0) { profession = a0; }
    /** The offers set on this villager (vanilla's own offer generation is not rebuilt). */
    public net.minecraft.village.MerchantRecipeList func_70934_b(net.minecraft.entity.player.EntityPlayer a0) { return field_70963_i; }
    public void func_70930_a(net.minecraft.village.MerchantRecipeList a0) { field_70963_i = a0; }
    public void func_70933_a(net.minecraft.village.MerchantRecipe a0) { a0.func_77399_f(); }
    public net.minecraft.entity.player.EntityPlayer func_70931_l_() { return customer; }
    public void func_70932_a_(net.minecraft.entity.player.EntityPlayer a0) { customer = a0; }
    public EntityVillager(net.minecraft.world.World a0, int a1) { super(a0); profession = a1; }
    public EntityVillager() { super(null); }
}
