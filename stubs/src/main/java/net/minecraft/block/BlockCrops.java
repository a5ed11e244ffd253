// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

/** A crop on farmland: ages 0 to 7 in its metadata, on random ticks or with bone meal; drops its seeds, and its crop too once grown. */
public class BlockCrops extends net.minecraft.block.BlockBush implements IGrowable {
    public BlockCrops() { func_149675_a(true); }
    protected net.minecraft.item.Item func_149866_i() { return null; }
    protected net.minecraft.item.Item func_149865_P() { return null; }
    /** On farmland, with light 8 at its own spot or a view of the sky. */
    @Override public boolean func_149718_j(net.minecraft.world.World a0, int a1, int a2, int a3) {
        return a0.func_147439_a(a1, a2 - 1, a3) == net.minecraft.init.Blocks.field_150458_ak && (a0.func_72957_l(a1, a2, a3) >= 8 || a0.func_72937_j(a1, a2, a3));
    }
    /** A crop that can no longer stay is dropped. */
    @Override public void func_149695_a(net.minecraft.world.World a0, int a1, int a2, int a3, Block a4) { dropUnlessItStays(a0, a1, a2, a3); }
    private boolean dropUnlessItStays(net.minecraft.world.World w, int x, int y, int z) {
        if (func_149718_j(w, x, y, z)) return false;
        func_149697_b(w, x, y, z, w.func_72805_g(x, y, z), 0);
        w.func_147468_f(x, y, z);
        return true;
    }
    /** A random tick drops a crop that can't stay; otherwise, with light 9 or more above it, it ages one step with the chance 1 in (int) (25 / growth) + 1. */
    @Override public void func_149674_a(net.minecraft.world.World a0, int a1, int a2, int a3, java.util.Random a4) {
        if (dropUnlessItStays(a0, a1, a2, a3)) return;
        int age = a0.func_72805_g(a1, a2, a3);
        if (age < 7 && a0.func_72957_l(a1, a2 + 1, a3) >= 9 && a4.nextInt((int) (25.0F / growth(a0, a1, a2, a3)) + 1) == 0) a0.func_72921_c(a1, a2, a3, age + 1, 2);
    }
    /** 1, plus 3 for moist farmland beneath (metadata above 0) or 1 for dry, and a quarter of that for each farmland block around it; halved when the same crop stands beside it along both axes or on a diagonal. */
    private float growth(net.minecraft.world.World w, int x, int y, int z) {
        float f = 1.0F;
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            if (w.func_147439_a(x + dx, y - 1, z + dz) != net.minecraft.init.Blocks.field_150458_ak) continue;
            float soil = w.func_72805_g(x + dx, y - 1, z + dz) > 0 ? 3.0F : 1.0F;
            f += dx == 0 && dz == 0 ? soil : soil / 4.0F;
        }
        boolean alongX = w.func_147439_a(x - 1, y, z) == this || w.func_147439_a(x + 1, y, z) == this, alongZ = w.func_147439_a(x, y, z - 1) == this || w.func_147439_a(x, y, z + 1) == this;
        boolean diagonal = w.func_147439_a(x - 1, y, z - 1) == this || w.func_147439_a(x + 1, y, z - 1) == this || w.func_147439_a(x - 1, y, z + 1) == this || w.func_147439_a(x + 1, y, z + 1) == this;
        return alongX && alongZ || diagonal ? f / 2.0F : f;
    }
    /** Bone meal takes a crop that is not grown, and ages it 2 to 5 steps (at most to 7). */
    @Override public boolean func_149851_a(net.minecraft.world.World a0, int a1, int a2, int a3, boolean a4) { return a0.func_72805_g(a1, a2, a3) < 7; }
    @Override public boolean func_149852_a(net.minecraft.world.World a0, java.util.Random a1, int a2, int a3, int a4) { return true; }
    @Override public void func_149853_b(net.minecraft.world.World a0, java.util.Random a1, int a2, int a3, int a4) { a0.func_72921_c(a2, a3, a4, Math.min(7, a0.func_72805_g(a2, a3, a4) + 2 + a1.nextInt(4)), 2); }
    /** One seed, and the crop too when grown (age 7). */
    @Override public java.util.ArrayList<net.minecraft.item.ItemStack> getDrops(net.minecraft.world.World a0, int a1, int a2, int a3, int a4, int a5) {
        java.util.ArrayList<net.minecraft.item.ItemStack> drops = new java.util.ArrayList<>();
        drops.add(new net.minecraft.item.ItemStack(func_149866_i()));
        if (a4 >= 7) drops.add(new net.minecraft.item.ItemStack(func_149865_P()));
        return drops;
    }
}
