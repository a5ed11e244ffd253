// Stand-in for Minecraft (net.minecraft.tileentity): only what this project calls.
package net.minecraft.tileentity;

public class TileEntityPiston extends net.minecraft.tileentity.TileEntity {
    private net.minecraft.block.Block stored;
    private int storedMeta, facing;
    private boolean extending, head;
    public TileEntityPiston() { }
    public TileEntityPiston(net.minecraft.block.Block a0, int a1, int a2, boolean a3, boolean a4) { stored = a0; storedMeta = a1; facing = a2; extending = a3; head = a4; }
    public net.minecraft.block.Block func_145861_a() { return stored; }
    private float progress, lastProgress;
    public float func_145860_a(float a0) { return Math.min(1.0F, lastProgress + (progress - lastProgress) * a0); }
    /** Moves half a block a tick; when done, the moving block is removed and the stored block takes its place. */
    public void func_145845_h() {
        // Unlike Minecraft, no entities are moved along and no neighbours are notified when the
        // stored block is placed.
        lastProgress = progress;
        if (progress < 1.0F) { progress = Math.min(1.0F, progress + 0.5F); return; }
        if (field_145850_b == null) return;
        field_145850_b.func_147475_p(field_145851_c, field_145848_d, field_145849_e);
        func_145843_s();
        if (stored != null && field_145850_b.func_147439_a(field_145851_c, field_145848_d, field_145849_e) == net.minecraft.init.Blocks.field_150326_M) field_145850_b.func_147465_d(field_145851_c, field_145848_d, field_145849_e, stored, storedMeta, 3);
    }
    public int func_145864_c() { return facing; }
    public boolean func_145868_b() { return extending; }
    /**
     * Unlike Minecraft, this acts even when progress has already reached 1, and it leaves progress
     * unchanged.
     */
    public void func_145866_f() {
        if (field_145850_b == null) return;
        field_145850_b.func_147475_p(field_145851_c, field_145848_d, field_145849_e);
        func_145843_s();
        if (stored != null && field_145850_b.func_147439_a(field_145851_c, field_145848_d, field_145849_e) == net.minecraft.init.Blocks.field_150326_M) field_145850_b.func_147465_d(field_145851_c, field_145848_d, field_145849_e, stored, storedMeta, 3);
    }
}
