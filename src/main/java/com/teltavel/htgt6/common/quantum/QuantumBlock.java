/*
 * Uses one block class for both the quantum chest and the quantum tank, selected by the
 * constructor flag. It also registers both, their tile entities and the casing block. The flag
 * picks the tile entity, the name and the face texture. On placement, metadata comes from the
 * placer's yaw, and any Store tag on the item is loaded into the new tile entity. getDrops does
 * the reverse: it saves the tile entity's tag, minus id and position, under Store in the dropped
 * item. The two removal overrides leave the block in place until drops have been computed.
 */
package com.teltavel.htgt6.common.quantum;

import com.teltavel.htgt6.HTGT6;
import com.teltavel.htgt6.common.handler.ModTab;

import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IIcon;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public final class QuantumBlock extends BlockContainer {
    @Override
    public TileEntity func_149915_a(World world, int meta) {
        // Called by the inherited container logic; the flag decides which store subclass backs
        // this block.
        return tank ? new QuantumTank() : new QuantumChest();
    }

    private final boolean tank;
    private IIcon face;

    public QuantumBlock(boolean tank) {
        super(Material.field_151573_f);
        this.tank = tank;
        func_149663_c(tank ? "quantumTank" : "quantumChest");
        func_149711_c(5);
        func_149752_b(30);
        func_149672_a(field_149777_j);
        func_149647_a(ModTab.INSTANCE);
    }

    public static void register() {
        GameRegistry.registerBlock(new QuantumStorageRecipes.HermeticCasing(), "hermeticCasing");
        // Both blocks share PortableItem as their item class.
        GameRegistry.registerBlock(new QuantumBlock(false), PortableItem.class, "quantumChest");
        GameRegistry.registerBlock(new QuantumBlock(true), PortableItem.class, "quantumTank");
        GameRegistry.registerTileEntity(QuantumChest.class, "htgt6:quantum_chest");
        GameRegistry.registerTileEntity(QuantumTank.class, "htgt6:quantum_tank");
    }

    public static class PortableItem extends ItemBlock {
        public PortableItem(Block block) {
            super(block);
            func_77625_d(1);
        }
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        // The GUI opens only when field_72995_K is false, the same flag QuantumStore.func_145845_h
        // returns early on. True is returned on both sides.
        if (!world.field_72995_K) player.openGui(HTGT6.instance, QuantumContainer.GUI, world, x, y, z);
        return true;
    }

    @Override
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        // Yaw becomes a quarter index, floor(yaw*4/360+0.5)&3, which is then mapped to meta
        // 2,5,3,4. Yaw 90 gives floor(1.5)=1, so meta 5. Yaw -90 gives floor(-0.5)=-1, and -1&3 is
        // 3, so meta 4.
        int[] facing = {2, 5, 3, 4};
        world.func_72921_c(x, y, z, facing[MathHelper.func_76128_c(placer.field_70177_z * 4 / 360 + 0.5) & 3], 3);
        TileEntity te = world.func_147438_o(x, y, z);
        if (te instanceof QuantumStore && stack.func_77942_o() && stack.func_77978_p().func_150297_b("Store", 10)) {
            // The Store tag is copied before editing so the item's own tag stays unchanged. x, y
            // and z are written back because getDrops strips them and the tile entity needs its
            // placed position.
            NBTTagCompound state = (NBTTagCompound) stack.func_77978_p().func_74775_l("Store").func_74737_b();
            state.func_74768_a("x", x);
            state.func_74768_a("y", y);
            state.func_74768_a("z", z);
            te.func_145839_a(state);
            te.func_70296_d();
        }
    }

    @Override
    public ArrayList<ItemStack> getDrops(World world, int x, int y, int z, int meta, int fortune) {
        ArrayList<ItemStack> result = new ArrayList<ItemStack>();
        ItemStack stack = new ItemStack(this);
        TileEntity te = world.func_147438_o(x, y, z);
        if (te instanceof QuantumStore) {
            NBTTagCompound nbt = new NBTTagCompound();
            te.func_145841_b(nbt);
            // Removing id and position leaves only the store state in the tag: modes, slots and,
            // for a chest, Stored and Type.
            for (String key : new String[]{"id", "x", "y", "z"}) nbt.func_82580_o(key);
            // A fresh compound is set on the new stack, so Store is the drop's only tag.
            stack.func_77982_d(new NBTTagCompound());
            stack.func_77978_p().func_74782_a("Store", nbt);
        }
        result.add(stack);
        return result;
    }

    @Override
    protected boolean func_149700_E() {return false;}

    @Override
    public boolean removedByPlayer(World world, EntityPlayer player, int x, int y, int z, boolean willHavest) {return willHavest || super.removedByPlayer(world, player, x, y, z, willHavest);}

    @Override
    public void func_149636_a(World world, EntityPlayer player, int x, int y, int z, int meta) {
        super.func_149636_a(world, player, x, y, z, meta);
        world.func_147468_f(x, y, z);
    }

    @Override
    public int func_149656_h() {return 2;}

    @SideOnly(Side.CLIENT)
    @Override
    public void func_149651_a(IIconRegister register) {
        field_149761_L = register.func_94245_a("htgt6:quantum/casing");
        // The casing icon goes into the inherited icon field used for every side except the face.
        face = register.func_94245_a("htgt6:quantum/" + (tank ? "tank" : "chest"));
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IIcon func_149691_a(int side, int meta) {return side == (meta < 2 ? 3 : meta) ? face : field_149761_L;}
}
