/*
 * Builds a phantom as one tree under root, with two-segment wings and a two-segment tail, and
 * animates it from ageInTicks alone. The wing tips and tail tip are children of their first
 * segments, so their angles add on top of their parent's. Limb swing and head angles are ignored,
 * and func_78088_a poses the parts before rendering root.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Aquatic;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

/** Procedural phantom body with flapping wings and a swaying tail. */
public final class ModelPhantom120 extends ModelBase {
	private final ModelRenderer root;
	private final ModelRenderer leftWing;
	private final ModelRenderer rightWing;
	private final ModelRenderer leftTip;
	private final ModelRenderer rightTip;
	private final ModelRenderer tailBase;
	private final ModelRenderer tailTip;

	public ModelPhantom120() {
		this.field_78090_t = this.field_78089_u = 64;
		root = new ModelRenderer(this, 0, 8);
		root.func_78793_a(0, 22, 0);
		root.func_78789_a(-3, -2, -8, 5, 3, 9);
		// nose lives only as a child of root, with no field, so it keeps its fixed 0.2 pitch.
		ModelRenderer nose = new ModelRenderer(this, 0, 0);
		nose.func_78793_a(0, 1, -7);
		nose.func_78789_a(-4, -2, -5, 7, 3, 5);
		nose.field_78795_f = .2f;
		root.func_78792_a(nose);

		leftWing = new ModelRenderer(this, 23, 12);
		leftWing.func_78793_a(2, -2, -8);
		leftWing.func_78789_a(0, 0, 0, 6, 2, 9);
		leftWing.field_78808_h = .1f;
		root.func_78792_a(leftWing);
		leftTip = new ModelRenderer(this, 16, 24);
		leftTip.func_78793_a(6, 0, 0);
		leftTip.func_78789_a(0, 0, 0, 13, 1, 9);
		leftTip.field_78808_h = .1f;
		leftWing.func_78792_a(leftTip);

		rightWing = new ModelRenderer(this, 23, 12);
		rightWing.func_78793_a(-3, -2, -8);
		// The right side mirrors its texture and extends its boxes toward negative x, so it
		// reaches away from the left wing.
		rightWing.field_78809_i = true;
		rightWing.func_78789_a(-6, 0, 0, 6, 2, 9);
		rightWing.field_78808_h = -.1f;
		root.func_78792_a(rightWing);
		rightTip = new ModelRenderer(this, 16, 24);
		rightTip.func_78793_a(-6, 0, 0);
		rightTip.field_78809_i = true;
		rightTip.func_78789_a(-13, 0, 0, 13, 1, 9);
		rightTip.field_78808_h = -.1f;
		rightWing.func_78792_a(rightTip);

		tailBase = new ModelRenderer(this, 3, 20);
		tailBase.func_78793_a(0, -2, 1);
		tailBase.func_78789_a(-2, 0, 0, 3, 2, 6);
		root.func_78792_a(tailBase);
		tailTip = new ModelRenderer(this, 4, 29);
		tailTip.func_78793_a(0, .5f, 6);
		tailTip.func_78789_a(-1, 0, 0, 1, 1, 6);
		tailBase.func_78792_a(tailTip);
	}

	@Override
	public void func_78087_a(float limbSwing, float limbSwingAmount,
			float ageInTicks, float netHeadYaw, float headPitch,
			float scaleFactor, Entity entity) {
		// flap swings between -0.35 and 0.35 about every 18 ticks; at age 0 it is 0.35, giving
		// leftWing 0.45, leftTip 0.275, rightWing -0.45 and rightTip -0.275.
		float flap = (float) Math.cos(ageInTicks * .35f) * .35f;
		leftWing.field_78808_h = .1f + flap;
		leftTip.field_78808_h = .1f + flap * .5f;
		// Negating the left angles keeps the wings symmetric, so the constructor's 0.1 and -0.1
		// roll only last until the first call.
		rightWing.field_78808_h = -leftWing.field_78808_h;
		rightTip.field_78808_h = -leftTip.field_78808_h;
		float tail = (float) Math.cos(ageInTicks * .2f) * .15f;
		tailBase.field_78795_f = tail;
		// The tip gets the same pitch as its parent, so relative to root it bends twice as far, up
		// to 0.3.
		tailTip.field_78795_f = tail;
	}

	@Override
	public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount,
			float ageInTicks, float netHeadYaw, float headPitch,
			float scaleFactor) {
		func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw,
				headPitch, scaleFactor, entity);
		root.func_78785_a(scaleFactor);
	}
}
