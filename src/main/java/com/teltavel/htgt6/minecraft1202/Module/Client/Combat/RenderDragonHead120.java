package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.TileEntityDragonHead;

import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/** The placed dragon head: on the floor it turns in 16 steps of 22.5 degrees, on a wall it faces out of the wall. */
public final class RenderDragonHead120 extends TileEntitySpecialRenderer {
    static final ResourceLocation TEXTURE = new ResourceLocation("htgt6", "textures/entity/enderdragon/dragon.png");
    private final ModelDragonHead120 model = new ModelDragonHead120();

    /** Yaw in degrees: rotation steps on the floor (metadata 1), the wall's facing otherwise. */
    static float yaw(int metadata, int rotation) {
        switch (metadata & 7) {
            case 2: return 180.0F;
            case 3: return 0.0F;
            case 4: return 270.0F;
            case 5: return 90.0F;
            default: return rotation * 22.5F;
        }
    }

    @Override
    public void func_147500_a(TileEntity tile, double x, double y, double z, float partial) {
        if (!(tile instanceof TileEntityDragonHead)) return;
        int meta = tile.func_145832_p();
        GL11.glPushMatrix();
        GL11.glTranslated(x + 0.5D, y + ((meta & 7) == 1 ? 0.0D : 0.25D), z + 0.5D);
        GL11.glRotatef(yaw(meta, ((TileEntityDragonHead) tile).getRotation()), 0.0F, 1.0F, 0.0F);
        GL11.glScalef(-1.0F, -1.0F, 1.0F);
        func_147499_a(TEXTURE);
        model.render(0.0625F, 0.0F);
        GL11.glPopMatrix();
    }
}
