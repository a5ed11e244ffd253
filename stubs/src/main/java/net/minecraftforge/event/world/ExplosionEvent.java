// Stand-in for Forge (net.minecraftforge.event.world): only what this project calls.
package net.minecraftforge.event.world;

public class ExplosionEvent extends cpw.mods.fml.common.eventhandler.Event {
    public final net.minecraft.world.World world;
    public final net.minecraft.world.Explosion explosion;
    public ExplosionEvent(net.minecraft.world.World world, net.minecraft.world.Explosion explosion) { this.world = world; this.explosion = explosion; }
    public static class Start extends ExplosionEvent {
        public Start(net.minecraft.world.World world, net.minecraft.world.Explosion explosion) { super(world, explosion); }
    }
    public static class Detonate extends ExplosionEvent {
        /**
         * Forge's Detonate also takes the affected entity list and exposes it through
         * getAffectedEntities.
         */
        public Detonate(net.minecraft.world.World world, net.minecraft.world.Explosion explosion) { super(world, explosion); }
        public java.util.List<net.minecraft.world.ChunkPosition> getAffectedBlocks() { return explosion.field_77281_g; }
    }
}
