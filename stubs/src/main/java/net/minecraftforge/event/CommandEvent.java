// Stand-in for Forge (net.minecraftforge.event): only what this project calls.
package net.minecraftforge.event;

public class CommandEvent {
    public Object command;
    public Object parameters;
    public Object exception;
    public void setCanceled(boolean a0) { }
}
