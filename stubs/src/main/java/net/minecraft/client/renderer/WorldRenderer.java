// Stand-in for Minecraft (net.minecraft.client.renderer): only what this project calls.
package net.minecraft.client.renderer;

/** One 16-block cube of the world for drawing: a rebuild walks its blocks (drawing itself does nothing). */
public class WorldRenderer {
    public net.minecraft.world.World field_78924_q;
    public int field_78923_c, field_78920_d, field_78921_e;
    public boolean field_78939_q;
    public WorldRenderer(net.minecraft.world.World a0, int a1, int a2, int a3) { field_78924_q = a0; field_78923_c = a1; field_78920_d = a2; field_78921_e = a3; }
    public void func_147892_a(net.minecraft.entity.EntityLivingBase a0) {
        boolean empty = true;
        for (int y = field_78920_d; y < field_78920_d + 16; y++)
            for (int z = field_78921_e; z < field_78921_e + 16; z++)
                for (int x = field_78923_c; x < field_78923_c + 16; x++) if (!field_78924_q.func_147437_c(x, y, z)) empty = false;
        field_78939_q = empty;
    }
}
