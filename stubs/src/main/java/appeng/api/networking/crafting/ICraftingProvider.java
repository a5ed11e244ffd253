// Stand-in for appeng (appeng.api.networking.crafting): only what this project calls.
package appeng.api.networking.crafting;

public interface ICraftingProvider {
}
