/*
 * A redstone button that can sit on any face of a solid block. Its orientation is kept in a tile
 * entity, and only the pressed state is kept in metadata bit 0. Placement briefly stores the
 * clicked side in metadata; onBlockPlacedBy then turns it into a face and facing, saves them to
 * the tile and clears the metadata. A press by hand, or by an arrow for wooden buttons, sets the
 * bit, updates neighbours and the support block, and plays a sound. A tick scheduled pressTicks
 * later then releases the button or rechecks for arrows.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.BuildingSounds116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.NetherWoodMaterial116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public final class BlockBackport120Button extends BlockContainer {
    /**
     * Delay in ticks between a press and its scheduled release or arrow recheck: 30 for wooden
     * buttons, 20 otherwise.
     */
    private final int pressTicks;
    private final boolean wooden;
    /**
     * Nether wood buttons use their own on/off click sounds at full volume instead of the generic
     * wooden click.
     */
    private final boolean netherWood;

    public BlockBackport120Button(String name, String texture) {
        this(name, texture, true);
    }

    public BlockBackport120Button(String name, String texture, boolean wooden) {
        super(Material.field_151594_q);
        this.wooden = wooden;
        this.netherWood = wooden && NetherWoodMaterial116.matches(name);
        this.pressTicks = wooden ? 30 : 20;
        func_149663_c("backport_1_20." + name);
        func_149658_d("htgt6:1_20_backport/" + texture);
        func_149711_c(0.5F);
        func_149752_b(Backport120Content.legacyResistance(0.5F));
        func_149672_a(wooden ? Block.field_149766_f : BuildingSounds116.STONE);
        if (!wooden) setHarvestLevel("pickaxe", 0);
        func_149647_a(CreativeTabs.field_78028_d);
        func_149675_a(false);
    }

    public TileEntity func_149915_a(World world, int metadata) {
        return new TileEntityBackport120Button();
    }

    public int func_149645_b() {
        return Backport120Content.getJsonRenderId();
    }

    public boolean func_149662_c() {
        return false;
    }

    public boolean func_149686_d() {
        return false;
    }

    public int func_149738_a(World world) {
        return pressTicks;
    }

    public boolean func_149744_f() {
        return true;
    }

    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        return null;
    }

    public boolean func_149707_d(World world, int x, int y, int z, int side) {
        // side is the clicked face, and the block one step against that direction must be solid on
        // that face. Example: side 1 (top) checks that the block below is solid on its upper side.
        ForgeDirection outward = ForgeDirection.getOrientation(side);
        return world.isSideSolid(x - outward.offsetX, y - outward.offsetY, z - outward.offsetZ, outward);
    }

    public boolean func_149742_c(World world, int x, int y, int z) {
        for (int side = 0; side < 6; side++)
            if (this.func_149707_d(world, x, y, z, side)) return true;
        return false;
    }

    public int func_149660_a(World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ, int metadata) {
        // Temporarily encodes the clicked side above the pressed bit (side 4 gives 8), so
        // onBlockPlacedBy can read it back with >> 1.
        return side << 1;
    }

    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        int side = world.func_72805_g(x, y, z) >> 1;
        // face 2 hangs from a ceiling (bottom side 0 clicked), face 1 stands on a floor (side 1),
        // and face 0 is on a wall.
        int face = side == 0 ? 2 : side == 1 ? 1 : 0;
        // Wall sides 2, 3, 4 and 5 map to facings 2, 0, 1 and 3, the inverse of supportSide's
        // table. Floor and ceiling buttons take the placer's yaw rounded to a quarter turn; for
        // example, yaw 90 gives floor(1.5) = 1.
        int facing = side >= 2 ? (new int[]{0, 0, 2, 0, 1, 3})[side]
                : MathHelper.func_76128_c(placer.field_70177_z * 4.0F / 360.0F + 0.5) & 3;
        TileEntity tile = world.func_147438_o(x, y, z);
        if (tile instanceof TileEntityBackport120Button) ((TileEntityBackport120Button) tile).setOrientation(face, facing);
        // Metadata is reset to 0 (unpressed) with flag 2, so from here on the orientation lives
        // only in the tile entity.
        world.func_72921_c(x, y, z, 0, 2);
    }

    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        // A click on an already pressed button is consumed without restarting the timer.
        if ((world.func_72805_g(x, y, z) & 1) != 0) return true;
        if (world.field_72995_K) return true;
        setPressed(world, x, y, z, true);
        world.func_147464_a(x, y, z, this, pressTicks);
        return true;
    }

    public void func_149670_a(World world, int x, int y, int z, Entity entity) {
        // Only unpressed wooden buttons react to a touching arrow; updateArrowState then checks
        // whether the arrow is really inside the bounds.
        if (!wooden || world.field_72995_K || (world.func_72805_g(x, y, z) & 1) != 0 || !(entity instanceof EntityArrow)) return;
        updateArrowState(world, x, y, z);
    }

    public void func_149674_a(World world, int x, int y, int z, Random random) {
        // Stone buttons simply release, while wooden ones stay pressed as long as an arrow remains
        // inside their bounds.
        if (world.field_72995_K || (world.func_72805_g(x, y, z) & 1) == 0) return;
        if (wooden) updateArrowState(world, x, y, z);
        else setPressed(world, x, y, z, false);
    }

    public void func_149695_a(World world, int x, int y, int z, Block neighbor) {
        if (world.field_72995_K) return;
        TileEntityBackport120Button tile = tile(world, x, y, z);
        // Without a tile the support side cannot be determined, so the button is left in place.
        if (tile == null || hasSupport(world, x, y, z, tile)) return;
        this.func_149697_b(world, x, y, z, 0, 0);
        world.func_147468_f(x, y, z);
    }

    public int func_149709_b(IBlockAccess world, int x, int y, int z, int side) {
        // Weak power is 15 toward every side while pressed.
        return (world.func_72805_g(x, y, z) & 1) != 0 ? 15 : 0;
    }

    public int func_149748_c(IBlockAccess world, int x, int y, int z, int side) {
        if ((world.func_72805_g(x, y, z) & 1) == 0) return 0;
        TileEntityBackport120Button tile = tile(world, x, y, z);
        // Strong power is given only for the side supportSide reports, and only while pressed.
        return tile != null && side == supportSide(tile) ? 15 : 0;
    }

    public void func_149719_a(IBlockAccess world, int x, int y, int z) {
        TileEntityBackport120Button tile = tile(world, x, y, z);
        // With no tile, falls back to a wall button with facing 2.
        this.setButtonBounds(tile == null ? 0 : tile.getFace(), tile == null ? 2 : tile.getFacing(), (world.func_72805_g(x, y, z) & 1) != 0);
    }

    /**
     * Refreshes the bounds for the current state and turns them into a world-space box. Any arrow
     * inside keeps the button pressed and reschedules the check; an empty box releases it. Because
     * pressed bounds are thinner, the test uses the pressed depth once the button is down.
     */
    private void updateArrowState(World world, int x, int y, int z) {
        func_149719_a(world, x, y, z);
        AxisAlignedBB box = AxisAlignedBB.func_72330_a(x + field_149759_B, y + field_149760_C, z + field_149754_D,
                x + field_149755_E, y + field_149756_F, z + field_149757_G);
        List arrows = world.func_72872_a(EntityArrow.class, box);
        boolean pressed = !arrows.isEmpty();
        boolean wasPressed = (world.func_72805_g(x, y, z) & 1) != 0;
        if (pressed != wasPressed) setPressed(world, x, y, z, pressed);
        if (pressed) world.func_147464_a(x, y, z, this, pressTicks);
    }

    private void setPressed(World world, int x, int y, int z, boolean pressed) {
        // Returns early when the metadata write fails or changes nothing, which skips the
        // re-render, the neighbour updates and the sound.
        if (!world.func_72921_c(x, y, z, pressed ? 1 : 0, 3)) return;
        world.func_147458_c(x, y, z, x, y, z);
        world.func_147459_d(x, y, z, this);
        TileEntityBackport120Button tile = tile(world, x, y, z);
        if (tile != null) {
            int side = supportSide(tile);
            ForgeDirection direction = ForgeDirection.getOrientation(side);
            // The block the button is attached to is also notified, so power passed through it
            // updates.
            world.func_147459_d(x - direction.offsetX, y - direction.offsetY, z - direction.offsetZ, this);
        }
        // Non-nether wooden buttons use the generic click at volume 0.3, with pitch 0.6 on press
        // and 0.5 on release. All others use their own on/off sounds at volume and pitch 1.
        world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D,
                netherWood ? "htgt6:block.nether_wood_button.click_" + (pressed ? "on" : "off")
                        : wooden ? "random.click" : (pressed ? "htgt6:block.stone_button.click_on" : "htgt6:block.stone_button.click_off"),
                wooden && !netherWood ? 0.3F : 1.0F, wooden && !netherWood ? (pressed ? 0.6F : 0.5F) : 1.0F);
    }

    public void func_149749_a(World world, int x, int y, int z, Block block, int metadata) {
        // A button broken while pressed notifies its neighbours and its support block so their
        // power drops. The tile is read before super, because BlockContainer's breakBlock removes
        // the tile entity.
        if (!world.field_72995_K && (metadata & 1) != 0) {
            world.func_147459_d(x, y, z, this);
            TileEntityBackport120Button orientation = tile(world, x, y, z);
            if (orientation != null) {
                ForgeDirection outward = ForgeDirection.getOrientation(supportSide(orientation));
                world.func_147459_d(x - outward.offsetX, y - outward.offsetY, z - outward.offsetZ, this);
            }
        }
        super.func_149749_a(world, x, y, z, block, metadata);
    }

    private static boolean hasSupport(World world, int x, int y, int z, TileEntityBackport120Button tile) {
        int side = supportSide(tile);
        ForgeDirection outward = ForgeDirection.getOrientation(side);
        return world.isSideSolid(x - outward.offsetX, y - outward.offsetY, z - outward.offsetZ, outward);
    }

    /**
     * Maps the stored orientation to the side pointing out of the support block: floor gives 1
     * (up), ceiling gives 0 (down), and wall facings 0, 1, 2 and 3 give sides 3, 4, 2 and 5.
     */
    private static int supportSide(TileEntityBackport120Button tile) {
        if (tile.getFace() == 1) return 1;
        if (tile.getFace() == 2) return 0;
        return (new int[]{3, 4, 2, 5})[tile.getFacing() & 3];
    }

    private void setButtonBounds(int face, int facing, boolean pressed) {
        // The button is 2/16 deep (1/16 when pressed), 6/16 long over the edge range and 4/16 wide
        // over the centre range, and sits flush against the support face.
        float depth = pressed ? 0.0625F : 0.125F;
        float edgeMin = 0.3125F;
        float edgeMax = 0.6875F;
        float centerMin = 0.375F;
        float centerMax = 0.625F;
        if (face == 1) {
            // On floors and ceilings, even facings run the long side along X and odd facings along
            // Z.
            if ((facing & 1) == 0) this.func_149676_a(edgeMin, 0.0F, centerMin, edgeMax, depth, centerMax);
            else this.func_149676_a(centerMin, 0.0F, edgeMin, centerMax, depth, edgeMax);
        } else if (face == 2) {
            if ((facing & 1) == 0) this.func_149676_a(edgeMin, 1.0F - depth, centerMin, edgeMax, 1.0F, centerMax);
            else this.func_149676_a(centerMin, 1.0F - depth, edgeMin, centerMax, 1.0F, edgeMax);
        } else if (facing == 0) this.func_149676_a(edgeMin, centerMin, 0.0F, edgeMax, centerMax, depth);
        else if (facing == 2) this.func_149676_a(edgeMin, centerMin, 1.0F - depth, edgeMax, centerMax, 1.0F);
        else if (facing == 1) this.func_149676_a(1.0F - depth, centerMin, edgeMin, 1.0F, centerMax, edgeMax);
        else this.func_149676_a(0.0F, centerMin, edgeMin, depth, centerMax, edgeMax);
    }

    /**
     * Returns null when the tile is missing or of another type, so every caller checks for null.
     */
    private static TileEntityBackport120Button tile(IBlockAccess world, int x, int y, int z) {
        TileEntity tile = world.func_147438_o(x, y, z);
        return tile instanceof TileEntityBackport120Button ? (TileEntityBackport120Button) tile : null;
    }
}
