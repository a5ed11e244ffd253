// Stand-in for JourneyMap (journeymap.client.model): only what this project calls.
package journeymap.client.model;

/** JourneyMap's data about one kind of block: the map colour it is drawn with. */
public class BlockMD {
    private final net.minecraft.block.Block block;
    private final int color;
    public BlockMD(net.minecraft.block.Block a0, int a1) { block = a0; color = a1; }
    public net.minecraft.block.Block getBlock() { return block; }
    public int getColor(ChunkMD a0, int a1, int a2, int a3) { return color; }
}
