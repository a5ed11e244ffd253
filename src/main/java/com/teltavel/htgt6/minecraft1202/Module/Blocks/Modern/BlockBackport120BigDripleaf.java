/*
 * The big dripleaf head comes as two block instances, a dry one and a waterlogged one, and
 * waterlogging swaps between them. Metadata holds facing in bits 0–1 and tilt in bits 2–3 (0
 * level, 1 unstable, 2 partial, 3 full). Entities and arrows start a tilt, and scheduled ticks
 * step it on and back to level. Redstone power holds the leaf level. Bone meal turns this block
 * into a stem and places a new head above.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.ShapeWater116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.IGrowable;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public final class BlockBackport120BigDripleaf extends BlockWaterPlant117 implements IGrowable {
	private final boolean wet;
	public BlockBackport120BigDripleaf(){this(false);}
	/**
	 * The wet variant stays out of the creative tab. The leaf bounds run from 11/16 to 15/16 in
	 * height.
	 */
	public BlockBackport120BigDripleaf(boolean wet){super(Material.field_151585_k,0);this.wet=wet;func_149663_c("backport_1_20.big_dripleaf");func_149658_d("htgt6:1_20_backport/big_dripleaf_top");func_149711_c(.1F);func_149752_b(Backport120Content.legacyResistance(.1F));func_149672_a(field_149779_h);if(!wet)func_149647_a(CreativeTabs.field_78031_c);func_149676_a(0,.6875F,0,1,.9375F,1);}
	@Override public boolean isWaterlogged(IBlockAccess w,int x,int y,int z){return wet;}
	/**
	 * Swaps to the other variant and keeps the metadata. It returns false when nothing would
	 * change.
	 */
	@Override public boolean setWaterlogged(World w,int x,int y,int z,boolean value){return !w.field_72995_K&&w.func_147439_a(x,y,z)==this&&value!=wet&&w.func_147465_d(x,y,z,value?Backport120Content.bigDripleafWet:Backport120Content.bigDripleaf,w.func_72805_g(x,y,z),3);}
	@Override public ItemStack getPickBlock(MovingObjectPosition o,World w,int x,int y,int z){return new ItemStack(Backport120Content.bigDripleaf);}
	@Override public boolean func_149742_c(World w,int x,int y,int z){Block below=w.func_147439_a(x,y-1,z);return super.func_149742_c(w,x,y,z)&&(below==Backport120Content.bigDripleafStem||BlockBackport120SmallDripleaf.isSoil(below));}
	/**
	 * state(2, 3) = 2 | 12 = 14, and tilt(14) = 3 while facing(14) = 2.
	 */
	static int facing(int m){return m&3;} static int tilt(int m){return m>>>2&3;} static int state(int f,int t){return f&3|(t&3)<<2;}
	@Override public int func_149645_b(){return Backport120Content.getJsonRenderId();} @Override public boolean func_149662_c(){return false;} @Override public boolean func_149686_d(){return false;}
	/**
	 * Yaw 90 gives 90 × 4 / 360 + 0.5 = 1.5, which floors to facing 1.
	 */
	@Override public void func_149689_a(World w,int x,int y,int z,EntityLivingBase e,ItemStack s){int f=MathHelper.func_76128_c(e.field_70177_z*4/360+.5)&3;w.func_72921_c(x,y,z,state(f,0),2);}
	/**
	 * A full tilt has no collision. A partial tilt lowers the top from 15/16 to 13/16.
	 */
	@Override public AxisAlignedBB func_149668_a(World w,int x,int y,int z){int t=tilt(w.func_72805_g(x,y,z));if(t==3)return null;return AxisAlignedBB.func_72330_a(x,y+.6875,z,x+1,y+(t==2?13D:15D)/16D,z+1);}
	/**
	 * Returns early if the tilt is unchanged or the write fails. Sounds play only for level and
	 * for tilts 2 and 3. Any tilt schedules its next step in 10 ticks, or 100 for a full tilt.
	 */
	private void setTilt(World w,int x,int y,int z,int next){int m=w.func_72805_g(x,y,z);if(tilt(m)==next||!w.func_72921_c(x,y,z,state(facing(m),next),3))return;if(next==0||next>=2)w.func_72908_a(x+.5,y+.5,z+.5,next==0?"htgt6:block.big_dripleaf.tilt_up":"htgt6:block.big_dripleaf.tilt_down",1,.8F+w.field_73012_v.nextFloat()*.4F);if(next!=0)w.func_147464_a(x,y,z,this,next==3?100:10);}
	/**
	 * Powered leaves ignore entities. An arrow tilts the leaf fully; a grounded entity above the
	 * leaf top only tips a level leaf.
	 */
	@Override public void func_149670_a(World w,int x,int y,int z,Entity e){if(w.field_72995_K||w.func_72864_z(x,y,z))return;if(e instanceof EntityArrow)setTilt(w,x,y,z,3);else if(tilt(w.func_72805_g(x,y,z))==0&&e.field_70122_E&&e.field_70121_D.field_72338_b>y+.6875)setTilt(w,x,y,z,1);}
	/**
	 * Power snaps the leaf level. Otherwise tilt steps 1 to 2 to 3 to 0.
	 */
	@Override public void func_149674_a(World w,int x,int y,int z,Random r){if(w.field_72995_K)return;int t=tilt(w.func_72805_g(x,y,z));if(w.func_72864_z(x,y,z))setTilt(w,x,y,z,0);else if(t!=0)setTilt(w,x,y,z,t==3?0:t+1);}
	/**
	 * With neither stem nor soil below, the leaf drops only if ShapeWater116.remove succeeds.
	 */
	@Override public void func_149695_a(World w,int x,int y,int z,Block b){if(w.field_72995_K)return;if(w.func_72864_z(x,y,z))setTilt(w,x,y,z,0);Block below=w.func_147439_a(x,y-1,z);if(below!=Backport120Content.bigDripleafStem&&!BlockBackport120SmallDripleaf.isSoil(below)&&ShapeWater116.remove(w,x,y,z,wet))func_149697_b(w,x,y,z,0,0);}
	/**
	 * Bone meal needs y + 1 below the world height and room above.
	 */
	@Override public boolean func_149851_a(World w,int x,int y,int z,boolean c){return y+1<w.func_72800_K()&&room(w,x,y+1,z);} @Override public boolean func_149852_a(World w,Random r,int x,int y,int z){return true;}
	/**
	 * The head above is wet when water is already there. The stem keeps the facing and adds 4 when
	 * this block was wet. If the stem cannot be placed, the old block above is restored.
	 * Neighbours are notified only after both changes.
	 */
	@Override public void func_149853_b(World w,Random r,int x,int y,int z){if(w.field_72995_K||!room(w,x,y+1,z))return;int m=w.func_72805_g(x,y,z),f=facing(m);Block oldA=w.func_147439_a(x,y+1,z);int oldMeta=w.func_72805_g(x,y+1,z);boolean wetA=ShapeWater116.present(w,x,y+1,z);Block head=wetA?Backport120Content.bigDripleafWet:Backport120Content.bigDripleaf;if(!w.func_147465_d(x,y+1,z,head,state(f,0),2))return;if(!w.func_147465_d(x,y,z,Backport120Content.bigDripleafStem,f|(wet?4:0),2)){w.func_147465_d(x,y+1,z,oldA,oldMeta,2);return;}w.func_147459_d(x,y,z,Backport120Content.bigDripleafStem);w.func_147459_d(x,y+1,z,head);}
	/**
	 * Both variants drop the dry item.
	 */
	@Override public Item func_149650_a(int m,Random r,int f){return Item.func_150898_a(Backport120Content.bigDripleaf);}
}
