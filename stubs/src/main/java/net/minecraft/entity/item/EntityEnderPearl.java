// Stand-in for Minecraft (net.minecraft.entity.item): only what this project calls.
package net.minecraft.entity.item;

public class EntityEnderPearl extends net.minecraft.entity.projectile.EntityThrowable {
    public EntityEnderPearl(net.minecraft.world.World a0) { super(a0); }
    public EntityEnderPearl(net.minecraft.world.World a0, net.minecraft.entity.EntityLivingBase a1) { super(a0, a1); }
    /** Where it lands (server side) its thrower is moved there and hurt by the fall source; the pearl is used up. */
    @Override protected void func_70184_a(net.minecraft.util.MovingObjectPosition a0) {
        if (!field_70170_p.field_72995_K && func_85052_h() != null) {
            func_85052_h().func_70634_a(field_70165_t, field_70163_u, field_70161_v);
            func_85052_h().func_70097_a(net.minecraft.util.DamageSource.field_76379_h, 1.0F);
        }
        func_70106_y();
    }
}
