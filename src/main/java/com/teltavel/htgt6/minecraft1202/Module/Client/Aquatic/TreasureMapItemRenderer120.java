/*
 * Draws treasure map item stacks as two layers: a paper texture with a markings texture just in
 * front of it. Inventory slots get flat quads scaled to the slot. Dropped and equipped stacks get
 * 16x16 extruded shapes centred on the origin. Both paths capture state through the guard, push a
 * matrix and pop it in a finally block. Each helper binds its own texture before drawing.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Aquatic;

import com.teltavel.htgt6.minecraft1202.Module.Client.Exploration.RenderStateGuard112;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.VanillaTreasureMap120;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.IItemRenderer;

import org.lwjgl.opengl.GL11;

/**
 * 宝の地図アイテムのレンダラ。紙テクスチャの上に印レイヤを重ねて描く。
 * インベントリでは平面クアッド、それ以外では押し出し形状で描画する。
 */
public final class TreasureMapItemRenderer120 implements IItemRenderer {

    /** 紙テクスチャ. */
    public static final ResourceLocation PAPER = new ResourceLocation("htgt6",
            "textures/items/treasure_map/filled_map.png");

    /** 印レイヤ（PAPER と同サイズ前提で重ねる）. */
    public static final ResourceLocation MARKINGS = new ResourceLocation("htgt6",
            "textures/items/treasure_map/filled_map_markings.png");

    @Override
    public boolean handleRenderType(ItemStack item, ItemRenderType type) {
        // Only stacks that VanillaTreasureMap120.isTreasureMap accepts are claimed, and only for
        // inventory, entity and equipped rendering. Forge draws every other case the default way.
        return VanillaTreasureMap120.isTreasureMap(item)
                && (type == ItemRenderType.INVENTORY || type == ItemRenderType.ENTITY
                || type == ItemRenderType.EQUIPPED);
    }

    @Override
    public boolean shouldUseRenderHelper(ItemRenderType type, ItemStack item, ItemRendererHelper helper) {
        // ドロップアイテムの浮遊・回転アニメのみ許可
        return type == ItemRenderType.ENTITY
                && (helper == ItemRendererHelper.ENTITY_BOBBING || helper == ItemRendererHelper.ENTITY_ROTATION);
    }

    @Override
    public void renderItem(ItemRenderType type, ItemStack item, Object... data) {
        try (RenderStateGuard112 guard = RenderStateGuard112.capture()) {
            GL11.glPushMatrix();
            try {
                // The color is reset to white and alpha blending is enabled so the transparent
                // pixels of the markings layer show the paper beneath.
                GL11.glColor4f(1f, 1f, 1f, 1f);
                GL11.glEnable(GL11.GL_BLEND);
                GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
                if (type == ItemRenderType.INVENTORY) {
                    GL11.glDisable(GL11.GL_LIGHTING);
                    // Culling is turned off so the flat quads show whichever way the GUI transform
                    // leaves their winding.
                    GL11.glDisable(GL11.GL_CULL_FACE);
                    // GUI: 単位クアッドを16x16ピクセルのスロットに拡大
                    GL11.glScalef(16f, 16f, 1f);
                    layer(PAPER, 0f);
                    // Because Z is scaled by 1, the markings stay exactly 0.002 in front of the
                    // paper after the 16x scale.
                    layer(MARKINGS, 0.002f);
                } else {
                    // 単位正方形を原点中心に寄せる
                    GL11.glTranslatef(-0.5f, -0.5f, 0f);
                    // Each extruded call undoes its own Z offset, so the markings offset is
                    // measured from the same base as the paper's.
                    extruded(PAPER, 0f);
                    extruded(MARKINGS, 0.002f);
                }
            } finally {
                GL11.glPopMatrix();
            }
        }
    }

    /**
     * テクスチャを16x16の押し出し形状としてZオフセット付きで描く。
     * MARKINGSはわずかに手前へずらしてzファイティングを避ける。
     */
    private static void extruded(ResourceLocation texture, float zOffset) {
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        GL11.glTranslatef(0f, 0f, zOffset);
        // The call passes texture bounds 1, 0, 0, 1, a 16x16 pixel grid and a depth of 0.0625,
        // which is one sixteenth of the unit square.
        ItemRenderer.func_78439_a(Tessellator.field_78398_a, 1f, 0f, 0f, 1f, 16, 16, 0.0625f);
        // Undoing the offset leaves the matrix as the caller had it for the next layer.
        GL11.glTranslatef(0f, 0f, -zOffset);
    }

    /**
     * テクスチャを {@code [0,1]} の平面クアッドとして指定のZに描く。
     * MARKINGSの+0.002は {@link #extruded} と同じくzファイティング回避。
     */
    private static void layer(ResourceLocation texture, float zOffset) {
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        // The normal faces +Z, toward the viewer of the flat quad.
        tessellator.func_78375_b(0.0F, 0.0F, 1.0F);
        // V equals y at every corner. In the GUI, where y grows downward, this puts the texture's
        // top row at the top of the slot.
        tessellator.func_78374_a(0.0d, 1.0d, zOffset, 0.0d, 1.0d);
        tessellator.func_78374_a(1.0d, 1.0d, zOffset, 1.0d, 1.0d);
        tessellator.func_78374_a(1.0d, 0.0d, zOffset, 1.0d, 0.0d);
        tessellator.func_78374_a(0.0d, 0.0d, zOffset, 0.0d, 0.0d);
        tessellator.func_78381_a();
    }

}
