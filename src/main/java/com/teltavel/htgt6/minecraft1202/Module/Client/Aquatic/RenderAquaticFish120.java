/*
 * Renders four kinds of fish chosen by the kind number, picking a texture per kind and, for kind
 * 3, a variant-based tint plus a second patterned pass. Any kind other than 0, 1 or 2 is treated
 * as EntityAquaticFish120.Tropical, so the entity must be of that type. Kind 2 is scaled by the
 * pufferfish's puff state.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Aquatic;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityAquaticFish120;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class RenderAquaticFish120 extends RenderLiving {
	private static final ResourceLocation COD = tex("cod");
	private static final ResourceLocation SALMON = tex("salmon");
	private static final ResourceLocation PUFFER = tex("pufferfish");
	private static final ResourceLocation TA = new ResourceLocation("htgt6",
			"textures/entity/fish/tropical_a.png");
	private static final ResourceLocation TB = new ResourceLocation("htgt6",
			"textures/entity/fish/tropical_b.png");
	private final int kind;

	public RenderAquaticFish120(int kind) {
		super(new ModelAquaticFish120(kind), .25f);
		this.kind = kind;
		// A second ModelAquaticFish120 of the same kind goes to func_77042_a, separate from the
		// instance handed to the superclass.
		func_77042_a(new ModelAquaticFish120(kind));
	}

	private static ResourceLocation tex(String name) {
		return new ResourceLocation("htgt6", "textures/entity/fish/" + name + ".png");
	}

	protected ResourceLocation func_110775_a(Entity entity) {
		// Kinds 0, 1 and 2 map to COD, SALMON and PUFFER; any other kind uses TA for variants
		// below 6 and TB otherwise.
		return kind == 0 ? COD : kind == 1 ? SALMON : kind == 2 ? PUFFER
				: ((EntityAquaticFish120.Tropical) entity).getVariant() < 6 ? TA : TB;
	}

	@Override
	protected void func_77036_a(EntityLivingBase living, float limb,
			float amount, float age, float yaw, float pitch, float scale) {
		if (kind == 3) {
			float[][] base = {{.96f,.38f,.18f},{.95f,.72f,.12f},{.25f,.68f,.92f},{.75f,.28f,.72f},{.25f,.82f,.42f},{.88f,.86f,.72f}};
			// Variant modulo 6 picks the tint, so variants 2 and 8 share the third colour.
			float[] c = base[((EntityAquaticFish120.Tropical) living).getVariant() % 6];
			GL11.glColor3f(c[0], c[1], c[2]);
		}
		super.func_77036_a(living, limb, amount, age, yaw, pitch, scale);
		// Reset to white so the tint does not carry into later draws.
		GL11.glColor4f(1, 1, 1, 1);
	}

	@Override
	protected int func_77032_a(EntityLivingBase living, int pass,
			float partial) {
		// Only kind 3 on pass 0 binds a pattern and returns 1; every other case returns -1.
		if (kind != 3 || pass != 0) return -1;
		int v = ((EntityAquaticFish120.Tropical) living).getVariant();
		// Variant 8, for example, binds tropical_b_pattern_3.png and tints it with colors[2].
		func_110776_a(new ResourceLocation("htgt6", "textures/entity/fish/tropical_"
				+ (v < 6 ? "a" : "b") + "_pattern_" + (v % 6 + 1) + ".png"));
		float[][] colors = {{1,.45f,.2f},{1,.8f,.15f},{.3f,.8f,1},{.9f,.3f,.8f},{.3f,1,.5f},{1,1,.9f}};
		float[] c = colors[v % 6];
		GL11.glColor3f(c[0], c[1], c[2]);
		return 1;
	}

	@Override
	protected void func_82408_c(EntityLivingBase living, int pass,
			float partial) {
		GL11.glColor4f(1, 1, 1, 1);
		// 770 and 771 are GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA, the usual alpha blend.
		GL11.glBlendFunc(770, 771);
	}

	@Override
	protected void func_77041_b(EntityLivingBase living, float partial) {
		if (kind == 2) {
			// One factor on all three axes keeps the pufferfish's proportions as it grows or
			// shrinks.
			float scale = EntityAquaticFish120.Pufferfish.puffScale(((EntityAquaticFish120.Pufferfish) living).getPuffState());
			GL11.glScalef(scale, scale, scale);
		}
	}
}
