// Stand-in for Hardcore Ender Expansion (chylex.hee.proxy): only what this project calls.
package chylex.hee.proxy;

/** HEE's client side: it writes its own window title. */
public class ModClientProxy {
    public void registerRenderers() { org.lwjgl.opengl.Display.setTitle("Minecraft 1.7.10 - Hardcore Ender Expansion"); }
}
