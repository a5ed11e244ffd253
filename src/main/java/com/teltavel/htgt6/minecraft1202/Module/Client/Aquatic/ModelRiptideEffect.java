/*
 * A single 16 by 32 by 16 box centred on its origin, drawn with no pose at a fixed 0.0625 scale by
 * render.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Aquatic;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

/** Column box used for the Riptide effect. */
public final class ModelRiptideEffect extends ModelBase {
	private final ModelRenderer box;

	public ModelRiptideEffect() {
		this.field_78090_t = this.field_78089_u = 64;
		box = new ModelRenderer(this, 0, 0);
		box.func_78789_a(-8, -16, -8, 16, 32, 16);
	}

	void render() {
		box.func_78785_a(.0625f);
	}
}
