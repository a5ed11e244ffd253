// Stand-in for Minecraft (net.minecraft.entity.projectile): only what this project calls.
package net.minecraft.entity.projectile;

public class EntityPotion extends EntityThrowable {
    private int potionDamage;
    public EntityPotion(net.minecraft.world.World a0) { super(a0); }
    public EntityPotion(net.minecraft.world.World a0, double a1, double a2, double a3, int a4) { super(a0); func_70107_b(a1, a2, a3); potionDamage = a4; }
    /** Thrown by a1 as a splash potion is: half a block a tick, tilted up by 20 degrees from its look. */
    public EntityPotion(net.minecraft.world.World a0, net.minecraft.entity.EntityLivingBase a1, int a2) { super(a0, a1); aim(a1, 0.5D, 20.0F); potionDamage = a2; }
    /** The potion's damage value, which holds its effects. */
    public int func_70196_i() { return potionDamage; }
    /** Breaks where it hits: the splash effect is shown and the potion is gone. */
    @Override protected void func_70184_a(net.minecraft.util.MovingObjectPosition a0) {
        if (field_70170_p.field_72995_K) return;
        field_70170_p.func_72926_e(2002, (int) Math.round(field_70165_t), (int) Math.round(field_70163_u), (int) Math.round(field_70161_v), potionDamage);
        func_70106_y();
    }
}
