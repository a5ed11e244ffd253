// Stand-in for appeng (appeng.api.networking.crafting): only what this project calls.
package appeng.api.networking.crafting;

public interface ICraftingPatternDetails {
    default java.util.List getCondensedOutputs() { return null; }
    default Object getPattern() { return null; }
    default appeng.api.storage.data.IAEItemStack[] getInputs() { return null; }
}
