// Stand-in for GregTech 6's API (gregapi.util): only what this project calls.
package gregapi.util;

public class WD {
    /** A Random seeded from the world seed and the chunk coordinates. */
    public static java.util.Random random(net.minecraft.world.World a0, int a1, int a2) {
        return new java.util.Random(a0.func_72905_C() ^ (31L * a1 + a2) * 0x9E3779B97F4A7C15L);
    }

    /** Puts the ore of material id a4 at x, y, z: the one that stoneToNormalOres names for the block found there (with its metadata); true if placed. */
    public static boolean setOre(net.minecraft.world.World a0, int a1, int a2, int a3, short a4) { return intoHost(gregapi.data.CS.BlocksGT.stoneToNormalOres, a0, a1, a2, a3, a4); }
    /** The same for the small ore, from stoneToSmallOres. */
    public static boolean setSmallOre(net.minecraft.world.World a0, int a1, int a2, int a3, short a4) { return intoHost(gregapi.data.CS.BlocksGT.stoneToSmallOres, a0, a1, a2, a3, a4); }
    private static boolean intoHost(java.util.Map<gregapi.code.ItemStackContainer, gregapi.block.IBlockPlacable> aOres, net.minecraft.world.World a0, int a1, int a2, int a3, short a4) {
        gregapi.code.ItemStackContainer tHost = new gregapi.code.ItemStackContainer(a0.func_147439_a(a1, a2, a3), 1, a0.func_72805_g(a1, a2, a3));
        gregapi.block.IBlockPlacable tOre = tHost.mItem == null ? null : aOres.get(tHost);
        return tOre != null && tOre.placeBlock(a0, a1, a2, a3, (byte) 6, a4, null, false, false);
    }
    /** Turns bedrock at x, y, z into stone; false when there is none. */
    public static boolean removeBedrock(net.minecraft.world.World a0, int a1, int a2, int a3) { return bedrock(a0.func_147439_a(a1, a2, a3)) && a0.func_147465_d(a1, a2, a3, net.minecraft.init.Blocks.field_150348_b, 0, 2); }
    public static boolean setOre(net.minecraft.world.World a0, int a1, int a2, int a3, gregapi.oredict.OreDictMaterial a4) { return a4 != null && setOre(a0, a1, a2, a3, (short) a4.mID); }
    public static boolean dimATUM(net.minecraft.world.WorldProvider a0) { return false; }
    public static boolean bedrock(net.minecraft.block.Block a0) { return a0 == net.minecraft.init.Blocks.field_150357_h; }
    public static boolean setSmallOre(net.minecraft.world.World a0, int a1, int a2, int a3, gregapi.oredict.OreDictMaterial a4) { return a4 != null && setSmallOre(a0, a1, a2, a3, a4.mID); }
    public static boolean dimMYST(net.minecraft.world.WorldProvider a0) { return false; }
    public static boolean dimTF(net.minecraft.world.WorldProvider a0) { return false; }
    public static boolean dimAETHER(net.minecraft.world.WorldProvider a0) { return false; }
    public static boolean dimERE(net.minecraft.world.WorldProvider a0) { return false; }
    public static boolean dimBTL(net.minecraft.world.WorldProvider a0) { return false; }
    public static boolean dimALF(net.minecraft.world.WorldProvider a0) { return false; }
    public static boolean dimDD(net.minecraft.world.WorldProvider a0) { return false; }
    public static boolean dimENVM(net.minecraft.world.WorldProvider a0) { return false; }
    public static boolean dimTROPIC(net.minecraft.world.WorldProvider a0) { return false; }
    public static boolean dimCANDY(net.minecraft.world.WorldProvider a0) { return false; }
}
