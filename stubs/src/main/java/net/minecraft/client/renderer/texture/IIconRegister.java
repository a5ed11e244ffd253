// Stand-in for Minecraft (net.minecraft.client.renderer.texture): only what this project calls.
package net.minecraft.client.renderer.texture;

public interface IIconRegister {
    net.minecraft.util.IIcon func_94245_a(String a0);
}
