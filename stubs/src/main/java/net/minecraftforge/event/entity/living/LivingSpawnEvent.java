// Stand-in for Forge (net.minecraftforge.event.entity.living): only what this project calls.
package net.minecraftforge.event.entity.living;

public class LivingSpawnEvent extends LivingEvent {
    public final net.minecraft.world.World world;
    public final float x, y, z;
    public LivingSpawnEvent(net.minecraft.entity.EntityLiving entity, net.minecraft.world.World world, float x, float y, float z) {
        super(entity); this.world = world; this.x = x; this.y = y; this.z = z;
    }
    public static class CheckSpawn extends LivingSpawnEvent {
        public CheckSpawn(net.minecraft.entity.EntityLiving entity, net.minecraft.world.World world, float x, float y, float z) { super(entity, world, x, y, z); }
    }
    public static class SpecialSpawn extends LivingSpawnEvent {
        public SpecialSpawn(net.minecraft.entity.EntityLiving entity, net.minecraft.world.World world, float x, float y, float z) { super(entity, world, x, y, z); }
    }
}
