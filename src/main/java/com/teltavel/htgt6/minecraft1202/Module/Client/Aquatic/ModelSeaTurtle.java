/*
 * Builds a sea turtle from seven separately rendered, unparented boxes and switches the flipper
 * motion between a swimming stroke and a sideways land paddle. func_78087_a resets every flipper
 * angle it uses before choosing a mode, so switching modes leaves no stale rotation. When
 * field_78091_s is set the whole turtle is drawn at half size and the egg belly is skipped.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Aquatic;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntitySeaTurtle;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;

import org.lwjgl.opengl.GL11;

/** Procedural sea turtle model; adults carrying an egg show a belly part. */
public final class ModelSeaTurtle extends ModelBase {
	private final ModelRenderer body;
	private final ModelRenderer eggBelly;
	private final ModelRenderer head;
	private final ModelRenderer frontLeft;
	private final ModelRenderer frontRight;
	private final ModelRenderer backLeft;
	private final ModelRenderer backRight;

	public ModelSeaTurtle() {
		field_78090_t = 128;
		field_78089_u = 64;
		head = box(3, 0, -3, -1, -3, 6, 5, 6, 0, 19, -10, false);
		body = new ModelRenderer(this, 7, 37);
		body.func_78789_a(-9.5f, 3, -10, 19, 20, 6);
		body.func_78793_a(0, 11, -10);
		// Body and egg belly share one pivot and the same quarter-turn pitch, so the belly box
		// stays placed against the body.
		body.field_78795_f = (float) (Math.PI / 2.0D);
		eggBelly = new ModelRenderer(this, 31, 1);
		eggBelly.func_78789_a(-5.5f, 3, -13, 11, 18, 3);
		eggBelly.func_78793_a(0, 11, -10);
		eggBelly.field_78795_f = (float) (Math.PI / 2.0D);
		backRight = box(1, 23, -2, 0, 0, 4, 1, 10, -3.5f, 22, 11, false);
		backLeft = box(1, 12, -2, 0, 0, 4, 1, 10, 3.5f, 22, 11, false);
		frontRight = box(27, 30, -13, 0, -2, 13, 1, 5, -5, 21, -4, false);
		frontLeft = box(27, 24, 0, 0, -2, 13, 1, 5, 5, 21, -4, false);
	}

	/**
	 * Wraps the three setup calls so each part is built in one line; every caller here passes
	 * false for mirror.
	 */
	private ModelRenderer box(int u, int v, float x, float y, float z, int sx,
			int sy, int sz, float px, float py, float pz, boolean mirror) {
		ModelRenderer box = new ModelRenderer(this, u, v);
		box.field_78809_i = mirror;
		box.func_78789_a(x, y, z, sx, sy, sz);
		box.func_78793_a(px, py, pz);
		return box;
	}

	@Override
	public void func_78087_a(float limbSwing, float limbSwingAmount,
			float ageInTicks, float netHeadYaw, float headPitch,
			float scaleFactor, Entity entity) {
		// Dividing by 57.29578, which is 180 / pi, turns the degree angles into radians.
		head.field_78795_f = headPitch / 57.29578F;
		head.field_78796_g = netHeadYaw / 57.29578F;
		// 0.6662 * 0.6 gives a stroke rate near 0.4 per unit of limbSwing, and the pi shifts make
		// each pair swing opposite; with limbSwing 0 and amount 1, backRight pitch is 0.5,
		// backLeft -0.5, frontRight roll -0.5 and frontLeft roll 0.5.
		backRight.field_78795_f =
				MathHelper.func_76134_b(limbSwing * .6662f * .6f) * .5f * limbSwingAmount;
		backLeft.field_78795_f = MathHelper.func_76134_b(
				limbSwing * .6662f * .6f + (float) Math.PI) * .5f
				* limbSwingAmount;
		frontRight.field_78795_f = frontLeft.field_78795_f = 0;
		frontRight.field_78796_g = frontLeft.field_78796_g =
				backRight.field_78796_g = backLeft.field_78796_g = 0;
		backRight.field_78808_h = backLeft.field_78808_h = 0;
		frontRight.field_78808_h =
				MathHelper.func_76134_b(limbSwing * .6662f * .6f + (float) Math.PI)
						* .5f * limbSwingAmount;
		frontLeft.field_78808_h =
				MathHelper.func_76134_b(limbSwing * .6662f * .6f) * .5f * limbSwingAmount;
		// Walking on land: flippers paddle sideways instead
		if (!entity.func_70090_H() && entity.field_70122_E) {
			frontRight.field_78796_g = MathHelper.func_76134_b(
							limbSwing * 5f + (float) Math.PI) * 8f
					* limbSwingAmount;
			frontLeft.field_78796_g = MathHelper.func_76134_b(limbSwing * 5f) * 8f
					* limbSwingAmount;
			frontLeft.field_78808_h = frontRight.field_78808_h = 0;
			backRight.field_78796_g =
					MathHelper.func_76134_b(limbSwing * 5f + (float) Math.PI) * 3f
					* limbSwingAmount;
			backLeft.field_78796_g = MathHelper.func_76134_b(limbSwing * 5f) * 3f
					* limbSwingAmount;
			backLeft.field_78795_f = backRight.field_78795_f = 0;
		}
	}

	@Override
	public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount,
			float ageInTicks, float netHeadYaw, float headPitch,
			float scaleFactor) {
		func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw,
				headPitch, scaleFactor, entity);
		if (field_78091_s) {
			GL11.glPushMatrix();
			GL11.glScalef(.5f, .5f, .5f);
			// With scaleFactor 0.0625 this shifts the half-sized model by 1.5 units on y; the push
			// and pop keep the scale and shift from reaching later draws.
			GL11.glTranslatef(0, 24f * scaleFactor, 0);
			renderParts(entity, scaleFactor);
			GL11.glPopMatrix();
		} else
			renderParts(entity, scaleFactor);
	}

	private void renderParts(Entity entity, float scaleFactor) {
		body.func_78785_a(scaleFactor);
		head.func_78785_a(scaleFactor);
		// The belly shows only for a full-size EntitySeaTurtle whose hasEgg returns true; other
		// entity types skip it.
		if (!field_78091_s && entity instanceof EntitySeaTurtle
				&& ((EntitySeaTurtle) entity).hasEgg())
			eggBelly.func_78785_a(scaleFactor);
		frontLeft.func_78785_a(scaleFactor);
		frontRight.func_78785_a(scaleFactor);
		backLeft.func_78785_a(scaleFactor);
		backRight.func_78785_a(scaleFactor);
	}
}
