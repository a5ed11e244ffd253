// Stand-in for Minecraft (net.minecraft.entity.ai): only what this project calls.
package net.minecraft.entity.ai;

public class EntityLookHelper {
    private final net.minecraft.entity.EntityLiving owner;
    public EntityLookHelper(net.minecraft.entity.EntityLiving a0) { owner = a0; }
    public void func_75651_a(net.minecraft.entity.Entity a0, float a1, float a2) { func_75650_a(a0.field_70165_t, a0.field_70163_u + a0.func_70047_e(), a0.field_70161_v, a1, a2); }
    /**
     * Turns at once, ignoring the a3 and a4 turn limits vanilla applies per tick.
     */
    public void func_75650_a(double a0, double a1, double a2, float a3, float a4) {
        double dx = a0 - owner.field_70165_t, dy = a1 - (owner.field_70163_u + owner.func_70047_e()), dz = a2 - owner.field_70161_v;
        owner.field_70759_as = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        owner.field_70125_A = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
    }
}
