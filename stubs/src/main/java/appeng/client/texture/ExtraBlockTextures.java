// Stand-in for appeng (appeng.client.texture): only what this project calls.
package appeng.client.texture;

public class ExtraBlockTextures {
}
