// Stand-in for GregTech 6's API (gregapi.block.behaviors): only what this project calls.
package gregapi.block.behaviors;

/** What a prefix block drops: the block for a normal break and the one for silk touch. */
public class Drops {
    public final net.minecraft.block.Block mDropNormal, mDropSilk;
    public Drops(net.minecraft.block.Block aDropNormal, net.minecraft.block.Block aDropSilk) { mDropNormal = aDropNormal; mDropSilk = aDropSilk; }
}
