// Stand-in for Bukkit (org.bukkit.command.defaults): only what this project calls.
package org.bukkit.command.defaults;

/** The server's /gamemode command: a number or a mode name picks the game mode. */
public class GameModeCommand {
    public int mode = -1;
    public boolean execute(Object sender, String label, String[] args) {
        if (args.length == 0) return false;
        try { mode = Integer.parseInt(args[0]); } catch (NumberFormatException e) {
            mode = args[0].equalsIgnoreCase("survival") ? 0 : args[0].equalsIgnoreCase("creative") ? 1 : args[0].equalsIgnoreCase("adventure") ? 2 : -1;
        }
        return mode >= 0;
    }
}
