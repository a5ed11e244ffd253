// Stand-in for Applied Energistics 2 (appeng.parts.networking): only what this project calls.
package appeng.parts.networking;

import appeng.api.util.AEColor;
import appeng.items.parts.ItemMultiPart;
import net.minecraft.item.ItemStack;

/** A cable part; its colour is the variant its item gives for the stack's damage. */
public class PartCable extends appeng.parts.AEBasePart {
    private final int variant;

    public PartCable(ItemStack is) {
        super(is);
        variant = ((ItemMultiPart) is.func_77973_b()).variantOf(is.func_77960_j());
    }

    public AEColor getCableColor() { return AEColor.values()[variant]; }
}
