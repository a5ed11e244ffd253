// Stand-in for Minecraft (net.minecraft.client.renderer.entity): only what this project calls.
package net.minecraft.client.renderer.entity;

public class RenderIronGolem extends RenderLiving {
    public RenderIronGolem() { super(new net.minecraft.client.model.ModelBase(), 0.5F); }
}
