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
    public EntityVillager(net.minecraft.world.World a0) { this(a0, 0); }
    /** The profession is kept in a field here, not in the data watcher. */
    @Override protected void func_70088_a() { super.func_70088_a(); }
    /** A villager spawned from an egg gets profession 0 (the project assigns its own). */
    @Override public net.minecraft.entity.IEntityLivingData func_110161_a(net.minecraft.entity.IEntityLivingData a0) {
        a0 = super.func_110161_a(a0);
        profession = 0;
        return a0;
    }
    @Override public void func_70014_b(net.minecraft.nbt.NBTTagCompound a0) {
        super.func_70014_b(a0);
        a0.func_74768_a("Profession", profession);
        if (field_70963_i != null) a0.func_74782_a("Offers", field_70963_i.func_77202_a());
    }
    @Override public void func_70037_a(net.minecraft.nbt.NBTTagCompound a0) {
        super.func_70037_a(a0);
        profession = a0.func_74762_e("Profession");
        if (a0.func_150297_b("Offers", 10)) field_70963_i = new net.minecraft.village.MerchantRecipeList(a0.func_74775_l("Offers"));
    }
    /** Makes room for a0 new offers; vanilla's offer tables are not rebuilt, so none are added here. */
    private void func_70950_c(int a0) { if (field_70963_i == null) field_70963_i = new net.minecraft.village.MerchantRecipeList(); }
    /** A grown, living villager without a customer starts trading with the player (server side), who is shown its offers. */
    @Override protected boolean func_70085_c(net.minecraft.entity.player.EntityPlayer a0) {
        if (!func_70089_S() || func_70940_q() || func_70631_g_()) return super.func_70085_c(a0);
        if (!field_70170_p.field_72995_K) { func_70950_c(1); func_70932_a_(a0); a0.func_71030_a(this, func_94057_bL()); }
        return true;
    }
}
