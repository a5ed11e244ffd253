// Stand-in for Minecraft (net.minecraft.tileentity): only what this project calls.
package net.minecraft.tileentity;

public class TileEntitySign extends net.minecraft.tileentity.TileEntity {
    public final String[] field_145915_a = { "", "", "", "" };
    public int field_145918_i = -1;
    /** The player whose sign editor is open for this sign, and whether the sign still takes lines from it: from the editor's opening until its lines are taken. */
    public net.minecraft.entity.player.EntityPlayer editor;
    public boolean editable;
    /** Saved with its four lines as Text1 to Text4. */
    @Override public void func_145841_b(net.minecraft.nbt.NBTTagCompound a0) { super.func_145841_b(a0); for (int i = 0; i < 4; i++) a0.func_74778_a("Text" + (i + 1), field_145915_a[i]); }
    @Override public void func_145839_a(net.minecraft.nbt.NBTTagCompound a0) { super.func_145839_a(a0); for (int i = 0; i < 4; i++) field_145915_a[i] = a0.func_74779_i("Text" + (i + 1)); }
}
