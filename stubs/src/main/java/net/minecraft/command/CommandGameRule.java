// Stand-in for Minecraft (net.minecraft.command): only what this project calls.
package net.minecraft.command;

public class CommandGameRule {
}
