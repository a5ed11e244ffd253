// Stand-in for Minecraft (net.minecraft.command): only what this project calls.
package net.minecraft.command;

import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

/**
 * These defaults drop messages, deny every permission and give no world, whereas Minecraft's
 * interface leaves each method to its senders.
 */
public interface ICommandSender {
    default String func_70005_c_() { return getClass().getSimpleName(); }
    default void func_145747_a(IChatComponent message) { }
    default boolean func_70003_b(int permissionLevel, String command) { return false; }
    default World func_130014_f_() { return null; }
    default ChunkCoordinates func_82114_b() { return new ChunkCoordinates(0, 0, 0); }
}
