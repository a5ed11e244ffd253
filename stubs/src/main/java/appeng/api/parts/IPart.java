// Stand-in for appeng (appeng.api.parts): only what this project calls.
package appeng.api.parts;

public class IPart {
}
