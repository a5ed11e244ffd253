// Stand-in for Forge (net.minecraftforge.event.world): only what this project calls.
package net.minecraftforge.event.world;

public class BlockEvent extends cpw.mods.fml.common.eventhandler.Event {
    public final int x, y, z;
    public final net.minecraft.world.World world;
    public final net.minecraft.block.Block block;
    public final int blockMetadata;
    public BlockEvent(int x, int y, int z, net.minecraft.world.World world, net.minecraft.block.Block block, int blockMetadata) { this.x = x; this.y = y; this.z = z; this.world = world; this.block = block; this.blockMetadata = blockMetadata; }
    public static class BreakEvent extends BlockEvent {
        private final net.minecraft.entity.player.EntityPlayer player;
        /**
         * exp starts at 0 here; Forge's constructor sets it to the block's experience drop when
         * the player can harvest it without silk touch.
         */
        public BreakEvent(int x, int y, int z, net.minecraft.world.World world, net.minecraft.block.Block block, int blockMetadata, net.minecraft.entity.player.EntityPlayer player) { super(x, y, z, world, block, blockMetadata); this.player = player; }
        public net.minecraft.entity.player.EntityPlayer getPlayer() { return player; }
        /** The experience the block drops once harvested; handlers may change it. */
        private int exp;
        public int getExpToDrop() { return exp; }
        public void setExpToDrop(int exp) { this.exp = exp; }
    }
    public static class PlaceEvent extends BlockEvent {
        public final net.minecraft.entity.player.EntityPlayer player;
        public final net.minecraft.item.ItemStack itemInHand;
        public final net.minecraftforge.common.util.BlockSnapshot blockSnapshot;
        public final net.minecraft.block.Block placedBlock;
        public final net.minecraft.block.Block placedAgainst;
        public PlaceEvent(net.minecraftforge.common.util.BlockSnapshot blockSnapshot, net.minecraft.block.Block placedAgainst, net.minecraft.entity.player.EntityPlayer player) {
            super(blockSnapshot.x, blockSnapshot.y, blockSnapshot.z, blockSnapshot.world, blockSnapshot.world.func_147439_a(blockSnapshot.x, blockSnapshot.y, blockSnapshot.z), blockSnapshot.world.func_72805_g(blockSnapshot.x, blockSnapshot.y, blockSnapshot.z));
            this.player = player; this.itemInHand = player == null ? null : player.func_71045_bC(); this.blockSnapshot = blockSnapshot; this.placedBlock = block; this.placedAgainst = placedAgainst;
        }
    }
    /** One placement that put several blocks at once; the first snapshot stands for the event. */
    public static class MultiPlaceEvent extends PlaceEvent {
        /**
         * Forge keeps the full list for getReplacedBlockSnapshots; this stub drops all but the
         * first.
         */
        public MultiPlaceEvent(java.util.List<net.minecraftforge.common.util.BlockSnapshot> blockSnapshots, net.minecraft.block.Block placedAgainst, net.minecraft.entity.player.EntityPlayer player) { super(blockSnapshots.get(0), placedAgainst, player); }
    }
}
