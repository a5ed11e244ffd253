// Stand-in for Forge (net.minecraftforge.event.world): only what this project calls.
package net.minecraftforge.event.world;

public class NoteBlockEvent extends BlockEvent {
    public NoteBlockEvent(net.minecraft.world.World world, int x, int y, int z, int meta) { super(x, y, z, world, world.func_147439_a(x, y, z), meta); }
    /**
     * Forge's Play also carries a note and an instrument and is cancelable; this stub has none of
     * these.
     */
    public static class Play extends NoteBlockEvent {
        public Play(net.minecraft.world.World world, int x, int y, int z, int meta) { super(world, x, y, z, meta); }
    }
}
