/*
 * Builds a trident from five unposed boxes described row by row in REFERENCE_GEOMETRY and draws
 * them together at a fixed 0.0625 scale.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Aquatic;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

/** Procedural trident model built from box parts. */
public final class ModelTrident extends ModelBase {
	/** {u,v,x,y,z,w,h,d} per part; mirroring is in REFERENCE_MIRROR. */
	public static final float[][] REFERENCE_GEOMETRY = {
		{0, 6, -.5f, 2, -.5f, 1, 25, 1},
		{4, 0, -1.5f, 0, -.5f, 3, 2, 1},
		{4, 3, -2.5f, -3, -.5f, 1, 4, 1},
		{0, 0, -.5f, -4, -.5f, 1, 4, 1},
		{4, 3, 1.5f, -3, -.5f, 1, 4, 1}
	};
	/**
	 * One flag per geometry row; only the last prong mirrors its texture.
	 */
	public static final boolean[] REFERENCE_MIRROR = {
		false,
		false,
		false,
		false,
		true
	};
	/**
	 * Fixed at five entries, so both reference tables need exactly five rows: more makes the
	 * constructor throw ArrayIndexOutOfBoundsException, fewer leaves null entries that render
	 * would call.
	 */
	private final ModelRenderer[] parts = new ModelRenderer[5];
	public ModelTrident() {
		field_78090_t = field_78089_u = 32;
		for (int i = 0; i < REFERENCE_GEOMETRY.length; i++) {
			float[] p = REFERENCE_GEOMETRY[i];
			// Texture offsets and sizes are stored as floats and cast to int here, so fractional
			// values in those columns are truncated.
			parts[i] = part((int) p[0], (int) p[1], p[2], p[3], p[4],
					(int) p[5], (int) p[6], (int) p[7], REFERENCE_MIRROR[i]);
		}
	}
	private ModelRenderer part(int u, int v, float x, float y, float z, int w,
			int h, int d, boolean mirror) {
		ModelRenderer part = new ModelRenderer(this, u, v);
		part.field_78809_i = mirror;
		part.func_78789_a(x, y, z, w, h, d);
		return part;
	}
	public void render() {
		for (ModelRenderer part : parts)
			part.func_78785_a(.0625f);
	}
}
