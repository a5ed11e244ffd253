/*
 * Draws the bunker device block as coloured boxes, both in the world and as an inventory icon.
 * Both entry points take the model type from the block's metadata and the facing from its low two
 * bits. Then draw asks the model for its parts and feeds six shaded faces per part into the
 * tessellator.
 */
package com.teltavel.htgt6.endoftheworld.client;

import com.teltavel.htgt6.endoftheworld.BlockFutureBunkerDevice;
import com.teltavel.htgt6.endoftheworld.FutureBunkerDeviceModel;

import cpw.mods.fml.client.registry.ISimpleBlockRenderingHandler;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.init.Blocks;
import net.minecraft.util.IIcon;
import net.minecraft.world.IBlockAccess;

import org.lwjgl.opengl.GL11;

public final class RenderBunkerDevice implements ISimpleBlockRenderingHandler {
    /**
     * Per-face multipliers by face number: 0 is the bottom (y1), 1 the top (y2), 2 and 3 the z
     * sides, 4 and 5 the x sides.
     */
    private static final float[] SHADE = { 0.55f, 1f, .78f, .78f, .68f, .68f };

    @Override public int getRenderId() { return BlockFutureBunkerDevice.renderId; }
    @Override public boolean shouldRender3DInInventory(int modelId) { return true; }

    @Override public boolean renderWorldBlock(IBlockAccess world, int x, int y, int z, Block block, int modelId, RenderBlocks renderer) {
        // Metadata 6 gives facing 6 & 3 = 2, while the full 6 still picks the type.
        int metadata = world.func_72805_g(x, y, z); draw(x, y, z, ((BlockFutureBunkerDevice)block).typeForMetadata(metadata), metadata & 3, block.func_149677_c(world, x, y, z), false); return true;
    }

    @Override public void renderInventoryBlock(Block block, int metadata, int modelId, RenderBlocks renderer) {
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_LIGHTING_BIT | GL11.GL_CURRENT_BIT); GL11.glPushMatrix();
        // The -0.5 shift centres the unit block on the origin. Lighting is off because shading is
        // already baked into the vertex colours.
        try { GL11.glTranslatef(-.5f, -.5f, -.5f); GL11.glDisable(GL11.GL_LIGHTING); Tessellator.field_78398_a.func_78382_b();
            // 15728880 equals 0xf000f0, the same brightness emissive parts use.
            draw(0,0,0,((BlockFutureBunkerDevice)block).typeForMetadata(metadata),metadata&3,15728880,true); Tessellator.field_78398_a.func_78381_a();
        } finally { GL11.glPopMatrix(); GL11.glPopAttrib(); }
    }

    private static void draw(int x, int y, int z, int type, int facing, int brightness, boolean inventory) {
        // Every face samples the whole of this one icon, so parts differ only by colour.
        Tessellator g = Tessellator.field_78398_a; IIcon icon = Blocks.field_150325_L.func_149691_a(0,0);
        for (FutureBunkerDeviceModel.Part p : FutureBunkerDeviceModel.parts(type, facing)) { g.func_78380_c(p.emissive ? 0xf000f0 : brightness);
            // Emissive parts skip the shade table. Colour 0x80FF40 on face 0 gives about 0.28,
            // 0.55, 0.14.
            for (int s = 0; s < 6; s++) { float sh = p.emissive ? 1f : SHADE[s]; g.func_78386_a(((p.colour>>16)&255)/255f*sh, ((p.colour>>8)&255)/255f*sh, (p.colour&255)/255f*sh);
                // Normals are sent only for the inventory path: faces 0 to 5 map to -Y, +Y, -Z,
                // +Z, -X, +X.
                if (inventory) g.func_78375_b(s==4?-1:s==5?1:0, s==0?-1:s==1?1:0, s==2?-1:s==3?1:0); face(g, icon, x, y, z, p, s); } }
        // Resets colour and brightness so later geometry in the same tessellator does not take the
        // last part's tint.
        g.func_78386_a(1,1,1); g.func_78380_c(brightness);
    }

    private static void face(Tessellator g, IIcon i, int x, int y, int z, FutureBunkerDeviceModel.Part p, int face) {
        double x1=x+p.x1,y1=y+p.y1,z1=z+p.z1,x2=x+p.x2,y2=y+p.y2,z2=z+p.z2;
        double u0=i.func_94209_e(),v0=i.func_94206_g(),u1=i.func_94212_f(),v1=i.func_94210_h();
        // Each case sends the four corners of one face with the icon's corner UVs; any face above
        // 4 becomes +X.
        switch(face){case 0:g.func_78374_a(x1,y1,z2,u0,v1);g.func_78374_a(x1,y1,z1,u0,v0);g.func_78374_a(x2,y1,z1,u1,v0);g.func_78374_a(x2,y1,z2,u1,v1);break;
            case 1:g.func_78374_a(x1,y2,z1,u0,v0);g.func_78374_a(x1,y2,z2,u0,v1);g.func_78374_a(x2,y2,z2,u1,v1);g.func_78374_a(x2,y2,z1,u1,v0);break;
            case 2:g.func_78374_a(x2,y1,z1,u1,v1);g.func_78374_a(x1,y1,z1,u0,v1);g.func_78374_a(x1,y2,z1,u0,v0);g.func_78374_a(x2,y2,z1,u1,v0);break;
            case 3:g.func_78374_a(x1,y1,z2,u0,v1);g.func_78374_a(x2,y1,z2,u1,v1);g.func_78374_a(x2,y2,z2,u1,v0);g.func_78374_a(x1,y2,z2,u0,v0);break;
            case 4:g.func_78374_a(x1,y1,z1,u0,v1);g.func_78374_a(x1,y1,z2,u1,v1);g.func_78374_a(x1,y2,z2,u1,v0);g.func_78374_a(x1,y2,z1,u0,v0);break;
            default:g.func_78374_a(x2,y1,z2,u1,v1);g.func_78374_a(x2,y1,z1,u0,v1);g.func_78374_a(x2,y2,z1,u0,v0);g.func_78374_a(x2,y2,z2,u1,v0);break;}
    }
}
