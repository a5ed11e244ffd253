// Stand-in for SkinPort (lain.mods.skinport.init.forge): only what this project calls.
package lain.mods.skinport.init.forge;

/** SkinPort's Forge side. */
public class ForgeSkinPort {
    /** Every profile without a skin of its own gets the one shared default skin. */
    public static class DefaultSkinProvider {
        public static final lain.mods.skins.impl.SkinData DEFAULT = new lain.mods.skins.impl.SkinData();
        public lain.mods.skins.api.interfaces.ISkin getSkin(lain.mods.skins.api.interfaces.IPlayerProfile profile) { return DEFAULT; }
    }
}
