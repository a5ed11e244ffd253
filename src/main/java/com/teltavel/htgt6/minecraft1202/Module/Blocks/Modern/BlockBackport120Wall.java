/*
 * A wall that registers one texture, from the name set in its constructor, and returns it for
 * every side and metadata.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.util.IIcon;

/** Wall that uses a single texture of its own on every side. */
public final class BlockBackport120Wall extends BlockBlackstoneWall116 {

    public BlockBackport120Wall(Block source, String id, String texture) {
        super(source, id);
        // This must be set before icon registration, which reads the name back through the
        // texture-name getter.
        func_149658_d("htgt6:1_20_backport/" + texture);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_149651_a(IIconRegister register) {
        this.field_149761_L = register.func_94245_a(func_149641_N());
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IIcon func_149691_a(int side, int metadata) {
        return this.field_149761_L;
    }
}
