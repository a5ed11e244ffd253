// Stand-in for Avaritia (fox.spiteful.avaritia): only what this project calls.
package fox.spiteful.avaritia;

import cpw.mods.fml.common.Mod;

/** The mod, present so that mods that look for "Avaritia" find it; its recipe managers start empty. */
@Mod(modid = "Avaritia", name = "Avaritia")
public class Avaritia {
}
