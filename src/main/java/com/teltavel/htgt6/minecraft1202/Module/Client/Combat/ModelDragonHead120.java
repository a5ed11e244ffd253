package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

/** The dragon's head as worn or placed: skull, snout and a jaw that opens by the given angle. */
public final class ModelDragonHead120 extends ModelBase {
    public final ModelRenderer head;
    public final ModelRenderer jaw;

    public ModelDragonHead120() {
        field_78090_t = 256;
        field_78089_u = 256;
        head = new ModelRenderer(this, 176, 44);
        head.func_78790_a(-6.0F, -1.0F, -24.0F, 12, 5, 16, 0.0F);
        head.func_78784_a(112, 30).func_78790_a(-8.0F, -8.0F, -10.0F, 16, 16, 16, 0.0F);
        jaw = new ModelRenderer(this, 176, 65);
        jaw.func_78790_a(-6.0F, 0.0F, -16.0F, 12, 4, 16, 0.0F);
        jaw.func_78793_a(0.0F, 4.0F, -8.0F);
        head.func_78792_a(jaw);
    }

    /** Draws the head with the jaw opened by the angle in radians. */
    public void render(float scale, float jawAngle) {
        jaw.field_78795_f = jawAngle;
        head.func_78785_a(scale);
    }
}
