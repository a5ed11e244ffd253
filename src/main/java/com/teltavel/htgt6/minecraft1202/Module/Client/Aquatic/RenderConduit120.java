/*
 * Draws a conduit tile entity each frame as a core cube spun about Y by world time. When the
 * entity is active, a cage box and a wind box are drawn on top with an extra spin about X. A flat
 * eye quad is always drawn last. The render method captures state through the guard and pushes a
 * matrix that it pops in a finally block. The eye method runs inside that push, so its quad
 * inherits every rotation applied before it. All three boxes share one model whose texture size is
 * set once in the constructor.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Aquatic;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic.TileEntityConduit120;
import com.teltavel.htgt6.minecraft1202.Module.Client.Exploration.RenderStateGuard112;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * 導管レンダラ。
 *
 * 導管ブロックの基部・ケージ・風車・目を動的TESRで描く。
 * 稼働中はケージと風車を回転させて重ね、目は一定周期で開閉する。
 */
public final class RenderConduit120 extends TileEntitySpecialRenderer {

    private static final ResourceLocation BASE = texture("base");
    private static final ResourceLocation CAGE = texture("cage");
    private static final ResourceLocation WIND = texture("wind");
    private static final ResourceLocation OPEN_EYE = texture("open_eye");
    private static final ResourceLocation CLOSED_EYE = texture("closed_eye");

    private final ModelRenderer core;
    private final ModelRenderer cage;
    private final ModelRenderer wind;

    public RenderConduit120() {
        ModelBase model = new ModelBase() {

        };
        // One 32x32 texture size serves the UV mapping of all three boxes, because they share this
        // one model.
        model.field_78090_t = 32;
        model.field_78089_u = 32;

        core = new ModelRenderer(model, 0, 0);
        core.func_78789_a(-4.0F, -4.0F, -4.0F, 8, 8, 8);
        cage = new ModelRenderer(model, 0, 0);
        // The cage and wind boxes have the same 10-unit size. Their inflation of 0.15 versus 0.35
        // makes the wind box slightly larger, so the two surfaces do not overlap.
        cage.func_78790_a(-5.0F, -5.0F, -5.0F, 10, 10, 10, 0.15F);
        wind = new ModelRenderer(model, 0, 0);
        wind.func_78790_a(-5.0F, -5.0F, -5.0F, 10, 10, 10, 0.35F);
    }

    private static ResourceLocation texture(String name) {
        return new ResourceLocation("htgt6", "textures/entity/conduit/" + name + ".png");
    }

    @Override
    public void func_147500_a(TileEntity raw, double x, double y, double z, float partial) {
        try (RenderStateGuard112 guard = RenderStateGuard112.capture()) {
            GL11.glPushMatrix();
            try {
                TileEntityConduit120 entity = (TileEntityConduit120) raw;
                GL11.glTranslatef((float) x + 0.5f, (float) y + 0.5f, (float) z + 0.5f);
                // Age is the world's func_82737_E value plus the partial tick, which gives smooth
                // motion between ticks. With no world it is 0, so the pose stays fixed.
                float age = entity.func_145831_w() == null ? 0f : entity.func_145831_w().func_82737_E() + partial;
                // The model spins 2 degrees per tick about Y, so at age 90 it has turned 180
                // degrees.
                GL11.glRotatef(age * 2f, 0f, 1f, 0f);
                func_147499_a(BASE);
                // A scale of 0.0625 turns the model's pixel units into block units.
                core.func_78785_a(0.0625f);

                if (entity.isActive()) {
                    // This X rotation stacks on the Y rotation and stays in effect for the eye
                    // quad drawn afterwards. Inactive conduits skip it, so their eye turns about Y
                    // only.
                    GL11.glRotatef(-age * 3f, 1f, 0f, 0f);
                    func_147499_a(CAGE);
                    cage.func_78785_a(0.0625f);
                    func_147499_a(WIND);
                    wind.func_78785_a(0.0625f);
                }

                // 40tick単位の3周期のうち1つは目を閉じる
                eye(entity.isActive() && ((int) age / 40) % 3 != 0);
            } finally {
                GL11.glPopMatrix();
            }
        }
    }

    /**
     * The caller passes open as true only while the entity is active and outside every third
     * 40-tick window. At age 85, 85/40 is 2 and 2%3 is 2, so the eye is open. At age 130, 130/40
     * is 3 and 3%3 is 0, so it is closed.
     */
    private void eye(boolean open) {
        func_147499_a(open ? OPEN_EYE : CLOSED_EYE);
        // Lighting is turned off and alpha blending turned on so the eye texture's transparent
        // pixels show the model behind it. Nothing here reverts these changes; the method relies
        // on the caller's guard and matrix push.
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        // V is 1 at the lower edge, so the texture's top row lands at the top of the quad. U runs
        // from +x to -x, so the corners wind counter-clockwise as seen from outside (-z).
        tessellator.func_78374_a(0.25d, -0.25d, -0.36d, 0d, 1d);
        tessellator.func_78374_a(-0.25d, -0.25d, -0.36d, 1d, 1d);
        tessellator.func_78374_a(-0.25d, 0.25d, -0.36d, 1d, 0d);
        tessellator.func_78374_a(0.25d, 0.25d, -0.36d, 0d, 0d);
        // The quad sits 0.36 in front of the centre on -z, inside the 0.5 core half-width once
        // scaled, and is 0.5 wide.
        tessellator.func_78381_a();
    }

}
