// Stand-in for codechicken (codechicken.nei.api): only what this project calls.
package codechicken.nei.api;

public interface IConfigureNEI {
    void loadConfig();
    String getName();
    String getVersion();
}
