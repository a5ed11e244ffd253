// Stand-in for NotEnoughItems (codechicken.nei.api): only what this project calls.
package codechicken.nei.api;

public interface IConfigureNEI {
    void loadConfig();
    String getName();
    String getVersion();
}
