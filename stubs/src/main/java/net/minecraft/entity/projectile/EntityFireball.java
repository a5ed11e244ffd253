// Stand-in for Minecraft (net.minecraft.entity.projectile): only what this project calls.
package net.minecraft.entity.projectile;

public class EntityFireball extends net.minecraft.entity.Entity {
    public EntityFireball(net.minecraft.world.World a0) { super(a0); }
    public net.minecraft.entity.EntityLivingBase field_70235_a;
    /** Flies straight along its motion (no gravity) and, on hitting a block or an entity (not its shooter), calls func_70227_a. */
    @Override public void func_70071_h_() {
        super.func_70071_h_();
        net.minecraft.util.MovingObjectPosition hit = EntityThrowable.trace(this, field_70235_a);
        if (hit != null) func_70227_a(hit);
        EntityThrowable.fly(this, 0.0D);
    }
    /** What the fireball does where it hits; a plain fireball does nothing. */
    protected void func_70227_a(net.minecraft.util.MovingObjectPosition a0) { }
}
