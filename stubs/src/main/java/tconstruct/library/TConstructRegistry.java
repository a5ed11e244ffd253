// Stand-in for tconstruct (tconstruct.library): only what this project calls.
package tconstruct.library;

public class TConstructRegistry {
    public static Object getTableCasting() { return null; }
    public static Object getBasinCasting() { return null; }
}
