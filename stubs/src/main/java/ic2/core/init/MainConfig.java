// Stand-in for IndustrialCraft 2 (ic2.core.init): only what this project calls.
package ic2.core.init;

public class MainConfig {
    private static final MainConfig INSTANCE = new MainConfig();
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public static MainConfig get() { return INSTANCE; }
    public void set(String key, Object value) { values.put(key, value); }
}
