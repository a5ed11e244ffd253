// Stand-in for Minecraft (net.minecraft.world.gen.feature): only what this project calls.
package net.minecraft.world.gen.feature;

/** A Nether lava spring: lava set into netherrack with one open side, ticked at once so it starts to flow. */
public class WorldGenHellLava extends WorldGenerator {
    private final net.minecraft.block.Block field_150553_a;
    public WorldGenHellLava(net.minecraft.block.Block a0, boolean a1) { field_150553_a = a0; }
    @Override public boolean func_76484_a(net.minecraft.world.World a0, java.util.Random a1, int a2, int a3, int a4) {
        if (a0.func_147439_a(a2, a3 + 1, a4) != net.minecraft.init.Blocks.field_150424_aL) return false;
        a0.func_147465_d(a2, a3, a4, field_150553_a, 0, 2);
        field_150553_a.func_149674_a(a0, a2, a3, a4, a1);
        return true;
    }
}
