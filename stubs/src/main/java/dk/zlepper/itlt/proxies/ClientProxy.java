// Stand-in for It's The Little Things (dk.zlepper.itlt.proxies): only what this project calls.
package dk.zlepper.itlt.proxies;

/** ITLT's client side: it sets the window title from its settings. */
public class ClientProxy {
    public String windowDisplayTitle = "Minecraft 1.7.10";
    public void changeDisplayTitle() { org.lwjgl.opengl.Display.setTitle(windowDisplayTitle); }
}
