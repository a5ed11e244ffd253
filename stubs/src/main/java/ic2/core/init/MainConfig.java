// Stand-in for ic2 (ic2.core.init): only what this project calls.
package ic2.core.init;

public class MainConfig {
    public static Object get() { return null; }
}
