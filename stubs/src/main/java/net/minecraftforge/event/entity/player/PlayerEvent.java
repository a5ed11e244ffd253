// Stand-in for Forge (net.minecraftforge.event.entity.player): only what this project calls.
package net.minecraftforge.event.entity.player;

public class PlayerEvent extends net.minecraftforge.event.entity.living.LivingEvent {
    public final net.minecraft.entity.player.EntityPlayer entityPlayer;
    public PlayerEvent(net.minecraft.entity.player.EntityPlayer player) { super(player); entityPlayer = player; }
    public static class StartTracking extends PlayerEvent {
        public final net.minecraft.entity.Entity target;
        public StartTracking(net.minecraft.entity.player.EntityPlayer player, net.minecraft.entity.Entity target) { super(player); this.target = target; }
    }
    public static class Clone extends PlayerEvent {
        public final net.minecraft.entity.player.EntityPlayer original;
        public final boolean wasDeath;
        public Clone(net.minecraft.entity.player.EntityPlayer player, net.minecraft.entity.player.EntityPlayer original, boolean wasDeath) { super(player); this.original = original; this.wasDeath = wasDeath; }
    }
    public static class BreakSpeed extends PlayerEvent {
        public final net.minecraft.block.Block block;
        public final int metadata;
        public final float originalSpeed;
        public float newSpeed;
        public final int x, y, z;
        public BreakSpeed(net.minecraft.entity.player.EntityPlayer player, net.minecraft.block.Block block, int metadata, float original, int x, int y, int z) { super(player); this.block = block; this.metadata = metadata; originalSpeed = newSpeed = original; this.x = x; this.y = y; this.z = z; }
    }
    public static class HarvestCheck extends PlayerEvent {
        public final net.minecraft.block.Block block;
        public boolean success;
        public HarvestCheck(net.minecraft.entity.player.EntityPlayer player, net.minecraft.block.Block block, boolean success) { super(player); this.block = block; this.success = success; }
    }
}
