// Stand-in for Minecraft (net.minecraft.world.storage): only what this project calls.
package net.minecraft.world.storage;

/** The shared queue of pending file writes; writes are done at once here, so it is always drained. */
public class ThreadedFileIOBase {
    public static final ThreadedFileIOBase field_75741_a = new ThreadedFileIOBase();
    public void func_75734_a() throws InterruptedException { }
}
