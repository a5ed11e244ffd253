// Stand-in for OptiFine (default package): only what this project calls.

/** OptiFine's view of its options: whether Fast Render is on. */
public class Config {
    public static boolean isFastRender() { return Boolean.getBoolean("optifine.fastRender"); }
}
