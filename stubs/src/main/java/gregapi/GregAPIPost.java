// Stand-in for GregTech 6's API (gregapi): only what this project calls.
package gregapi;

import cpw.mods.fml.common.Mod;

/** The API's late-loading mod, present so that mods that require "gregapi_post" can load. */
@Mod(modid = "gregapi_post", name = "GregTech API Post")
public class GregAPIPost {
}
