// Stand-in for Forge (net.minecraftforge.event): only what this project calls.
package net.minecraftforge.event;

public class CommandEvent extends cpw.mods.fml.common.eventhandler.Event {
    public final net.minecraft.command.ICommand command;
    public final net.minecraft.command.ICommandSender sender;
    public String[] parameters;
    public Throwable exception;
    public CommandEvent(net.minecraft.command.ICommand command, net.minecraft.command.ICommandSender sender, String[] parameters) { this.command = command; this.sender = sender; this.parameters = parameters; }
}
