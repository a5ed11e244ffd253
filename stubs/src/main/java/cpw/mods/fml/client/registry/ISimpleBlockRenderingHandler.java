// Stand-in for FML (cpw.mods.fml.client.registry): only what this project calls.
package cpw.mods.fml.client.registry;

public interface ISimpleBlockRenderingHandler {
}
