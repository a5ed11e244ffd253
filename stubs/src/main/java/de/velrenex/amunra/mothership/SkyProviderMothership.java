// Stand-in for AmunRa (de.velrenex.amunra.mothership): only what this project calls.
package de.velrenex.amunra.mothership;

/** The sky seen from a mothership; draws nothing here. */
public class SkyProviderMothership extends net.minecraftforge.client.IRenderHandler {
    public SkyProviderMothership(micdoodle8.mods.galacticraft.api.world.IGalacticraftWorldProvider provider) { }
    @Override public void render(float partialTicks, net.minecraft.client.multiplayer.WorldClient world, net.minecraft.client.Minecraft mc) { }
}
