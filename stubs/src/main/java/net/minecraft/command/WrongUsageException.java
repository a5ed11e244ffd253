// Stand-in for Minecraft (net.minecraft.command): only what this project calls.
package net.minecraft.command;

public class WrongUsageException extends CommandException {
    public WrongUsageException(String message, Object... args) { super(message, args); }
}
