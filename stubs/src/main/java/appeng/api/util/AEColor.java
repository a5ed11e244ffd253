// Stand-in for appeng (appeng.api.util): only what this project calls.
package appeng.api.util;

public class AEColor {
    public static java.util.List values() { return null; }
    public int ordinal() { return 0; }
    public Object name() { return null; }
}
