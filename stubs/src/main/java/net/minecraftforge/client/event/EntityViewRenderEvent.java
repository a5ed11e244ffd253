// Stand-in for Forge (net.minecraftforge.client.event): only what this project calls.
package net.minecraftforge.client.event;

public class EntityViewRenderEvent {
    public net.minecraft.entity.EntityLivingBase entity;
    public Object renderPartialTicks;
    public static class FogColors {
    }
    public static class RenderFogEvent {
    }
    public static class FogDensity {
    }
}
