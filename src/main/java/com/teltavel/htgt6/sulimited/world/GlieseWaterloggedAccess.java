/*
 * Wraps another IBlockAccess so that callers see every BlockGlieseCPlant as the given ocean block
 * with metadata 0. Every other query passes through unchanged to the wrapped access.
 */
package com.teltavel.htgt6.sulimited.world;

import com.teltavel.htgt6.sulimited.galacticraft.Glise792.planets.Gliese792c.blocks.BlockGlieseCPlant;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.Block;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.util.ForgeDirection;

public final class GlieseWaterloggedAccess implements IBlockAccess {
    private final IBlockAccess delegate;
    private final Block ocean;

    public GlieseWaterloggedAccess(IBlockAccess delegate, Block ocean) {
        this.delegate = delegate;
        this.ocean = ocean;
    }

    private boolean aquatic(Block block) {
        return block instanceof BlockGlieseCPlant;
    }

    /**
     * The substitution happens on each lookup, and this wrapper never writes to the wrapped
     * access.
     */
    @Override public Block func_147439_a(int x, int y, int z) { Block block = delegate.func_147439_a(x,y,z); return aquatic(block)?ocean:block; }
    /**
     * This looks the block up again instead of reusing func_147439_a above. It reports metadata 0
     * for plants, so the plant's own metadata never appears alongside the substituted ocean block.
     */
    @Override public int func_72805_g(int x,int y,int z) { return aquatic(delegate.func_147439_a(x,y,z))?0:delegate.func_72805_g(x,y,z); }
    @Override public TileEntity func_147438_o(int x,int y,int z) { return delegate.func_147438_o(x,y,z); }
    @Override public int func_72802_i(int x,int y,int z,int min) { return delegate.func_72802_i(x,y,z,min); }
    @Override public int func_72879_k(int x,int y,int z,int side) { return delegate.func_72879_k(x,y,z,side); }
    /**
     * No substitution happens here: at a plant position this returns whatever the wrapped access
     * says, even though func_147439_a reports the ocean block there.
     */
    @Override public boolean func_147437_c(int x,int y,int z) { return delegate.func_147437_c(x,y,z); }
    @Override public BiomeGenBase func_72807_a(int x,int z) { return delegate.func_72807_a(x,z); }
    @Override @SideOnly(Side.CLIENT) public int func_72800_K() { return delegate.func_72800_K(); }
    @Override public boolean func_72806_N() { return delegate.func_72806_N(); }
    @Override public boolean isSideSolid(int x,int y,int z, ForgeDirection side, boolean fallback) { return delegate.isSideSolid(x,y,z,side,fallback); }
}
