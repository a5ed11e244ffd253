/*
 * Half-height sculk sensor whose state lives in a TileEntityBackport120SculkSensor. Redstone
 * power, comparator output, scheduled ticks and received vibrations are all forwarded to that tile
 * entity, and each lookup yields 0 or false when the tile is missing. A living entity touching it
 * without sneaking emits a vibration through Backport120SculkHandler. The calibrated variant
 * stores a facing chosen from the placer's yaw.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Events.Modern.Backport120SculkHandler;

import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.MathHelper;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockBackport120SculkSensor extends BlockBackport120Sculk {
    private final boolean calibrated;

    public BlockBackport120SculkSensor() {
        this("sculk_sensor", false);
    }

    protected BlockBackport120SculkSensor(String name, boolean calibrated) {
        super(name, 1.5F, 5);
        this.calibrated = calibrated;
        func_149676_a(0.0F, 0.0F, 0.0F, 1.0F, 0.5F, 1.0F);
        // 0.06666667 × 15 gives a light level of 1.
        func_149715_a(0.06666667F);
    }

    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }
    @Override public boolean hasTileEntity(int metadata) { return true; }
    @Override public TileEntity createTileEntity(World world, int metadata) { return new TileEntityBackport120SculkSensor(); }
    public boolean isCalibrated() { return calibrated; }
    @Override public boolean func_149744_f() { return true; }

    @Override
    public int func_149709_b(IBlockAccess world, int x, int y, int z, int side) {
        TileEntityBackport120SculkSensor tile = tile(world, x, y, z);
        return tile == null ? 0 : tile.getPower();
    }

    @Override
    public int func_149748_c(IBlockAccess world, int x, int y, int z, int side) {
        // Strong power comes only through side 1; every other side gives 0 strong power, though
        // weak power is still provided.
        return side == 1 ? func_149709_b(world, x, y, z, side) : 0;
    }

    @Override public boolean func_149740_M() { return true; }

    @Override
    public int func_149736_g(World world, int x, int y, int z, int side) {
        TileEntityBackport120SculkSensor tile = tile(world, x, y, z);
        // The comparator reads the last frequency only while the tile reports phase 1; any other
        // phase, or no tile, reads 0.
        return tile != null && tile.getPhase() == 1 ? tile.getLastFrequency() : 0;
    }

    @Override
    public void func_149670_a(World world, int x, int y, int z, Entity entity) {
        if (entity instanceof EntityLivingBase && !entity.func_70093_af()) {
            // Emits a frequency-1 vibration at the entity's position, passing the entity and
            // false.
            Backport120SculkHandler.emit(world, entity.field_70165_t, entity.field_70163_u, entity.field_70161_v, 1, entity, false);
        }
    }

    @Override
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        if (!calibrated) return;
        // Yaw becomes a quarter turn via floor(yaw × 4 / 360 + 0.5) & 3. For example, yaw 90 gives
        // 1 and side 5, and yaw 0 gives 0 and side 2; the & 3 also folds negative yaw into 0..3.
        int horizontal = MathHelper.func_76128_c(placer.field_70177_z * 4.0F / 360.0F + 0.5D) & 3;
        int side = new int[] { 2, 5, 3, 4 }[horizontal];
        TileEntityBackport120SculkSensor tile = tile(world, x, y, z);
        if (tile != null) tile.setFacing(side);
    }

    /**
     * Both overloads, integer and double distance, defer to the tile and report false when no
     * sensor tile is here.
     */
    public boolean receiveVibration(World world, int x, int y, int z, int frequency, int distance) {
        TileEntityBackport120SculkSensor tile = tile(world, x, y, z);
        return tile != null && tile.receive(frequency, distance);
    }

    public boolean receiveVibration(World world, int x, int y, int z, int frequency, double distance) {
        TileEntityBackport120SculkSensor tile = tile(world, x, y, z);
        return tile != null && tile.receive(frequency, distance);
    }

    @Override
    public void func_149674_a(World world, int x, int y, int z, Random random) {
        TileEntityBackport120SculkSensor tile = tile(world, x, y, z);
        if (tile != null) tile.scheduledTick();
    }

    /**
     * Returns null for anything that is not a sensor tile, including an empty position, so every
     * caller checks for null.
     */
    public static TileEntityBackport120SculkSensor tile(IBlockAccess world, int x, int y, int z) {
        TileEntity t = world.func_147438_o(x, y, z);
        return t instanceof TileEntityBackport120SculkSensor ? (TileEntityBackport120SculkSensor) t : null;
    }
}
