// Stand-in for Minecraft (net.minecraft.entity.monster): only what this project calls.
package net.minecraft.entity.monster;

public class EntityEnderman extends net.minecraft.entity.monster.EntityMob {
    public EntityEnderman(net.minecraft.world.World a0) { super(a0); }
    private boolean screaming;
    public void func_70819_e(boolean a0) { screaming = a0; }
    /** The nearest player within 64 blocks who looks straight at it; null when none does. */
    protected net.minecraft.entity.Entity func_70782_k() {
        net.minecraft.entity.player.EntityPlayer player = field_70170_p.func_72856_b(this, 64.0D);
        if (player == null) return null;
        net.minecraft.util.Vec3 look = player.func_70040_Z();
        double dx = field_70165_t - player.field_70165_t, dy = field_70163_u + func_70047_e() - (player.field_70163_u + player.func_70047_e()), dz = field_70161_v - player.field_70161_v;
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (length == 0.0D || (look.field_72450_a * dx + look.field_72448_b * dy + look.field_72449_c * dz) / length <= 1.0D - 0.025D / length) return null;
        return player;
    }
}
