// Stand-in for OptiFine (shadersmod.client): only what this project calls.
package shadersmod.client;

/** OptiFine's shaders: the chosen pack is read from its settings when packs are loaded. */
public class Shaders {
    static java.util.Properties shadersConfig = new java.util.Properties();
    public static String currentShaderName;
    public static void loadShaderPack() { currentShaderName = shadersConfig.getProperty("shaderPack", "OFF"); }
}
