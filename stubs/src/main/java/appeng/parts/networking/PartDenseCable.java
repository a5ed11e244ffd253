// Stand-in for Applied Energistics 2 (appeng.parts.networking): only what this project calls.
package appeng.parts.networking;

import appeng.api.util.AEColor;

public class PartDenseCable extends PartCable {
    public PartDenseCable(net.minecraft.item.ItemStack is) { super(is); }
    /**
     * Always null here; AE2's dense cable gives its texture.
     */
    protected net.minecraft.util.IIcon getDenseTexture(AEColor color) { return null; }
    /**
     * Never recolours here; AE2's cable swaps its colour.
     */
    public boolean changeColor(AEColor color, net.minecraft.entity.player.EntityPlayer player) { return false; }
    public void writeToStream(io.netty.buffer.ByteBuf stream) throws java.io.IOException { }
}
