/*
 * An item frame that can hang on any of six block faces, storing a face index and the support
 * block coordinates. Each call to attach rebuilds its position and box from them: from the
 * constructor, from NBT reading and from spawn data. Changes to the item or rotation call
 * func_147453_f on the support block, except while NBT is loading. When broken, it drops its own
 * frame item and, with probability dropChance, the displayed item. Neither drops if the breaker is
 * a player with field_75098_d set or if doEntityDrops is off. func_94541_c sources break it at
 * once.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.common.registry.IEntityAdditionalSpawnData;

import io.netty.buffer.ByteBuf;

import net.minecraft.block.Block;
import net.minecraft.block.BlockRedstoneDiode;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityHanging;
import net.minecraft.entity.item.EntityItemFrame;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Direction;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapData;
import net.minecraftforge.common.util.ForgeDirection;

public final class EntityGlowItemFrame117 extends EntityItemFrame implements IEntityAdditionalSpawnData {
    /**
     * Index 0..5 into ForgeDirection; 0 and 1 are the vertical faces.
     */
    private int face = 3;
    /**
     * Kept in 0..1 and saved as ItemDropChance; compared against nextFloat when breaking.
     */
    private float dropChance = 1.0F;
    /**
     * True only during the superclass NBT read, so item and rotation setters fired by that read
     * skip notifyComparator.
     */
    private boolean loading;

    public EntityGlowItemFrame117(World world) {
        super(world);
    }

    public EntityGlowItemFrame117(World world, int x, int y, int z, int side) {
        this(world);
        attach(x, y, z, side);
    }

    public int facing() {
        return face;
    }

    public void attach(int x, int y, int z, int side) {
        field_146063_b = x;
        field_146064_c = y;
        field_146062_d = z;
        // Out-of-range sides fall back to 3. Faces 2..5 take their value for field_82332_a from
        // the Direction table, while faces 0 and 1 store 0.
        face = side >= 0 && side < 6 ? side : 3;
        field_82332_a = face >= 2 ? Direction.field_71579_d[face] : 0;
        positionFrame();
    }

    private void positionFrame() {
        ForgeDirection dir = ForgeDirection.getOrientation(face);
        // The frame centre is pushed 0.53125 along the face normal from the block centre. The box
        // is 0.0625 thick along the normal and 0.75 across. For example, face 1 on a block at y=10
        // gives y=11.03125 and a box from 11.0 to 11.0625.
        double x = field_146063_b + 0.5D + dir.offsetX * 0.53125D;
        double y = field_146064_c + 0.5D + dir.offsetY * 0.53125D;
        double z = field_146062_d + 0.5D + dir.offsetZ * 0.53125D;
        func_70107_b(x, y, z);
        double rx = dir.offsetX != 0 ? 0.03125D : 0.375D;
        double ry = dir.offsetY != 0 ? 0.03125D : 0.375D;
        double rz = dir.offsetZ != 0 ? 0.03125D : 0.375D;
        field_70121_D.func_72324_b(x - rx, y - ry, z - rz, x + rx, y + ry, z + rz);
    }

    @Override
    public boolean func_70518_d() {
        if (!field_70170_p.func_72899_e(field_146063_b, field_146064_c, field_146062_d)) return false;
        ForgeDirection dir = ForgeDirection.getOrientation(face);
        if (!field_70170_p.func_72899_e(field_146063_b + dir.offsetX, field_146064_c + dir.offsetY,
                field_146062_d + dir.offsetZ)) return false;
        Block support = field_70170_p.func_147439_a(field_146063_b, field_146064_c, field_146062_d);
        // A support whose material fails func_76220_a is allowed only if it is a
        // BlockRedstoneDiode and the face is 2..5.
        if (!support.func_149688_o().func_76220_a() && (face < 2 || !(support instanceof BlockRedstoneDiode))) return false;
        if (!field_70170_p.func_72945_a(this, field_70121_D).isEmpty()) return false;
        // Any other hanging entity overlapping the box blocks placement.
        for (Object entity : field_70170_p.func_72839_b(this, field_70121_D))
            if (entity instanceof EntityHanging) return false;
        return true;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // On the field_72995_K side, the face-based position is reapplied after each superclass
        // tick.
        if (field_70170_p.field_72995_K) positionFrame();
    }

    private void notifyComparator() {
        // Skipped while loading, on the field_72995_K side, or when the support block is unloaded.
        if (loading || field_70170_p.field_72995_K || !field_70170_p.func_72899_e(field_146063_b, field_146064_c, field_146062_d))
            return;
        field_70170_p.func_147453_f(field_146063_b, field_146064_c, field_146062_d,
                field_70170_p.func_147439_a(field_146063_b, field_146064_c, field_146062_d));
    }

    @Override
    public void func_82336_g(int rotation) {
        // Rotation is masked to 0..7 and written straight to slot 3, so 9 is stored as 1; the
        // superclass setter is not called.
        func_70096_w().func_75692_b(3, (byte) (rotation & 7));
        notifyComparator();
    }

    @Override
    public void func_82334_a(ItemStack stack) {
        super.func_82334_a(stack);
        notifyComparator();
    }

    @Override
    public boolean func_130002_c(EntityPlayer player) {
        // An empty frame clicked with an empty hand counts as handled and changes nothing.
        if (!player.func_82247_a(field_146063_b, field_146064_c, field_146062_d, face, player.func_70694_bm()))
            return false;
        boolean empty = func_82335_i() == null;
        if (empty && player.func_70694_bm() == null) return true;
        boolean result = super.func_130002_c(player);
        if (!field_70170_p.field_72995_K)
            func_85030_a(empty ? "htgt6:entity.glow_item_frame.add_item" : "htgt6:entity.glow_item_frame.rotate_item", 1.0F, 1.0F);
        return result;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (func_85032_ar() || field_70128_L) return false;
        // These sources remove the frame immediately without the superclass, but still go through
        // the drop logic in func_110128_b.
        if (source.func_94541_c()) {
            if (!field_70170_p.field_72995_K) {
                func_70106_y();
                func_110128_b(source.func_76346_g());
            }
            return true;
        }
        boolean had = func_82335_i() != null;
        boolean result = super.func_70097_a(source, amount);
        // The remove sound plays only when an item was present and the superclass reported
        // success.
        if (result && had && !field_70170_p.field_72995_K)
            func_85030_a("htgt6:entity.glow_item_frame.remove_item", 1.0F, 1.0F);
        return result;
    }

    @Override
    public void func_110128_b(Entity breaker) {
        if (field_70170_p.field_72995_K) return;
        func_146065_b(breaker, true);
        notifyComparator();
        func_85030_a("htgt6:entity.glow_item_frame.break", 1.0F, 1.0F);
    }

    public void func_146065_b(Entity breaker, boolean dropFrame) {
        if (field_70170_p.field_72995_K) return;
        // The copy is taken before the original is detached. For a map item, the "frame-" plus
        // entity-id entry is also removed from its field_76203_h.
        ItemStack displayed = func_82335_i(), copy = displayed == null ? null : displayed.func_77946_l();
        if (displayed != null) {
            if (displayed.func_77973_b() == Items.field_151098_aY) {
                MapData data = Items.field_151098_aY.func_77873_a(displayed, field_70170_p);
                if (data != null) data.field_76203_h.remove("frame-" + func_145782_y());
            }
            displayed.func_82842_a(null);
        }
        boolean creative = breaker instanceof EntityPlayer && ((EntityPlayer) breaker).field_71075_bZ.field_75098_d;
        // Drops are allowed when doEntityDrops is absent or set to true.
        boolean drops = !field_70170_p.func_82736_K().func_82765_e("doEntityDrops") || field_70170_p.func_82736_K().func_82766_b("doEntityDrops");
        if (!creative && drops) {
            if (dropFrame) func_70099_a(new ItemStack(Backport120Content.glowItemFrame), 0.0F);
            if (copy != null && field_70146_Z.nextFloat() < dropChance) {
                copy.func_82842_a(null);
                func_70099_a(copy, 0.0F);
            }
        }
        // Clearing through func_82334_a also runs notifyComparator.
        func_82334_a(null);
    }

    public ItemStack getPickedResult(MovingObjectPosition hit) {
        // Returns a copy of the displayed item, or a new glow frame item when the frame is empty.
        return func_82335_i() == null ? new ItemStack(Backport120Content.glowItemFrame) : func_82335_i().func_77946_l();
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74774_a("Facing", (byte) face);
        tag.func_74776_a("ItemDropChance", dropChance);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        loading = true;
        try {
            super.func_70037_a(tag);
        } finally {
            loading = false;
        }
        // An ItemDropChance entry that passes the func_150297_b check with 99 is clamped to 0..1;
        // otherwise the chance is 1.
        dropChance = tag.func_150297_b("ItemDropChance", 99) ? MathHelper.func_76131_a(tag.func_74760_g("ItemDropChance"), 0.0F, 1.0F) : 1.0F;
        // attach runs after loading is reset, rebuilding position and box from the saved
        // coordinates. A missing Facing entry means 3.
        attach(field_146063_b, field_146064_c, field_146062_d, tag.func_74764_b("Facing") ? tag.func_74771_c("Facing") : 3);
    }

    @Override
    public void writeSpawnData(ByteBuf data) {
        // The order must match readSpawnData: three ints, then one byte. A byte read back above 5
        // falls to face 3 in attach.
        data.writeInt(field_146063_b);
        data.writeInt(field_146064_c);
        data.writeInt(field_146062_d);
        data.writeByte(face);
    }

    @Override
    public void readSpawnData(ByteBuf data) {
        attach(data.readInt(), data.readInt(), data.readInt(), data.readUnsignedByte());
    }
}
