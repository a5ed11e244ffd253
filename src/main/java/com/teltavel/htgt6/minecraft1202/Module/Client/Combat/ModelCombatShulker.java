/*
 * Builds the three-part shulker model: a lid and a base that share one pivot 24 units down, and a
 * small head pivoted higher, at 12. Each part reads its own region of one 64 by 64 texture, at
 * vertical offsets 0, 28 and 52 for lid, base and head.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

/** The shulker: a 16x8x16 base, a 16x12x16 lid that lifts and turns, and the 6x6x6 head inside. */
@SideOnly(Side.CLIENT)
public class ModelCombatShulker extends ModelBase {
    public final ModelRenderer base;
    public final ModelRenderer lid;
    public final ModelRenderer head;

    public ModelCombatShulker() {
        field_78090_t = 64;
        field_78089_u = 64;
        lid = new ModelRenderer(this, 0, 0);
        lid.func_78789_a(-8.0F, -16.0F, -8.0F, 16, 12, 16);
        lid.func_78793_a(0.0F, 24.0F, 0.0F);
        base = new ModelRenderer(this, 0, 28);
        base.func_78789_a(-8.0F, -8.0F, -8.0F, 16, 8, 16);
        base.func_78793_a(0.0F, 24.0F, 0.0F);
        head = new ModelRenderer(this, 0, 52);
        head.func_78789_a(-3.0F, 0.0F, -3.0F, 6, 6, 6);
        head.func_78793_a(0.0F, 12.0F, 0.0F);
    }
}
