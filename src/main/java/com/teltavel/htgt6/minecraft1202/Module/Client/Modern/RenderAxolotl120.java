/*
 * Renders the axolotl with one of five textures, chosen from the entity's variant number. The
 * textures are built once in a static block, in the order of the variant names.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityAxolotl120;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/** Draws the axolotl in its colour variant. */
public final class RenderAxolotl120 extends RenderLiving {
    static final String[] VARIANTS = {"lucy", "wild", "gold", "cyan", "blue"};
    /**
     * Built once in the static block below, with one path per variant name, in the same order.
     */
    private static final ResourceLocation[] TEXTURES = new ResourceLocation[VARIANTS.length];
    static {
        for (int i = 0; i < VARIANTS.length; i++)
            TEXTURES[i] = new ResourceLocation("htgt6", "textures/entity/axolotl/axolotl_" + VARIANTS[i] + ".png");
    }

    public RenderAxolotl120() {
        super(new ModelAxolotl120(), 0.5F);
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        // The cast requires every entity given to this renderer to be an EntityAxolotl120.
        // floorMod wraps any variant, including a negative one, into 0 to 4; for example, 7 gives
        // "gold" and -1 gives "blue".
        return TEXTURES[Math.floorMod(((EntityAxolotl120) entity).getVariant(), TEXTURES.length)];
    }
}
