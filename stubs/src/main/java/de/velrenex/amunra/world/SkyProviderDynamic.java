// Stand-in for AmunRa (de.velrenex.amunra.world): only what this project calls.
package de.velrenex.amunra.world;

/** AmunRa's sky drawn from the provider's body and its system; draws nothing here. */
public class SkyProviderDynamic extends net.minecraftforge.client.IRenderHandler {
    public SkyProviderDynamic(micdoodle8.mods.galacticraft.api.world.IGalacticraftWorldProvider provider) { }
    @Override public void render(float partialTicks, net.minecraft.client.multiplayer.WorldClient world, net.minecraft.client.Minecraft mc) { }
}
