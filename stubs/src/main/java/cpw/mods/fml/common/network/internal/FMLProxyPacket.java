// Stand-in for FML (cpw.mods.fml.common.network.internal): only what this project calls.
package cpw.mods.fml.common.network.internal;

public class FMLProxyPacket {
    public Object handler() { return null; }
    public Object channel() { return null; }
}
