/*
 * Block renderer for the 32-cell drive. It draws the normal block, then overlays the front face
 * with a dark panel and a grid of 4 columns by 8 rows of cell bays. Each occupied bay shows a cell
 * body and a status light. Every overlay piece is a flat-coloured quad textured with AE's white
 * icon and placed slightly in front of the face, at a greater depth for each layer, so later
 * layers sit above earlier ones. The inventory path draws the six block faces and the same panel
 * with every bay empty.
 */
package com.teltavel.htgt6.energistics.client;

import appeng.client.texture.ExtraBlockTextures;

import com.teltavel.htgt6.energistics.BlockDrive32;
import com.teltavel.htgt6.energistics.TileDrive32;

import cpw.mods.fml.client.registry.ISimpleBlockRenderingHandler;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IIcon;
import net.minecraft.world.IBlockAccess;
import net.minecraftforge.common.util.ForgeDirection;

import org.lwjgl.opengl.GL11;

public final class RenderDrive32 implements ISimpleBlockRenderingHandler
{
    @Override public int getRenderId() { return BlockDrive32.renderId; }
    @Override public boolean shouldRender3DInInventory( final int modelId ) { return true; }

    @Override
    public boolean renderWorldBlock( final IBlockAccess world, final int x, final int y, final int z,
                                     final Block block, final int modelId, final RenderBlocks renderer )
    {
        final boolean rendered = renderer.func_147784_q( block, x, y, z );
        // When func_147744_b reports true, only the standard block is drawn.
        if( renderer.func_147744_b() )
        {
            return rendered;
        }

        final TileEntity tile = world.func_147438_o( x, y, z );
        if( !( tile instanceof TileDrive32 ) )
        {
            return rendered;
        }

        final int rawMeta = world.func_72805_g( x, y, z );
        // Metadata 2 to 5 picks a horizontal facing; any other value falls back to 3, the same
        // face used for the inventory icon.
        final int face = rawMeta >= 2 && rawMeta <= 5 ? rawMeta : 3;
        final ForgeDirection direction = ForgeDirection.getOrientation( face );
        // Light is sampled from the block in front of the drive face
        final int light = world.func_72802_i(
                x + direction.offsetX,
                y,
                z + direction.offsetZ,
                0
        );
        draw( (TileDrive32) tile, x, y, z, face, light );
        // Returns true because overlay quads were added, even if the standard render returned
        // false.
        return true;
    }

    @Override
    public void renderInventoryBlock( final Block block, final int metadata, final int modelId,
                                      final RenderBlocks renderer )
    {
        GL11.glPushMatrix();
        // Shifts the unit cube so that it is centred on the origin.
        GL11.glTranslatef( -0.5F, -0.5F, -0.5F );
        try
        {
            renderer.func_147782_a( 0D, 0D, 0D, 1D, 1D, 1D );
            for( int side = 0; side < 6; side++ )
            {
                final Tessellator tessellator = Tessellator.field_78398_a;
                tessellator.func_78382_b();
                final ForgeDirection dir = ForgeDirection.getOrientation( side );
                tessellator.func_78375_b( dir.offsetX, dir.offsetY, dir.offsetZ );
                // Icons are requested with metadata 3 so the front texture lands on side 3, where
                // the panel below is drawn.
                final IIcon icon = block.func_149691_a( side, 3 );
                switch( side )
                {
                    case 0 -> renderer.func_147768_a( block, 0D, 0D, 0D, icon );
                    case 1 -> renderer.func_147806_b( block, 0D, 0D, 0D, icon );
                    case 2 -> renderer.func_147761_c( block, 0D, 0D, 0D, icon );
                    case 3 -> renderer.func_147734_d( block, 0D, 0D, 0D, icon );
                    case 4 -> renderer.func_147798_e( block, 0D, 0D, 0D, icon );
                    case 5 -> renderer.func_147764_f( block, 0D, 0D, 0D, icon );
                    default -> {}
                }
                tessellator.func_78381_a();
            }

            Tessellator.field_78398_a.func_78382_b();
            Tessellator.field_78398_a.func_78375_b( 0F, 0F, 1F );
            // A null tile makes every status 0, so all bays draw empty. Brightness is the same
            // fixed value used for powered status lights.
            draw( null, 0D, 0D, 0D, 3, 15728880 );
            Tessellator.field_78398_a.func_78381_a();
        }
        finally
        {
            GL11.glPopMatrix();
        }
    }

