// Stand-in for gregapi (gregapi.util): only what this project calls.
package gregapi.util;

public class WD {
    /** A Random seeded from the world seed and the chunk coordinates. */
    public static java.util.Random random(net.minecraft.world.World a0, int a1, int a2) {
        return new java.util.Random(a0.func_72905_C() ^ (31L * a1 + a2) * 0x9E3779B97F4A7C15L);
    }

    public static boolean setOre(net.minecraft.world.World a0, int a1, int a2, int a3, short a4) { return false; }
    public static boolean setOre(net.minecraft.world.World a0, int a1, int a2, int a3, gregapi.oredict.OreDictMaterial a4) { return a4 != null && setOre(a0, a1, a2, a3, (short) a4.mID); }
    public static boolean dimATUM(net.minecraft.world.WorldProvider a0) { return false; }
    public static boolean bedrock(net.minecraft.block.Block a0) { return false; }
    public static boolean setSmallOre(net.minecraft.world.World a0, int a1, int a2, int a3, gregapi.oredict.OreDictMaterial a4) { return false; }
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
