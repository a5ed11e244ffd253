// Stand-in for Minecraft (net.minecraft.client): only what this project calls.
package net.minecraft.client;

public class AnvilConverterException extends Exception {
}
