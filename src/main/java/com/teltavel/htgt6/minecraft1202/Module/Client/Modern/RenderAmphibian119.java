/*
 * Renders frogs or tadpoles, and the flag passed to the constructor picks the model variant, a
 * shadow of 0.15 or 0.3, and the texture. The flag is fixed for each instance, so frogs and
 * tadpoles each need their own renderer.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/** Draws a frog or, with the tadpole flag, a tadpole. */
public final class RenderAmphibian119 extends RenderLiving {
    private static final ResourceLocation FROG = new ResourceLocation("htgt6", "textures/entity/frog/temperate_frog.png");
    private static final ResourceLocation TADPOLE = new ResourceLocation("htgt6", "textures/entity/tadpole/tadpole.png");
    private final boolean tadpole;

    public RenderAmphibian119(boolean tadpole) {
        super(new ModelAmphibian119(tadpole), tadpole ? 0.15F : 0.3F);
        this.tadpole = tadpole;
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        // Every entity drawn by one instance gets the same texture, whatever its own state.
        return tadpole ? TADPOLE : FROG;
    }
}
