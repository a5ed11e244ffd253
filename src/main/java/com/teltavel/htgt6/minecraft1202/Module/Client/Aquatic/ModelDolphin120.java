/*
 * Builds a dolphin from eight boxes hung under one body part and poses them each frame from the
 * head angles and the entity's speed. Every other part is attached, directly or through tail or
 * head, to body with func_78792_a, so func_78088_a renders only body and the rest follow its
 * transform. func_78087_a rewrites the body and tail angles from scratch on each call, so it must
 * run before rendering.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Aquatic;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;

public final class ModelDolphin120 extends ModelBase {
	/**
	 * Equals pi / 180 and turns the degree angles passed to func_78087_a into radians.
	 */
	private static final float DEG_TO_RAD = 0.017453292F;
	/**
	 * Same pitch the constructor gives the tail, so a dolphin that stops moving returns to its
	 * built pose.
	 */
	private static final float TAIL_REST_X = -0.10471976F;

	private final ModelRenderer body;
	private final ModelRenderer backFin;
	private final ModelRenderer leftFin;
	private final ModelRenderer rightFin;
	private final ModelRenderer tail;
	private final ModelRenderer tailFin;
	private final ModelRenderer head;
	private final ModelRenderer nose;

	public ModelDolphin120() {
		this.field_78090_t = 64;
		this.field_78089_u = 64;

		this.body = new ModelRenderer(this, 22, 0);
		this.body.func_78793_a(0.0F, 22.0F, -5.0F);
		this.body.func_78789_a(-4.0F, -7.0F, 0.0F, 8, 7, 13);

		this.backFin = new ModelRenderer(this, 51, 0);
		this.backFin.func_78789_a(-0.5F, 0.0F, 8.0F, 1, 4, 5);
		this.backFin.field_78795_f = 1.0471976F;
		this.body.func_78792_a(this.backFin);

		this.leftFin = new ModelRenderer(this, 48, 20);
		this.leftFin.field_78809_i = true;
		this.leftFin.func_78793_a(2.0F, -2.0F, 4.0F);
		this.leftFin.func_78789_a(-0.5F, -4.0F, 0.0F, 1, 4, 7);
		this.leftFin.field_78795_f = 1.0471976F;
		this.leftFin.field_78808_h = 2.0943952F;
		this.body.func_78792_a(this.leftFin);

		this.rightFin = new ModelRenderer(this, 48, 20);
		this.rightFin.func_78793_a(-2.0F, -2.0F, 4.0F);
		this.rightFin.func_78789_a(-0.5F, -4.0F, 0.0F, 1, 4, 7);
		this.rightFin.field_78795_f = 1.0471976F;
		this.rightFin.field_78808_h = -2.0943952F;
		this.body.func_78792_a(this.rightFin);

		this.tail = new ModelRenderer(this, 0, 19);
		this.tail.func_78793_a(0.0F, -2.5F, 11.0F);
		this.tail.func_78789_a(-2.0F, -2.5F, 0.0F, 4, 5, 11);
		this.tail.field_78795_f = -0.10471976F;
		this.body.func_78792_a(this.tail);

		this.tailFin = new ModelRenderer(this, 19, 20);
		this.tailFin.func_78793_a(0.0F, 0.0F, 9.0F);
		this.tailFin.func_78789_a(-5.0F, -0.5F, 0.0F, 10, 1, 6);
		this.tail.func_78792_a(this.tailFin);

		this.head = new ModelRenderer(this, 0, 0);
		this.head.func_78793_a(0.0F, -4.0F, -3.0F);
		this.head.func_78789_a(-4.0F, -3.0F, -3.0F, 8, 7, 6);
		this.body.func_78792_a(this.head);

		this.nose = new ModelRenderer(this, 0, 13);
		// nose gets no func_78793_a call, so it keeps the default pivot at the head's own origin.
		this.nose.func_78789_a(-1.0F, 2.0F, -7.0F, 2, 2, 4);
		this.head.func_78792_a(this.nose);
	}

	@Override
	public void func_78087_a(float limbSwing, float limbSwingAmount,
			float ageInTicks, float netHeadYaw, float headPitch,
			float scaleFactor, Entity entity) {
		// Both body angles are overwritten here, so the swim offset added below starts from the
		// head pitch each frame instead of piling up across frames.
		this.body.field_78795_f = headPitch * DEG_TO_RAD;
		this.body.field_78796_g = netHeadYaw * DEG_TO_RAD;

		this.tail.field_78795_f = TAIL_REST_X;
		this.tailFin.field_78795_f = 0.0F;

		double speedSquared = entity.field_70159_w * entity.field_70159_w
				+ entity.field_70181_x * entity.field_70181_x
				+ entity.field_70179_y * entity.field_70179_y;
		// On the client motion may be zero, so also use the position delta
		if (entity.field_70170_p != null && entity.field_70170_p.field_72995_K) {
			double dx = entity.field_70165_t - entity.field_70169_q;
			double dy = entity.field_70163_u - entity.field_70167_r;
			double dz = entity.field_70161_v - entity.field_70166_s;
			// The larger of the two squared speeds wins, so either source alone can start the swim
			// motion.
			speedSquared = Math.max(speedSquared, dx * dx + dy * dy + dz * dz);
		}
		// The threshold is a squared speed, roughly 3.2E-4 per tick; below it the rest pose set
		// above stands.
		if (speedSquared > 1.0E-7D) {
			// cos(age * 0.3) repeats about every 21 ticks; at wave = 1 the body pitch is headPitch
			// - 0.1, tail -0.1 and tail fin -0.2, while wave = -1 leaves the body pitch unchanged.
			float wave = (float) Math.cos(ageInTicks * 0.3F);
			this.body.field_78795_f += -0.05F - 0.05F * wave;
			this.tail.field_78795_f = -0.1F * wave;
			this.tailFin.field_78795_f = -0.2F * wave;
		}
	}

	@Override
	public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount,
			float ageInTicks, float netHeadYaw, float headPitch,
			float scaleFactor) {
		func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw,
				headPitch, scaleFactor, entity);
		this.body.func_78785_a(scaleFactor);
	}
}
