// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.core.client.gui.screen): only what this project calls.
package micdoodle8.mods.galacticraft.core.client.gui.screen;

public class GuiNewSpaceRace extends net.minecraft.client.gui.GuiScreen {
    public GuiNewSpaceRace(net.minecraft.client.entity.EntityClientPlayerMP a0) { }
    public GuiNewSpaceRace() { }
}
