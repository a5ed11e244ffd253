// Stand-in for Minecraft (net.minecraft.tileentity): only what this project calls.
package net.minecraft.tileentity;

/** A spawner's logic: each update tries to place its entity next to it, where the entity can spawn. */
public abstract class MobSpawnerBaseLogic {
    /** The kind of entity it spawns (built with its World constructor). */
    public Class<? extends net.minecraft.entity.EntityLiving> spawned;
    public abstract net.minecraft.world.World func_98271_a();
    public abstract int func_98275_b();
    public abstract int func_98274_c();
    public abstract int func_98266_d();
    public void func_98278_g() {
        net.minecraft.world.World world = func_98271_a();
        if (world == null || world.field_72995_K || spawned == null) return;
        net.minecraft.entity.EntityLiving living;
        try { living = spawned.getConstructor(net.minecraft.world.World.class).newInstance(world); } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
        living.func_70012_b(func_98275_b() + 0.5D, func_98274_c() + 1, func_98266_d() + 0.5D, 0.0F, 0.0F);
        if (living.func_70601_bi()) world.func_72838_d(living);
    }
}
