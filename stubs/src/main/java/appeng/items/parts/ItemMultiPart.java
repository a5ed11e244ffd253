// Stand-in for appeng (appeng.items.parts): only what this project calls.
package appeng.items.parts;

public class ItemMultiPart {
    public int variantOf(int a0) { return 0; }
}
