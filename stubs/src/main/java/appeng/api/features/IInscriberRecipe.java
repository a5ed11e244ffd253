// Stand-in for appeng (appeng.api.features): only what this project calls.
package appeng.api.features;

public class IInscriberRecipe {
    public Object getOutput() { return null; }
}
