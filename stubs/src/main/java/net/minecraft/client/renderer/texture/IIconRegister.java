// Stand-in for Minecraft (net.minecraft.client.renderer.texture): only what this project calls.
package net.minecraft.client.renderer.texture;

public class IIconRegister {
    public net.minecraft.util.IIcon func_94245_a(Object a0) { return null; }
}
