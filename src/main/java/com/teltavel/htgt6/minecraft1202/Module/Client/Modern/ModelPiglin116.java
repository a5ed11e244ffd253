/*
 * Builds a piglin-shaped biped and poses it each frame from the entity's state. The constructor
 * builds a head box with a snout, two tusks and two ears as children, an empty headwear part, and
 * arm, leg and body boxes that each carry a 0.25-inflated overlay child. The pose method first
 * undoes fields that the dance pose moves and runs the inherited biped pose. It then flaps the
 * ears and lets one branch override the limbs. Dancing wins over admiring, which wins over
 * crossbow aiming, which wins over plain aggression; zombified piglins get raised arms instead.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPiglin116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityZombifiedPiglin116;
import com.teltavel.htgt6.minecraft1202.Module.Items.VillageAndPillage.ItemCrossbow;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

public final class ModelPiglin116 extends ModelBiped {
    public final ModelRenderer leftEar;
    public final ModelRenderer rightEar;

    public ModelPiglin116() {
        super(0.0F, 0.0F, 64, 64);
        field_78090_t = 64;
        field_78089_u = 64;
        // The snout, tusks and ears are added as children of this head box so they turn with it
        // without being posed on their own.
        field_78116_c = part(0, 0, -5.0F, -8.0F, -4.0F, 10, 8, 8, 0.0F, 0.0F, 0.0F);
        field_78116_c.func_78792_a(part(31, 1, -2.0F, -4.0F, -5.0F, 4, 4, 1, 0.0F, 0.0F, 0.0F));
        field_78116_c.func_78792_a(part(2, 4, 2.0F, -2.0F, -5.0F, 1, 2, 1, 0.0F, 0.0F, 0.0F));
        field_78116_c.func_78792_a(part(2, 0, -3.0F, -2.0F, -5.0F, 1, 2, 1, 0.0F, 0.0F, 0.0F));
        // The ears pivot at x = ±4.5, y = -6 inside the head; only their z-rotation is set in the
        // pose method.
        leftEar = part(51, 6, 0.0F, 0.0F, -2.0F, 1, 5, 4, 4.5F, -6.0F, 0.0F);
        rightEar = part(39, 6, -1.0F, 0.0F, -2.0F, 1, 5, 4, -4.5F, -6.0F, 0.0F);
        field_78116_c.func_78792_a(leftEar);
        field_78116_c.func_78792_a(rightEar);
        // A renderer with no box, so the inherited headwear part draws nothing.
        field_78114_d = new ModelRenderer(this);
        field_78115_e = part(16, 16, -4.0F, 0.0F, -2.0F, 8, 12, 4, 0.0F, 0.0F, 0.0F);
        field_78112_f = part(40, 16, -3.0F, -2.0F, -2.0F, 4, 12, 4, -5.0F, 2.0F, 0.0F);
        field_78113_g = part(32, 48, -1.0F, -2.0F, -2.0F, 4, 12, 4, 5.0F, 2.0F, 0.0F);
        field_78123_h = part(0, 16, -2.0F, 0.0F, -2.0F, 4, 12, 4, -1.9F, 12.0F, 0.0F);
        field_78124_i = part(16, 48, -2.0F, 0.0F, -2.0F, 4, 12, 4, 1.9F, 12.0F, 0.0F);
        // Each overlay copies its parent's box, inflated by 0.25, and is a child so it follows
        // every rotation of the base part.
        overlay(field_78115_e, 16, 32, -4.0F, 0.0F, -2.0F, 8, 12, 4);
        overlay(field_78112_f, 40, 32, -3.0F, -2.0F, -2.0F, 4, 12, 4);
        overlay(field_78113_g, 48, 48, -1.0F, -2.0F, -2.0F, 4, 12, 4);
        overlay(field_78123_h, 0, 32, -2.0F, 0.0F, -2.0F, 4, 12, 4);
        overlay(field_78124_i, 0, 48, -2.0F, 0.0F, -2.0F, 4, 12, 4);
    }

    private void overlay(ModelRenderer parent, int u, int v, float x, float y, float z, int w, int h, int d) {
        ModelRenderer p = new ModelRenderer(this, u, v);
        p.func_78790_a(x, y, z, w, h, d, 0.25F);
        parent.func_78792_a(p);
    }

    private ModelRenderer part(int u, int v, float x, float y, float z, int w, int h, int d, float px, float py,
            float pz) {
        ModelRenderer p = new ModelRenderer(this, u, v);
        p.func_78789_a(x, y, z, w, h, d);
        p.func_78793_a(px, py, pz);
        return p;
    }

    @Override
    public void func_78087_a(float walk, float amount, float age, float yaw, float pitch, float scale, Entity e) {
        // The dance branch moves the head pivot, the heights of the body and both arms, and the
        // head roll; resetting them first keeps the last dance pose from lingering once dancing
        // stops.
        field_78116_c.func_78793_a(0.0F, 0.0F, 0.0F);
        field_78115_e.field_78797_d = 0.0F;
        field_78112_f.field_78797_d = field_78113_g.field_78797_d = 2.0F;
        field_78116_c.field_78808_h = 0.0F;
        super.func_78087_a(walk, amount, age, yaw, pitch, scale, e);

        // For example, age 20 and walk 0 give phase 2, and amount 0 gives amplitude 0.08, so each
        // ear sways ±0.08 rad around ±30° (0.5235988 rad). The left ear runs at 1.2 times the
        // phase, so the two drift out of step.
        float phase = age * 0.1F + walk * 0.5F;
        float amplitude = 0.08F + amount * 0.4F;
        leftEar.field_78808_h = -0.5235988F - MathHelper.func_76134_b(phase * 1.2F) * amplitude;
        rightEar.field_78808_h = 0.5235988F + MathHelper.func_76134_b(phase) * amplitude;
        if (e instanceof EntityPiglin116) {
            EntityPiglin116 p = (EntityPiglin116) e;
            if (p.isDancing()) {
                // With t = age / 60, the ears swing ±10° and the head bobs on sin(40t). The arms
                // lift to 70° ± 10°, mirrored. The arms rise 1.0 to 2.0 units and the body 0 to
                // 0.35 in time with the head.
                float t = age / 60.0F;
                rightEar.field_78808_h = 0.5235988F + 0.017453292F * MathHelper.func_76126_a(t * 30.0F) * 10.0F;
                leftEar.field_78808_h = -0.5235988F - 0.017453292F * MathHelper.func_76134_b(t * 30.0F) * 10.0F;
                field_78116_c.field_78800_c = MathHelper.func_76126_a(t * 10.0F);
                field_78116_c.field_78797_d = MathHelper.func_76126_a(t * 40.0F) + 0.4F;
                field_78112_f.field_78808_h = 0.017453292F * (70.0F + MathHelper.func_76134_b(t * 40.0F) * 10.0F);
                field_78113_g.field_78808_h = -field_78112_f.field_78808_h;
                field_78112_f.field_78797_d = field_78113_g.field_78797_d = MathHelper.func_76126_a(t * 40.0F) * 0.5F
                        + 1.5F;
                field_78115_e.field_78797_d = MathHelper.func_76126_a(t * 40.0F) * 0.35F;
            } else if (p.isAdmiring()) {
                // Tilts the head down and turns the arm pivoted at x = 5 inward and up.
                field_78116_c.field_78795_f = 0.5F;
                field_78116_c.field_78796_g = 0.0F;
                field_78113_g.field_78796_g = 0.5F;
                field_78113_g.field_78795_f = -0.9F;
            } else if (p.func_70694_bm() != null && p.func_70694_bm()
                    .func_77973_b() instanceof ItemCrossbow
                    && (p.getCrossbowChargeTicks() > 0 || p.isAggressive())) {
                // Both arms follow the head's yaw and pitch, offset by about -90°, so they point
                // where the head looks.
                field_78112_f.field_78796_g = field_78116_c.field_78796_g - 0.3F;
                field_78113_g.field_78796_g = field_78116_c.field_78796_g + 0.6F;
                field_78112_f.field_78795_f = field_78116_c.field_78795_f - 1.5707964F;
                field_78113_g.field_78795_f = field_78116_c.field_78795_f - 1.5F;
                field_78112_f.field_78808_h = field_78113_g.field_78808_h = 0.0F;
                if (p.getCrossbowChargeTicks() > 0) {
                    // For example, 10 charge ticks out of a 20-tick duration give progress 0.5.
                    // The arm at x = 5 then ends at yaw 0.625 and pitch about -1.27, while the
                    // other arm stays fixed. Clamping keeps overlong charges at the full pose.
                    float progress = MathHelper.func_76131_a(
                            (float) p.getCrossbowChargeTicks() / ItemCrossbow.chargeDuration(p.func_70694_bm()), 0.0F,
                            1.0F);
                    field_78112_f.field_78796_g = -0.8F;
                    field_78112_f.field_78795_f = -0.97079635F;
                    field_78113_g.field_78796_g = 0.4F + progress * 0.45F;
                    field_78113_g.field_78795_f = -0.97079635F - progress * 0.6F;
                }
            } else if (p.isAggressive() && field_78095_p <= 0.0F) {
                field_78112_f.field_78795_f = -1.8F;
            }
        } else if (e instanceof EntityZombifiedPiglin116) {
            // swing = sin(field_78095_p·π) is 0 at 0 and 1 at 0.5, so both arms start straight out
            // at -π/2 and rise to about -0.37 rad mid-swing.
            float swing = MathHelper.func_76126_a(field_78095_p * 3.1415927F);
            field_78112_f.field_78795_f = field_78113_g.field_78795_f = -1.5707964F + swing * 1.2F;
        }
    }
}
