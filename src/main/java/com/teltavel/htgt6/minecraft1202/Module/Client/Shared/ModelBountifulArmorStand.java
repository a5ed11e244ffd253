/*
 * Builds an armor stand on the biped skeleton on a 64 by 64 texture. The head, body, arms and legs
 * made by the biped constructor are replaced with thin sticks, and a base plate is added.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;

/** The armor stand: thin sticks in the place of a biped's limbs, on a stone base plate. */
public final class ModelBountifulArmorStand extends ModelBiped {
    /**
     * Not a child of any part, and no render code here draws it, so whatever draws the stand must
     * render it itself. Its box spans y 23 to 24: pivot 12 plus offset 11, one high.
     */
    public final ModelRenderer basePlate;

    public ModelBountifulArmorStand() {
        super(0.0F, 0.0F, 64, 64);
        field_78116_c = new ModelRenderer(this, 0, 0);
        field_78116_c.func_78790_a(-1.0F, -7.0F, -1.0F, 2, 7, 2, 0.0F);
        field_78115_e = new ModelRenderer(this, 0, 26);
        field_78115_e.func_78790_a(-6.0F, 0.0F, -1.5F, 12, 3, 3, 0.0F);
        field_78112_f = new ModelRenderer(this, 24, 0);
        field_78112_f.func_78790_a(-2.0F, -2.0F, -1.0F, 2, 12, 2, 0.0F);
        field_78112_f.func_78793_a(-5.0F, 2.0F, 0.0F);
        field_78113_g = new ModelRenderer(this, 32, 16);
        // Flips this box's texture left to right, as is also done for the left leg.
        field_78113_g.field_78809_i = true;
        field_78113_g.func_78790_a(0.0F, -2.0F, -1.0F, 2, 12, 2, 0.0F);
        field_78113_g.func_78793_a(5.0F, 2.0F, 0.0F);
        field_78123_h = new ModelRenderer(this, 8, 0);
        field_78123_h.func_78790_a(-1.0F, 0.0F, -1.0F, 2, 11, 2, 0.0F);
        field_78123_h.func_78793_a(-1.9F, 12.0F, 0.0F);
        field_78124_i = new ModelRenderer(this, 40, 16);
        field_78124_i.field_78809_i = true;
        field_78124_i.func_78790_a(-1.0F, 0.0F, -1.0F, 2, 11, 2, 0.0F);
        field_78124_i.func_78793_a(1.9F, 12.0F, 0.0F);
        basePlate = new ModelRenderer(this, 0, 32);
        basePlate.func_78790_a(-6.0F, 11.0F, -6.0F, 12, 1, 12, 0.0F);
        basePlate.func_78793_a(0.0F, 12.0F, 0.0F);
    }
}
