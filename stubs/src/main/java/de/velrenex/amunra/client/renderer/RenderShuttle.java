// Stand-in for AmunRa (de.velrenex.amunra.client.renderer): only what this project calls.
package de.velrenex.amunra.client.renderer;

import de.velrenex.amunra.entity.spaceship.ShuttlePose;
import micdoodle8.mods.galacticraft.api.prefab.entity.EntitySpaceshipBase;

/** Draws the shuttle: its cabin model (nothing here) and then its exhaust. */
public class RenderShuttle extends net.minecraft.client.renderer.entity.Render {
    @Override protected net.minecraft.util.ResourceLocation func_110775_a(net.minecraft.entity.Entity entity) { return new net.minecraft.util.ResourceLocation("amunra", ShuttlePose.TEXTURE); }
    @Override public void func_76986_a(net.minecraft.entity.Entity entity, double x, double y, double z, float yaw, float partial) {
        ShuttleExhaustRenderer.render((EntitySpaceshipBase) entity, partial);
    }
}
