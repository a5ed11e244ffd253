// Stand-in for Forge (net.minecraftforge.client.event): only what this project calls.
package net.minecraftforge.client.event;

public class EntityViewRenderEvent extends cpw.mods.fml.common.eventhandler.Event {
    public final net.minecraft.client.renderer.EntityRenderer renderer;
    public final net.minecraft.entity.EntityLivingBase entity;
    public final net.minecraft.block.Block block;
    public final double renderPartialTicks;
    public EntityViewRenderEvent(net.minecraft.client.renderer.EntityRenderer renderer, net.minecraft.entity.EntityLivingBase entity, net.minecraft.block.Block block, double partial) { this.renderer = renderer; this.entity = entity; this.block = block; this.renderPartialTicks = partial; }
    public static class FogColors extends EntityViewRenderEvent {
        public float red, green, blue;
        public FogColors(net.minecraft.client.renderer.EntityRenderer renderer, net.minecraft.entity.EntityLivingBase entity, net.minecraft.block.Block block, double partial, float red, float green, float blue) { super(renderer, entity, block, partial); this.red = red; this.green = green; this.blue = blue; }
    }
    /**
     * This stub carries no fog mode, unlike Forge's event, which also has the fog mode that was
     * set up.
     */
    public static class RenderFogEvent extends EntityViewRenderEvent {
        public final float farPlaneDistance;
        public RenderFogEvent(net.minecraft.client.renderer.EntityRenderer renderer, net.minecraft.entity.EntityLivingBase entity, net.minecraft.block.Block block, double partial, float farPlaneDistance) { super(renderer, entity, block, partial); this.farPlaneDistance = farPlaneDistance; }
    }
    public static class FogDensity extends EntityViewRenderEvent {
        public float density;
        public FogDensity(net.minecraft.client.renderer.EntityRenderer renderer, net.minecraft.entity.EntityLivingBase entity, net.minecraft.block.Block block, double partial, float density) { super(renderer, entity, block, partial); this.density = density; }
    }
}
