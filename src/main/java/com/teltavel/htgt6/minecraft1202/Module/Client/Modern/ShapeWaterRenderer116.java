/*
 * Draws water inside waterloggable blocks, on top of their normal shape. pass records the current
 * render pass for the calling thread and tells the caller whether the block's own shape belongs in
 * that pass. For a supported block that reports itself waterlogged, render swaps the renderer's
 * block access for an Access wrapper and runs the vanilla liquid renderer for the water block at
 * that spot. Access makes neighbouring waterlogged blocks read as water so the surface joins them,
 * and it answers biome queries at the rendered height. waterPass lets other renderers, such as the
 * rail renderer, see which pass is running.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120AmethystBud;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Candle;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120CeilingPlant;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Chain;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120GlowLichen;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120PointedDripstone;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBlackstoneSlab116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBlackstoneStairs116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBlackstoneWall116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockLightningRod117;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockWaterPlant117;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.IWaterloggedBlock150;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaBiomeVolume118;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.util.ForgeDirection;

@SideOnly(Side.CLIENT)
public final class ShapeWaterRenderer116 {
    /**
     * Holds the pass number per thread, starting at 0 for a thread that has never called pass, so
     * waterPass reads false there.
     */
    private static final ThreadLocal<Integer> PASS = new ThreadLocal<Integer>() {
        @Override protected Integer initialValue() { return Integer.valueOf(0); }
    };

    /**
     * Stores the pass, then returns whether the block's own shape is drawn in it: in pass 0
     * always, and in pass 1 only when water is false. For example, pass 1 with water true gives
     * false, and any pass above 1 gives false.
     */
    public static boolean pass(int pass, boolean water) {
        PASS.set(Integer.valueOf(pass));
        return pass == 0 || !water && pass == 1;
    }

    public static boolean waterPass() { return PASS.get().intValue() == 1; }

    /**
     * Because && binds tighter than ||, the acceptsWater test applies only to the ceiling plant;
     * every other listed type, and the one vanilla block compared by identity, is supported
     * outright.
     */
    public static boolean supports(Block block) {
        return block instanceof BlockBackport120PointedDripstone
                || block instanceof BlockWaterPlant117
                || block == Blocks.field_150463_bK
                || block instanceof BlockBlackstoneSlab116
                || block instanceof BlockBlackstoneStairs116
                || block instanceof BlockBlackstoneWall116
                || block instanceof BlockBackport120Chain
                || block instanceof BlockBackport120AmethystBud
                || block instanceof BlockBackport120Candle
                || block instanceof BlockBackport120GlowLichen
                || block instanceof BlockLightningRod117
                || block instanceof BlockBackport120CeilingPlant
                && ((BlockBackport120CeilingPlant) block).acceptsWater();
    }

    public static boolean render(IBlockAccess world, int x, int y, int z, Block block, RenderBlocks renderer) {
        // Returns false without drawing anything for an unsupported block, or for one that is not
        // waterlogged at this position.
        if (!supports(block) || !((IWaterloggedBlock150) block).isWaterlogged(world, x, y, z)) return false;
        // The renderer's own block access is restored in finally, so a thrown exception does not
        // leave the wrapper installed for later blocks.
        IBlockAccess saved = renderer.field_147845_a;
        renderer.field_147845_a = new Access(world, y);
        try { return renderer.func_147721_p(Blocks.field_150355_j, x, y, z); }
        finally { renderer.field_147845_a = saved; }
    }

    /**
     * Read-only view over a block access that reports waterlogged blocks as water with metadata 0
     * and passes every other query through unchanged.
     */
    public static final class Access implements IBlockAccess {
        private final IBlockAccess world;
        private final World biomeWorld;
        private final int renderY;

        public Access(IBlockAccess world, int renderY) {
            this.world = world;
            this.renderY = renderY;
            // When the wrapped access is not a World, biome lookups fall back to the client's
            // current world.
            this.biomeWorld = world instanceof World
                    ? (World) world
                    : Minecraft.func_71410_x().field_71441_e;
        }

        private boolean wet(int x, int y, int z) {
            Block block = world.func_147439_a(x, y, z);
            return block instanceof IWaterloggedBlock150 && ((IWaterloggedBlock150) block).isWaterlogged(world, x, y, z);
        }

        @Override public Block func_147439_a(int x, int y, int z) {
            return wet(x, y, z) ? Blocks.field_150355_j : world.func_147439_a(x, y, z);
        }

        @Override public int func_72805_g(int x, int y, int z) { return wet(x, y, z) ? 0 : world.func_72805_g(x, y, z); }
        @Override public TileEntity func_147438_o(int x, int y, int z) { return world.func_147438_o(x, y, z); }
        @Override public int func_72802_i(int x, int y, int z, int block) { return world.func_72802_i(x, y, z, block); }
        @Override public int func_72879_k(int x, int y, int z, int side) { return world.func_72879_k(x, y, z, side); }
        @Override public boolean func_147437_c(int x, int y, int z) { return world.func_147437_c(x, y, z); }

        /**
         * Ignores any y value and uses the y of the block being rendered, so biome results follow
         * that block's height.
         */
        @Override public BiomeGenBase func_72807_a(int x, int z) {
            return FuturaBiomeVolume118.renderBiome(world, biomeWorld, x, renderY, z);
        }

        @Override public int func_72800_K() { return world.func_72800_K(); }
        @Override public boolean func_72806_N() { return world.func_72806_N(); }

        @Override
        public boolean isSideSolid(int x, int y, int z, ForgeDirection side, boolean def) {
            return world.isSideSolid(x, y, z, side, def);
        }
    }

    private ShapeWaterRenderer116() {}
}
