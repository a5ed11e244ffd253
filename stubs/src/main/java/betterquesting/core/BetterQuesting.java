// Stand-in for BetterQuesting (betterquesting.core): only what this project calls.
package betterquesting.core;

import cpw.mods.fml.common.Mod;

/** The mod, present so that the agent finds "betterquesting" loaded. */
@Mod(modid = "betterquesting", name = "BetterQuesting")
public class BetterQuesting {
}
