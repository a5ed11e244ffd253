// Stand-in for Applied Energistics 2 (appeng.client.texture): only what this project calls.
package appeng.client.texture;

public enum ExtraBlockTextures {
    White;
    private net.minecraft.util.IIcon icon;
    public net.minecraft.util.IIcon getIcon() { return icon; }
}
