// Stand-in for Thermos (thermos.thermite): only what this project calls.
package thermos.thermite;

/** Thermos' teleports between worlds: the position scales by the two worlds' movement factors. */
public class ThermiteTeleportationHandler {
    public static void transferEntityToWorld(net.minecraft.entity.Entity entity, net.minecraft.world.WorldServer from, net.minecraft.world.WorldServer to) {
        net.minecraft.world.WorldProvider source = from.field_73011_w, target = to.field_73011_w;
        double scale = source.getMovementFactor() / target.getMovementFactor();
        entity.func_70012_b(entity.field_70165_t * scale, entity.field_70163_u, entity.field_70161_v * scale, entity.field_70177_z, entity.field_70125_A);
        entity.field_70170_p = to;
    }
}
