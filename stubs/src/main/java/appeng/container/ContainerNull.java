// Stand-in for appeng (appeng.container): only what this project calls.
package appeng.container;

public class ContainerNull {
}