    /**
     * Returns {left, bottom, right, top} on the face in 0-to-1 units. Columns are slot % 4 and
     * rows are slot / 4, counted from the top. For example, slot 5 is column 1, row 1, giving
     * {0.28, 0.7475, 0.49, 0.8325}. Slot 31 ends at bottom 0.0725.
     */
    public static double[] bounds( final int slot )
    {
        final int column = slot % 4;
        final int row = slot / 4;
        final double left = 0.055D + column * 0.225D;
        final double top = 0.945D - row * 0.1125D;
        return new double[]{ left, top - 0.085D, left + 0.210D, top };
    }

    private static void draw( final TileDrive32 tile, final double x, final double y, final double z,
                              final int face, final int light )
    {
        // The background sits at depth 0.501, just beyond the block surface at 0.5 from the
        // centre.
        quad( x, y, z, face, 0.501D, 0.035D, 0.035D, 0.965D, 0.965D, 0x25282A, light );
        for( int slot = 0; slot < 32; slot++ )
        {
            final double[] b = bounds( slot );
            // Status 0 is an empty bay, drawn dark; any other value draws a lit bay with a body
            // and a light.
            final int status = tile == null ? 0 : tile.getCellStatus( slot );
            quad( x, y, z, face, 0.502D, b[ 0 ], b[ 1 ], b[ 2 ], b[ 3 ],
                    status == 0 ? 0x101214 : 0xA7AAAB, light );
            if( status != 0 )
            {
                quad( x, y, z, face, 0.503D, b[ 0 ] + 0.012D, b[ 1 ] + 0.014D, b[ 2 ] - 0.052D, b[ 3 ] - 0.014D, 0x575D60, light );
                // Reached only for a nonzero status, which requires a non-null tile, since a null
                // tile always gives 0.
                final boolean powered = tile.isPowered();
                // An unpowered drive uses one dim colour; otherwise status 1, status 2 and any
                // other value each get their own colour.
                final int color = !powered ? 0x313638 : status == 1 ? 0x37D84D
                        : status == 2 ? 0xFFC12A : 0xEC3838;
                // The light uses fixed brightness while powered, so it stays visible in dark
                // surroundings; otherwise it uses the sampled light.
                quad( x, y, z, face, 0.504D, b[ 2 ] - 0.038D, b[ 1 ] + 0.022D, b[ 2 ] - 0.014D, b[ 3 ] - 0.022D, color,
                        powered ? 15728880 : light );
            }
        }
    }

    private static void quad( final double x, final double y, final double z, final int face,
                              final double depth, final double left, final double bottom,
                              final double right, final double top, final int rgb, final int light )
    {
        final ForgeDirection d = ForgeDirection.getOrientation( face );
        final Tessellator t = Tessellator.field_78398_a;
        final IIcon white = ExtraBlockTextures.White.getIcon();
        t.func_78378_d( rgb );
        t.func_78380_c( light );
        // Face centre is moved from the block centre along the facing by depth, on X and Z only,
        // so only horizontal facings place correctly.
        final double cx = x + 0.5D + d.offsetX * depth;
        final double cz = z + 0.5D + d.offsetZ * depth;
        vertex( t, cx, y, cz, d, left, bottom, white.func_94209_e(), white.func_94210_h() );
        vertex( t, cx, y, cz, d, right, bottom, white.func_94212_f(), white.func_94210_h() );
        vertex( t, cx, y, cz, d, right, top, white.func_94212_f(), white.func_94206_g() );
        vertex( t, cx, y, cz, d, left, top, white.func_94209_e(), white.func_94206_g() );
    }

    private static void vertex( final Tessellator t, final double x, final double y, final double z,
                                final ForgeDirection d, final double u, final double v,
                                final double tu, final double tv )
    {
        // u runs across the face, perpendicular to the facing, and v is added to Y. On face 3
        // (offsetZ 1), u 0 gives x - 0.5 and u 1 gives x + 0.5.
        t.func_78374_a(
                x + d.offsetZ * ( u - 0.5D ),
                y + v,
                z - d.offsetX * ( u - 0.5D ),
                tu,
                tv
        );
    }
}
