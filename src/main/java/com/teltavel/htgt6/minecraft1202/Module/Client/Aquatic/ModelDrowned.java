/*
 * Extends the zombie model for drowned entities, giving two limbs their own texture boxes and
 * blending the parent's pose toward a swimming pose by the entity's swim amount. A charging
 * trident then overrides the field_78112_f pose with an angle taken before that blend.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Aquatic;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityDrowned;

import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.model.ModelZombie;
import net.minecraft.entity.Entity;

public final class ModelDrowned extends ModelZombie {
	public ModelDrowned() {
		this(0.0F);
	}

	public ModelDrowned(float modelSize) {
		this(modelSize, false);
	}

	public ModelDrowned(float modelSize, boolean headOverlay) {
		super(modelSize, headOverlay);
		// With headOverlay set the parent's parts are kept; otherwise field_78113_g and
		// field_78124_i are rebuilt from texture offsets 32,48 and 16,48 with the same modelSize
		// inflation.
		if (!headOverlay) {
			this.field_78113_g = new ModelRenderer(this, 32, 48);
			this.field_78113_g.func_78790_a(-1.0F, -2.0F, -2.0F, 4, 12, 4, modelSize);
			this.field_78113_g.func_78793_a(5.0F, 2.0F, 0.0F);
			this.field_78124_i = new ModelRenderer(this, 16, 48);
			this.field_78124_i.func_78790_a(-2.0F, 0.0F, -2.0F, 4, 12, 4, modelSize);
			this.field_78124_i.func_78793_a(1.9F, 12.0F, 0.0F);
		}
	}

	@Override
	public void func_78087_a(float limbSwing, float limbSwingAmount,
			float ageInTicks, float netHeadYaw, float headPitch,
			float scaleFactor, Entity entity) {
		// The parent pose is set first; everything below adjusts or overrides it.
		super.func_78087_a(limbSwing, limbSwingAmount, ageInTicks,
				netHeadYaw, headPitch, scaleFactor, entity);
		if (entity instanceof EntityDrowned) {
			EntityDrowned drowned = (EntityDrowned) entity;
			// Read before the swim blend so the trident pose ignores swimming; a pitch of 0 gives
			// -pi.
			float spearAngle = this.field_78112_f.field_78795_f * 0.5F
					- (float) Math.PI;
			float swim = drowned.getSwimAmount(
					Math.max(0.0F, Math.min(1.0F, ageInTicks - entity.field_70173_aa)));
			if (swim > 0.0F) {
				float wave = (float) Math.sin(0.1F * ageInTicks);
				// Each x += swim * (target - x) is a linear blend: swim 0 keeps the parent angle,
				// swim 1 reaches -2.5132742 plus a 0.35 * wave sway, mirrored with the opposite
				// sign on field_78113_g.
				this.field_78112_f.field_78795_f += swim
						* (-2.5132742F - this.field_78112_f.field_78795_f)
						+ swim * 0.35F * wave;
				this.field_78113_g.field_78795_f += swim
						* (-2.5132742F - this.field_78113_g.field_78795_f)
						- swim * 0.35F * wave;
				this.field_78112_f.field_78808_h += swim
						* (-0.15F - this.field_78112_f.field_78808_h);
				this.field_78113_g.field_78808_h += swim
						* (0.15F - this.field_78113_g.field_78808_h);
				this.field_78124_i.field_78795_f -= swim * 0.55F * wave;
				this.field_78123_h.field_78795_f += swim * 0.55F * wave;
				// Scaling by 1 - swim flattens this pitch to zero at full swim, and field_78114_d
				// copies it to stay aligned.
				this.field_78116_c.field_78795_f *= 1.0F - swim;
				this.field_78114_d.field_78795_f = this.field_78116_c.field_78795_f;
			}
			if (drowned.isChargingTrident()) {
				this.field_78112_f.field_78795_f = spearAngle;
				this.field_78112_f.field_78796_g = 0.0F;
				this.field_78112_f.field_78808_h = 0.0F;
			}
		}
	}
}
