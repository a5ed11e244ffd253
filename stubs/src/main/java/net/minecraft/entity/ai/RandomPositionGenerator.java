// Stand-in for Minecraft (net.minecraft.entity.ai): only what this project calls.
package net.minecraft.entity.ai;

public class RandomPositionGenerator {
    /** A random spot within a1 blocks across and a2 up or down, on the side away from a3; null after ten misses. */
    public static net.minecraft.util.Vec3 func_75461_b(net.minecraft.entity.EntityCreature a0, int a1, int a2, net.minecraft.util.Vec3 a3) {
        java.util.Random r = a0.field_70146_Z;
        for (int i = 0; i < 10; i++) {
            int dx = r.nextInt(2 * a1 + 1) - a1, dy = r.nextInt(2 * a2 + 1) - a2, dz = r.nextInt(2 * a1 + 1) - a1;
            if (dx * (a0.field_70165_t - a3.field_72450_a) + dz * (a0.field_70161_v - a3.field_72449_c) >= 0)
                return net.minecraft.util.Vec3.func_72443_a(Math.floor(a0.field_70165_t) + dx, Math.floor(a0.field_70163_u) + dy, Math.floor(a0.field_70161_v) + dz);
        }
        return null;
    }
}
