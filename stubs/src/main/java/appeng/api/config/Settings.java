// Stand-in for appeng (appeng.api.config): only what this project calls.
package appeng.api.config;

public class Settings {
    public static Object SORT_BY;
    public static Object SORT_DIRECTION;
    public static Object VIEW_MODE;
    public static Object TYPE_FILTER;
}
