// Stand-in for Applied Energistics 2 (appeng.client.texture): only what this project calls.
package appeng.client.texture;

public enum ExtraBlockTextures {
    White;
    private net.minecraft.util.IIcon icon;
    public net.minecraft.util.IIcon getIcon() { return icon; }
    /** Each extra texture registers its icon with the blocks' atlas. */
    public static void registerIcons(net.minecraft.client.renderer.texture.IIconRegister map) { for (ExtraBlockTextures texture : values()) texture.icon = map.func_94245_a("appliedenergistics2:" + texture.name()); }
}
