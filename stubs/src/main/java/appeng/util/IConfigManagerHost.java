// Stand-in for appeng (appeng.util): only what this project calls.
package appeng.util;

public interface IConfigManagerHost {
}
