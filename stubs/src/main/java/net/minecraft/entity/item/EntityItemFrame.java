// Stand-in for Minecraft (net.minecraft.entity.item): only what this project calls.
package net.minecraft.entity.item;

public class EntityItemFrame extends net.minecraft.entity.EntityHanging {
    public EntityItemFrame(net.minecraft.world.World a0) { super(a0); }
    public EntityItemFrame(net.minecraft.world.World a0, int a1, int a2, int a3, int a4) { super(a0, a1, a2, a3, a4); }
    public EntityItemFrame() { super(null); }
    protected void func_70088_a() { field_70180_af.func_75682_a(2, null); field_70180_af.func_75682_a(3, (byte) 0); }
    public net.minecraft.item.ItemStack func_82335_i() { return field_70180_af.func_82710_f(2); }
    /**
     * Unlike the game, the stored copy is not told which frame holds it.
     */
    public void func_82334_a(net.minecraft.item.ItemStack a0) { if (a0 != null) { a0 = a0.func_77946_l(); a0.field_77994_a = 1; } field_70180_af.func_75692_b(2, a0); }
    public int func_82333_j() { return field_70180_af.func_75683_a(3); }
    public void func_82336_g(int a0) { field_70180_af.func_75692_b(3, (byte) (a0 % 4)); }
    /** An empty frame takes the held item, a full one turns it. */
    public boolean func_130002_c(net.minecraft.entity.player.EntityPlayer a0) {
        if (func_82335_i() == null) {
            net.minecraft.item.ItemStack held = a0.func_70694_bm();
            if (held != null && !field_70170_p.field_72995_K) { func_82334_a(held); if (!a0.field_71075_bZ.field_75098_d && --held.field_77994_a <= 0) a0.field_71071_by.func_70299_a(a0.field_71071_by.field_70461_c, null); }
        } else if (!field_70170_p.field_72995_K) func_82336_g(func_82333_j() + 1);
        return true;
    }
    /** A hit pops the held item first; an empty frame breaks. */
    public boolean func_70097_a(net.minecraft.util.DamageSource a0, float a1) {
        // Unlike the game, invulnerability is not checked, and a client-side hit on a full frame
        // returns false instead of true.
        if (field_70128_L || field_70170_p.field_72995_K) return false;
        if (func_82335_i() != null) { func_70099_a(func_82335_i().func_77946_l(), 0.0F); func_82334_a(null); return true; }
        return super.func_70097_a(a0, a1);
    }
    protected void func_70014_b(net.minecraft.nbt.NBTTagCompound a0) {
        super.func_70014_b(a0);
        // The game also saves ItemDropChance; this stub neither writes nor reads it.
        if (func_82335_i() != null) { a0.func_74782_a("Item", func_82335_i().func_77955_b(new net.minecraft.nbt.NBTTagCompound())); a0.func_74774_a("ItemRotation", (byte) func_82333_j()); }
    }
    protected void func_70037_a(net.minecraft.nbt.NBTTagCompound a0) {
        super.func_70037_a(a0);
        if (a0.func_74764_b("Item")) { func_82334_a(net.minecraft.item.ItemStack.func_77949_a(a0.func_74775_l("Item"))); func_82336_g(a0.func_74771_c("ItemRotation")); }
    }
}
