// Stand-in for Applied Energistics 2 (appeng.items.parts): only what this project calls.
package appeng.items.parts;

public class ItemMultiPart extends net.minecraft.item.Item {
    public int variantOf(int damage) { return damage; }
}
