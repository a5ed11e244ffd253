package com.teltavel.htgt6.minecraft1202.Module.Client.VillageAndPillage;

import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.model.ModelVillager;
import net.minecraft.entity.Entity;

/**
 * Villager model on a 64x64 atlas: a coat over the body and a hat with a one-block rim worn over
 * the head. The parts are rebuilt after the texture size is set, so none keeps the 64x32 default.
 */
public class ModelVillager120 extends ModelVillager {
    public final ModelRenderer headwear;
    public final ModelRenderer hatRim;

    public ModelVillager120(float scale) {
        super(scale);
        field_78090_t = 64;
        field_78089_u = 64;
        field_78191_a = new ModelRenderer(this, 0, 0);
        field_78191_a.func_78793_a(0.0F, 0.0F, 0.0F);
        field_78191_a.func_78790_a(-4.0F, -10.0F, -4.0F, 8, 10, 8, scale);
        ModelRenderer nose = new ModelRenderer(this, 24, 0);
        nose.func_78793_a(0.0F, -2.0F, 0.0F);
        nose.func_78790_a(-1.0F, -1.0F, -6.0F, 2, 4, 2, scale);
        field_78191_a.func_78792_a(nose);
        headwear = new ModelRenderer(this, 32, 0);
        headwear.func_78790_a(-4.0F, -10.0F, -4.0F, 8, 10, 8, scale + 0.5F);
        hatRim = new ModelRenderer(this, 30, 47);
        hatRim.func_78790_a(-8.0F, -8.0F, -6.0F, 16, 16, 1, scale);
        hatRim.field_78795_f = -(float) Math.PI / 2.0F;
        headwear.func_78792_a(hatRim);
        // The second body box is the coat: 19 high, grown by half a block on every side, so 20.
        field_78189_b = new ModelRenderer(this, 16, 20);
        field_78189_b.func_78790_a(-4.0F, 0.0F, -3.0F, 8, 12, 6, scale);
        field_78189_b.func_78784_a(0, 38);
        field_78189_b.func_78790_a(-4.0F, 0.0F, -3.0F, 8, 19, 6, scale + 0.5F);
        field_78190_c = new ModelRenderer(this, 44, 22);
        field_78190_c.func_78793_a(0.0F, 3.0F, -1.0F);
        field_78190_c.func_78790_a(-8.0F, -2.0F, -2.0F, 4, 8, 4, scale);
        field_78190_c.func_78790_a(4.0F, -2.0F, -2.0F, 4, 8, 4, scale);
        field_78190_c.func_78784_a(40, 38);
        field_78190_c.func_78790_a(-4.0F, 2.0F, -2.0F, 8, 4, 4, scale);
        field_78187_d = new ModelRenderer(this, 0, 22);
        field_78187_d.func_78793_a(-2.0F, 12.0F, 0.0F);
        field_78187_d.func_78790_a(-2.0F, 0.0F, -2.0F, 4, 12, 4, scale);
        field_78188_e = new ModelRenderer(this, 0, 22);
        field_78188_e.field_78809_i = true;
        field_78188_e.func_78793_a(2.0F, 12.0F, 0.0F);
        field_78188_e.func_78790_a(-2.0F, 0.0F, -2.0F, 4, 12, 4, scale);
    }

    /** The hat follows the head's pose. */
    @Override
    public void func_78087_a(float swing, float swingAmount, float age, float yaw, float pitch, float scale, Entity entity) {
        super.func_78087_a(swing, swingAmount, age, yaw, pitch, scale, entity);
        headwear.field_78795_f = field_78191_a.field_78795_f;
        headwear.field_78796_g = field_78191_a.field_78796_g;
    }

    /** Hides the head and its hat together, for biome hats drawn by the renderer instead. */
    public void setHeadVisible(boolean visible) {
        field_78191_a.field_78806_j = visible;
        headwear.field_78806_j = visible;
    }
}
