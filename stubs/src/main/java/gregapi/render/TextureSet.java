// Stand-in for GregTech 6's API (gregapi.render): only what this project calls.
package gregapi.render;

/** Icon sets of a material; an array holds one icon per prefix. */
public class TextureSet {
    public static final TextureSet[] SET_DULL = {new TextureSet("DULL")}, SET_SHINY = {new TextureSet("SHINY")};
    public final String mSetName;
    public TextureSet(String aSetName) { mSetName = aSetName; }
    public static class TextureSetIconItem {
        public final String mModID, mIconName;
        public TextureSetIconItem(String aModID, String aIconName) { mModID = aModID; mIconName = aIconName; }
        public void registerIcons(net.minecraft.client.renderer.texture.IIconRegister aRegister) { }
    }
    public static class TextureSetIconBlock {
        public final String mModID, mIconName;
        public TextureSetIconBlock(String aModID, String aIconName) { mModID = aModID; mIconName = aIconName; }
        public int getIconPasses() { return 2; }
        public void registerIcons(net.minecraft.client.renderer.texture.IIconRegister aRegister) { }
    }
}
