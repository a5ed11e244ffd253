/*
 * Defines a frame block whose colour, drops and pick-block item all come from a material ID held
 * in its FrameTile. The ID is stored under the NBT key "Material" and sent to clients in the
 * tile's update packet. The ID indexes OreDictMaterial.MATERIAL_ARRAY, and tint falls back to
 * 0xffffff when the index is out of range or the slot is empty. Harvesting is split into two steps
 * so the tile still exists while drops are built, and the block is cleared only afterwards.
 */
package com.teltavel.htgt6.common.GTHooks.MaterialHooks;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import gregapi.data.OP;
import gregapi.oredict.OreDictMaterial;
import gregapi.util.UT;

import java.util.ArrayList;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public final class MaterialFrameBlock extends BlockContainer {
    public MaterialFrameBlock() {
        super(Material.field_151573_f);
        func_149663_c("htgt6.material_frame_block");
        func_149658_d("htgt6:material_frame_box");
        func_149711_c(3.0f); func_149752_b(10.0f); func_149672_a(field_149777_j);
    }

    /**
     * Holds only the material ID. canUpdate returns false, so the tile gets no per-tick updates;
     * its data changes only through NBT loads and packets.
     */
    public static final class FrameTile extends TileEntity {
        public int materialId;
        @Override public void func_145839_a(NBTTagCompound nbt) { super.func_145839_a(nbt); materialId = nbt.func_74762_e("Material"); }
        @Override public void func_145841_b(NBTTagCompound nbt) { super.func_145841_b(nbt); nbt.func_74768_a("Material", materialId); }
        @Override public Packet func_145844_m() { NBTTagCompound nbt = new NBTTagCompound(); func_145841_b(nbt); return new S35PacketUpdateTileEntity(field_145851_c, field_145848_d, field_145849_e, 0, nbt); }
        /**
         * Client side of the update packet: reads the NBT written by the same tile and then
         * notifies the world about this position so the new tint can be drawn.
         */
        public void onDataPacket(NetworkManager manager, S35PacketUpdateTileEntity packet) { func_145839_a(packet.func_148857_g()); field_145850_b.func_147471_g(field_145851_c, field_145848_d, field_145849_e); }
        public boolean canUpdate() { return false; }
    }

    public TileEntity func_149915_a(World world, int meta) { return new FrameTile(); }
    @Override public int func_149645_b() { return 0; }
    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }

    private static int material(IBlockAccess world, int x, int y, int z) {
        TileEntity tile = world.func_147438_o(x, y, z);
        // A missing tile, or a tile of another type, gives ID 0, so drops and tint then use
        // material 0.
        return tile instanceof FrameTile ? ((FrameTile) tile).materialId : 0;
    }

    public static int tint(int id) {
        // The bounds check rejects both negative IDs and IDs past the end of the array; a null
        // slot also falls back to white.
        OreDictMaterial material = id >= 0 && id < OreDictMaterial.MATERIAL_ARRAY.length ? OreDictMaterial.MATERIAL_ARRAY[id] : null;
        return material == null ? 0xffffff : UT.Code.getRGBInt(material.mRGBa[OP.frameGt.mState]);
    }

    @SideOnly(Side.CLIENT) @Override public int func_149720_d(IBlockAccess world, int x, int y, int z) { return tint(material(world, x, y, z)); }
    /**
     * For the item form, the metadata is the material ID, the same value getDrops puts into the
     * stack damage.
     */
    @SideOnly(Side.CLIENT) @Override public int func_149741_i(int meta) { return tint(meta); }
    @SideOnly(Side.CLIENT) @Override public boolean func_149646_a(IBlockAccess world, int x, int y, int z, int side) { return true; }

    @Override public ArrayList<ItemStack> getDrops(World world, int x, int y, int z, int meta, int fortune) {
        ArrayList<ItemStack> drops = new ArrayList<>();
        // Relies on the tile still existing, which removedByPlayer below ensures during a harvest.
        drops.add(new ItemStack(MaterialFrameBoxes.INSTANCE, 1, material(world, x, y, z)));
        return drops;
    }
    public ItemStack getPickBlock(MovingObjectPosition hit, World world, int x, int y, int z, EntityPlayer player) { return new ItemStack(MaterialFrameBoxes.INSTANCE, 1, material(world, x, y, z)); }
    // Keeps the block (and its tile entity) in place while harvesting so the drops can read the material.
    @Override public boolean removedByPlayer(World world, EntityPlayer player, int x, int y, int z, boolean harvest) { return harvest || super.removedByPlayer(world, player, x, y, z, false); }
    /**
     * Runs the inherited harvest first so the drops can read the tile, then removes the block that
     * removedByPlayer left in place.
     */
    @Override public void func_149636_a(World world, EntityPlayer player, int x, int y, int z, int meta) { super.func_149636_a(world, player, x, y, z, meta); world.func_147468_f(x, y, z); }
}
