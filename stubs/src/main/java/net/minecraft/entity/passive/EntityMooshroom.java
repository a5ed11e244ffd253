// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntityMooshroom extends net.minecraft.entity.passive.EntityAnimal implements net.minecraftforge.common.IShearable {
    public EntityMooshroom(net.minecraft.world.World a0) { super(a0); }
    public boolean isShearable(net.minecraft.item.ItemStack a0, net.minecraft.world.IBlockAccess a1, int a2, int a3, int a4) { return !func_70631_g_(); }
    /** Shearing leaves a cow in its place and drops five red mushrooms. */
    public java.util.ArrayList<net.minecraft.item.ItemStack> onSheared(net.minecraft.item.ItemStack a0, net.minecraft.world.IBlockAccess a1, int a2, int a3, int a4, int a5) {
        func_70106_y();
        EntityCow cow = new EntityCow(field_70170_p);
        cow.func_70012_b(field_70165_t, field_70163_u, field_70161_v, field_70177_z, field_70125_A);
        field_70170_p.func_72838_d(cow);
        java.util.ArrayList<net.minecraft.item.ItemStack> drops = new java.util.ArrayList<>();
        // The game drops five red mushrooms and gives the cow the mooshroom's health; this stub
        // returns a single mushroom.
        drops.add(new net.minecraft.item.ItemStack(net.minecraft.init.Blocks.field_150337_Q));
        return drops;
    }
    public EntityMooshroom func_90011_a(net.minecraft.entity.EntityAgeable a0) { return new EntityMooshroom(field_70170_p); }

}
