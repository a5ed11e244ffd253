package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBackport120DecoratedPot;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.IItemRenderer;

import org.lwjgl.opengl.GL11;

/**
 * The decorated pot, placed and as an item: a neck and a body whose four sides show the sherd
 * (or plain brick) of that side, e.g. "minecraft:angler_pottery_sherd" shows the angler pattern.
 */
public final class DecoratedPotRenderer120 extends TileEntitySpecialRenderer implements IItemRenderer {
    private static final ResourceLocation BASE = new ResourceLocation("htgt6", "textures/entity/decorated_pot/decorated_pot_base.png");
    /** The turn that brings the front side (+z) to each face: back, left, right, front, as the tile keeps them. */
    private static final float[] FACE_ANGLE = {180.0F, 270.0F, 90.0F, 0.0F};

    /** Body 14x12x14 (base texture at 0,0) and neck 8x4x8 on top of it (at 0,26), filling the block's bounds. */
    private final ModelRenderer potModel;

    public DecoratedPotRenderer120() {
        ModelBase model = new ModelBase();
        model.field_78090_t = 64;
        model.field_78089_u = 64;
        potModel = new ModelRenderer(model, 0, 0);
        potModel.func_78789_a(-7.0F, 0.0F, -7.0F, 14, 12, 14);
        potModel.func_78784_a(0, 26).func_78789_a(-4.0F, 12.0F, -4.0F, 8, 4, 8);
    }

    /** The side texture of a sherd name: the part after the colon, without "_pottery_sherd"; plain brick shows the side pattern. */
    static ResourceLocation side(String sherd) {
        if (sherd == null || sherd.equals(TileEntityBackport120DecoratedPot.BRICK))
            return new ResourceLocation("htgt6", "textures/entity/decorated_pot/decorated_pot_side.png");
        String name = sherd.substring(sherd.indexOf(':') + 1).replace("_sherd", "").replace("_pottery", "");
        return new ResourceLocation("htgt6", "textures/entity/decorated_pot/" + name + "_pottery_pattern.png");
    }

    private void draw(String[] sherds) {
        Minecraft.func_71410_x().func_110434_K().func_110577_a(BASE);
        potModel.func_78785_a(0.0625F);
        Tessellator tessellator = Tessellator.field_78398_a;
        for (int face = 0; face < 4; face++) {
            GL11.glPushMatrix();
            GL11.glRotatef(FACE_ANGLE[face], 0.0F, 1.0F, 0.0F);
            Minecraft.func_71410_x().func_110434_K().func_110577_a(side(sherds[face]));
            // The whole side texture on the body's +z side, just outside the box so it covers it.
            tessellator.func_78382_b();
            tessellator.func_78375_b(0.0F, 0.0F, 1.0F);
            tessellator.func_78374_a(-0.4375D, 0.0D, 0.44D, 0.0D, 1.0D);
            tessellator.func_78374_a(0.4375D, 0.0D, 0.44D, 1.0D, 1.0D);
            tessellator.func_78374_a(0.4375D, 0.75D, 0.44D, 1.0D, 0.0D);
            tessellator.func_78374_a(-0.4375D, 0.75D, 0.44D, 0.0D, 0.0D);
            tessellator.func_78381_a();
            GL11.glPopMatrix();
        }
    }

    @Override
    public void func_147500_a(TileEntity tile, double x, double y, double z, float partial) {
        if (!(tile instanceof TileEntityBackport120DecoratedPot)) return;
        TileEntityBackport120DecoratedPot pot = (TileEntityBackport120DecoratedPot) tile;
        GL11.glPushMatrix();
        GL11.glTranslated(x + 0.5D, y, z + 0.5D);
        draw(new String[] {pot.getSherd(0), pot.getSherd(1), pot.getSherd(2), pot.getSherd(3)});
        GL11.glPopMatrix();
    }

    @Override public boolean handleRenderType(ItemStack item, ItemRenderType type) { return type != ItemRenderType.FIRST_PERSON_MAP; }
    @Override public boolean shouldUseRenderHelper(ItemRenderType type, ItemStack item, ItemRendererHelper helper) { return helper != ItemRendererHelper.BLOCK_3D || type == ItemRenderType.INVENTORY; }

    /** The item keeps its sherds in its "Sherds" list, as the placed pot writes them. */
    @Override
    public void renderItem(ItemRenderType type, ItemStack item, Object... data) {
        String[] sherds = new String[4];
        NBTTagCompound tag = item.func_77942_o() ? item.func_77978_p() : null;
        for (int i = 0; i < 4; i++) sherds[i] = tag != null && i < tag.func_150295_c("Sherds", 8).func_74745_c() ? tag.func_150295_c("Sherds", 8).func_150307_f(i) : null;
        GL11.glPushMatrix();
        draw(sherds);
        GL11.glPopMatrix();
    }
}
