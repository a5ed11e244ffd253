// Stand-in for FML (cpw.mods.fml.common): only what this project calls.
package cpw.mods.fml.common;

public class LoadController {
    public LoadController(Loader a0) { }
}
