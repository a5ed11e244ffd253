package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBackport120DecoratedPot;

import net.minecraft.client.Minecraft;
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

    /** The side texture of a sherd name: the part after the colon, without "_pottery_sherd"; plain brick shows the side pattern. */
    static ResourceLocation side(String sherd) {
        if (sherd == null || sherd.equals(TileEntityBackport120DecoratedPot.BRICK))
            return new ResourceLocation("htgt6", "textures/entity/decorated_pot/decorated_pot_side.png");
        String name = sherd.substring(sherd.indexOf(':') + 1).replace("_sherd", "").replace("_pottery", "");
        return new ResourceLocation("htgt6", "textures/entity/decorated_pot/" + name + "_pottery_pattern.png");
    }

    private void draw(String[] sherds) {
        Minecraft.func_71410_x().func_110434_K().func_110577_a(BASE);
        for (int face = 0; face < 4; face++) {
            GL11.glPushMatrix();
            GL11.glRotatef(face * 90.0F, 0.0F, 1.0F, 0.0F);
            Minecraft.func_71410_x().func_110434_K().func_110577_a(side(sherds[face]));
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
