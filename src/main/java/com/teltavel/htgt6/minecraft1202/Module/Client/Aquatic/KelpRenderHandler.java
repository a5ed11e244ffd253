/*
 * Draws the kelp-style ocean plants in two render passes. In pass 0 it picks a shape per block:
 * sea pickles (marine plant metadata 8 to 11) go to a JSON model registered in the constructor,
 * wall coral fans get flat panels from renderWallFan, and the rest become crossed squares. In any
 * other pass it draws the ocean fluid in the same block space through WaterloggedAccess, a world
 * view in which kelp, marine plants, coral and fans read as metadata-0 ocean. That way the water
 * surface joins up with neighbouring water instead of stopping at the plants.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Aquatic;

import com.teltavel.htgt6.client.model.json.JsonBlockModelLoader;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic.BlockKelp;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic.BlockWallCoralFan120;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;

import cpw.mods.fml.client.registry.ISimpleBlockRenderingHandler;

import gregapi.data.CS;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.init.Blocks;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.IBlockAccess;

import org.lwjgl.opengl.GL11;

public final class KelpRenderHandler implements ISimpleBlockRenderingHandler
{
    private final int renderId;
    private final JsonBlockModelLoader pickleModels;

    public KelpRenderHandler(int renderId)
    {
        this.renderId = renderId;
        // The loader from install handles every pickle draw, both in the inventory and in the
        // world.
        this.pickleModels = JsonBlockModelLoader.install();
        this.pickleModels.register(OceanContent.marinePlant,
                new ResourceLocation("htgt6", "aquatic/sea_pickle"),
                new JsonBlockModelLoader.StateMapper()
                {
                    @Override
                    public String variant(IBlockAccess world, int x, int y, int z, int metadata)
                    {
                        // Metadata 8 to 11 maps to pickles=1 to 4; for example 10 gives 10 - 7 =
                        // 3, and values outside are clamped, so 5 gives 1 and 14 gives 4.
                        return "pickles=" + Math.max(1, Math.min(4, metadata - 7));
                    }
                },
                new JsonBlockModelLoader.TextureResolver()
                {
                    @Override
                    public ResourceLocation resolve(String textureLocation)
                    {
                        // Every texture reference in the model resolves to the single
                        // htgt6:sea_pickle texture.
                        return new ResourceLocation("htgt6", "sea_pickle");
                    }
                });
    }

    @Override
    public void renderInventoryBlock(Block block, int metadata, int modelId, RenderBlocks renderer)
    {
        // Uses the same metadata window as the state mapper, so every pickle count reaching the
        // model falls in 1 to 4 without clamping.
        if(block == OceanContent.marinePlant && metadata >= 8 && metadata <= 11)
        {
            pickleModels.renderInventoryBlock(block, metadata, pickleModels.getRenderId(), renderer);
            return;
        }
        // Other plants are drawn as crossed squares.
        Tessellator tessellator = Tessellator.field_78398_a;
        GL11.glPushMatrix();
        // Centres the unit square on the origin; the matrix push and pop keep this shift from
        // leaking into later GL state.
        GL11.glTranslatef(-0.5F, -0.5F, -0.5F);
        tessellator.func_78382_b();
        // One upward normal serves the whole batch, drawn with the side-0 icon for this metadata.
        tessellator.func_78375_b(0.0F, 1.0F, 0.0F);
        renderer.func_147765_a(block.func_149691_a(0, metadata), 0.0D, 0.0D, 0.0D, 1.0F);
        tessellator.func_78381_a();
        GL11.glPopMatrix();
    }

    @Override
    public boolean renderWorldBlock(IBlockAccess world, int x, int y, int z, Block block, int modelId, RenderBlocks renderer)
    {
        if(BlockKelp.getActiveRenderPass() == 0)
        {
            int metadata = world.func_72805_g(x, y, z);
            // Wall coral fans are thin textured panels mounted on the wall behind
            // them, rendered here through the same renderId WORLD pass as the plant.
            if(block == OceanContent.marinePlant && metadata >= 8 && metadata <= 11)
                return pickleModels.renderWorldBlock(world, x, y, z, block, pickleModels.getRenderId(), renderer);
            if(block instanceof BlockWallCoralFan120)
                return renderWallFan(world, x, y, z, block);
            return renderer.func_147746_l(block, x, y, z);
        }
        // Later pass: draw the surrounding water, treating the plants themselves as water.
        Block ocean = CS.BlocksGT.Ocean != null ? CS.BlocksGT.Ocean : Blocks.field_150355_j;
        // The block access is swapped only for the liquid call, and finally restores it even if
        // rendering throws, so later blocks never read the substituted world.
        IBlockAccess original = renderer.field_147845_a;
        renderer.field_147845_a = new WaterloggedAccess(world, ocean, y);
        try { return renderer.func_147721_p(ocean, x, y, z); } finally { renderer.field_147845_a = original; }
    }

    /**
     * Draws a flat coral-fan panel against the wall the fan is attached to.
     * Two back-to-back quads (front then reversed) so it is visible from both
     * sides with no culling dependence; textured from the fan's own icon.
     */
    private static boolean renderWallFan(IBlockAccess world, int x, int y, int z, Block block)
    {
        Tessellator t = Tessellator.field_78398_a;
        // The wall direction comes from metadata; a non-zero dx makes the panel perpendicular to
        // the x axis, otherwise to z.
        int attach = BlockWallCoralFan120.direction(world.func_72805_g(x, y, z));
        net.minecraft.util.IIcon icon = block.func_149691_a(0, world.func_72805_g(x, y, z));
        double u0 = icon.func_94209_e(), u1 = icon.func_94212_f(), v0 = icon.func_94206_g(), v1 = icon.func_94210_h();
        // The panel is inset 0.08 at the top and bottom and, below, at the sides, so it spans 0.84
        // of the block each way.
        double y0 = y + 0.08D, y1 = y + 0.92D;
        // Brightness and white colour are set once for all eight vertices; vertices go into the
        // caller's open batch, with no start or draw here.
        t.func_78380_c(block.func_149677_c(world, x, y, z));
        t.func_78386_a(1.0F, 1.0F, 1.0F);
        if(BlockWallCoralFan120.dx(attach) != 0)
        {
            // dx > 0 places the panel at x + 0.06, otherwise at x + 0.94, which is 0.06 inside the
            // opposite face.
            double px = x + (BlockWallCoralFan120.dx(attach) > 0 ? 0.06D : 0.94D);
            double z0 = z + 0.08D, z1 = z + 0.92D;
            t.func_78374_a(px, y0, z0, u0, v1); t.func_78374_a(px, y0, z1, u1, v1);
            t.func_78374_a(px, y1, z1, u1, v0); t.func_78374_a(px, y1, z0, u0, v0);
            t.func_78374_a(px, y0, z1, u0, v1); t.func_78374_a(px, y0, z0, u1, v1); // reverse winding = back face
            t.func_78374_a(px, y1, z0, u1, v0); t.func_78374_a(px, y1, z1, u0, v0);
        }
        else
        {
            // Same layout on the z axis when dx is 0, with dz choosing z + 0.06 or z + 0.94.
            double pz = z + (BlockWallCoralFan120.dz(attach) > 0 ? 0.06D : 0.94D);
            double x0 = x + 0.08D, x1 = x + 0.92D;
            t.func_78374_a(x0, y0, pz, u0, v1); t.func_78374_a(x1, y0, pz, u1, v1);
            t.func_78374_a(x1, y1, pz, u1, v0); t.func_78374_a(x0, y1, pz, u0, v0);
            // The back quad pairs u0 with the other end as well as reversing the order, so each
            // side shows the texture the same way round.
            t.func_78374_a(x1, y0, pz, u0, v1); t.func_78374_a(x0, y0, pz, u1, v1);
            t.func_78374_a(x0, y1, pz, u1, v0); t.func_78374_a(x1, y1, pz, u0, v0);
        }
        // Always reports that something was drawn.
        return true;
    }

    @Override
    public boolean shouldRender3DInInventory(int modelId) { return true; }

    @Override
    public int getRenderId() { return renderId; }

    /**
     * Read-only view over the blocks being drawn, used only while the liquid renderer runs.
     */
    private static final class WaterloggedAccess implements IBlockAccess
    {
        private final IBlockAccess delegate;
        private final Block ocean;
        private final net.minecraft.world.World biomeWorld;
        /**
         * Row of the block being drawn, passed to the biome lookup because the IBlockAccess biome
         * call carries no y.
         */
        private final int renderY;

        WaterloggedAccess(IBlockAccess delegate, Block ocean, int y)
        {
            this.delegate = delegate; this.ocean = ocean;
            this.renderY = y;
            // When the delegate is not a World, the client's current world serves biome lookups.
            this.biomeWorld = delegate instanceof net.minecraft.world.World
                ? (net.minecraft.world.World) delegate
                : net.minecraft.client.Minecraft.func_71410_x().field_71441_e;
        }

        private boolean aquatic(Block block)
        {
            // Kelp, marine plants, dead coral, dead coral fans and wall coral fans all count as
            // water here.
            return block instanceof BlockKelp || block == OceanContent.kelpPlant
                || block == OceanContent.marinePlant
                || block == OceanContent.deadCoral || block == OceanContent.deadCoralFan
                || OceanContent.isWallCoralFan(block);
        }

        /**
         * Aquatic blocks read as the ocean block with metadata 0, so the liquid renderer sees
         * water there; all other blocks pass through unchanged.
         */
        @Override public Block func_147439_a(int x,int y,int z){Block b=delegate.func_147439_a(x,y,z);return aquatic(b)?ocean:b;}
        @Override public int func_72805_g(int x,int y,int z){return aquatic(delegate.func_147439_a(x,y,z))?0:delegate.func_72805_g(x,y,z);}
        @Override public net.minecraft.tileentity.TileEntity func_147438_o(int x,int y,int z){return delegate.func_147438_o(x,y,z);}
        @Override public int func_72802_i(int x,int y,int z,int lighting){return delegate.func_72802_i(x,y,z,lighting);}
        @Override public int func_72879_k(int x,int y,int z,int side){return delegate.func_72879_k(x,y,z,side);}
        @Override public boolean func_147437_c(int x,int y,int z){return delegate.func_147437_c(x,y,z);}
        /**
         * Biome colour comes from FuturaBiomeVolume118.renderBiome at the stored y, not from the
         * delegate's own biome lookup.
         */
        @Override public net.minecraft.world.biome.BiomeGenBase func_72807_a(int x,int z){return com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaBiomeVolume118.renderBiome(delegate,biomeWorld,x,renderY,z);}
        @Override public int func_72800_K(){return delegate.func_72800_K();}
        @Override public boolean func_72806_N(){return delegate.func_72806_N();}
        @Override public boolean isSideSolid(int x,int y,int z,net.minecraftforge.common.util.ForgeDirection side,boolean fallback){return delegate.isSideSolid(x,y,z,side,fallback);}
    }
}
