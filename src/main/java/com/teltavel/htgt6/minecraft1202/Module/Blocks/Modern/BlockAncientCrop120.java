/*
 * Two ancient crops share this block class. The pitcher grows through stages 0 to 4 and is two
 * blocks tall from stage 3. The torchflower crop has stages 0 and 1 and is swapped for the
 * finished torchflower block at stage 2. Metadata holds the stage in its low three bits, and bit 8
 * marks a pitcher's upper half. Random ticks and bone meal both go through grow, which works from
 * the lower half.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.SnifferContent120;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockCrops;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;

public final class BlockAncientCrop120 extends BlockCrops {
	private final boolean pitcher;
	public BlockAncientCrop120(boolean pitcher) {
		this.pitcher=pitcher;
		func_149663_c("backport_1_20."+(pitcher?"pitcher_crop":"torchflower_crop"));
		func_149658_d("htgt6:1_20_backport/"+(pitcher?"pitcher_crop_side":"torchflower_crop_stage0"));
	}
	@Override @SideOnly(Side.CLIENT) public void func_149651_a(IIconRegister r){field_149761_L=r.func_94245_a(func_149641_N());}
	@Override @SideOnly(Side.CLIENT) public IIcon func_149691_a(int s,int m){return field_149761_L;}
	@Override public int func_149645_b(){return Backport120Content.getJsonRenderId();}
	/**
	 * Returns the y of the lower half: one below when bit 8 marks this as an upper half, otherwise
	 * y itself.
	 */
	private int lower(World w,int x,int y,int z){return(w.func_72805_g(x,y,z)&8)!=0?y-1:y;}
	/**
	 * An upper half stays only on a lower half of this crop at stage 3 or more. Any other part
	 * needs farmland below, plus light of 8 or more or a view of the sky.
	 */
	@Override public boolean func_149718_j(World w,int x,int y,int z){int m=w.func_72805_g(x,y,z);if(pitcher&&(m&8)!=0)return w.func_147439_a(x,y-1,z)==this&&(w.func_72805_g(x,y-1,z)&7)>=3;return w.func_147439_a(x,y-1,z)==Blocks.field_150458_ak&&(w.func_72957_l(x,y,z)>=8||w.func_72937_j(x,y,z));}
	/**
	 * Only pitcher stages 3 and 4 need space: the block above must be air or already this crop's
	 * upper half.
	 */
	private boolean room(World w,int x,int y,int z,int age){return !pitcher||age<3||w.func_147437_c(x,y+1,z)||w.func_147439_a(x,y+1,z)==this&&(w.func_72805_g(x,y+1,z)&8)!=0;}
	/**
	 * Pitcher 2 to 3: the lower half becomes meta 3 and the upper half is placed with 3|8 = 11. At
	 * 4 the upper half is rewritten with 12. Torchflower 1 to 2 returns whether the torchflower
	 * block was placed.
	 */
	public boolean grow(World w,int x,int y,int z){y=lower(w,x,y,z);if(w.func_147439_a(x,y,z)!=this)return false;int age=w.func_72805_g(x,y,z)&7,max=pitcher?4:2;if(age>=max||!func_149718_j(w,x,y,z)||!room(w,x,y,z,age+1))return false;if(!pitcher&&age+1==2)return w.func_147465_d(x,y,z,SnifferContent120.torchflower,0,3);w.func_72921_c(x,y,z,age+1,2);if(pitcher&&age+1>=3)w.func_147465_d(x,y+1,z,this,(age+1)|8,3);return true;}
	/**
	 * Upper halves return at once, so only the lower half grows. Growth needs light of 9 one block
	 * up; the torchflower also passes only 2 in 3 times. Growth factor 4 gives 25/4 = 6.25, which
	 * truncates to 6, so nextInt(7) grows 1 tick in 7.
	 */
	@Override public void func_149674_a(World w,int x,int y,int z,Random r){if(w.field_72995_K||(w.func_72805_g(x,y,z)&8)!=0)return;if(!func_149718_j(w,x,y,z)){func_149697_b(w,x,y,z,w.func_72805_g(x,y,z),0);w.func_147468_f(x,y,z);return;}if(w.func_72957_l(x,y+1,z)>=9&&(pitcher||r.nextInt(3)!=0)&&r.nextInt((int)(25F/growth(w,x,y,z))+1)==0)grow(w,x,y,z);}
	/**
	 * Starts at 1. Farmland directly below adds 1, or 3 if its meta is above 0, and each of the
	 * other eight farmland blocks adds a quarter of that. Nine wet farmland give 1 + 3 + 8 × 0.75
	 * = 10. The total is halved when the same crop sits diagonally or on both axes.
	 */
	private float growth(World w,int x,int y,int z){float f=1;for(int dx=-1;dx<=1;dx++)for(int dz=-1;dz<=1;dz++)if(w.func_147439_a(x+dx,y-1,z+dz)==Blocks.field_150458_ak){float v=w.func_72805_g(x+dx,y-1,z+dz)>0?3:1;f+=dx==0&&dz==0?v:v/4F;}boolean axisX=w.func_147439_a(x-1,y,z)==this||w.func_147439_a(x+1,y,z)==this,axisZ=w.func_147439_a(x,y,z-1)==this||w.func_147439_a(x,y,z+1)==this;if((axisX&&axisZ)||w.func_147439_a(x-1,y,z-1)==this||w.func_147439_a(x+1,y,z-1)==this||w.func_147439_a(x-1,y,z+1)==this||w.func_147439_a(x+1,y,z+1)==this)f/=2F;return f;}
	@Override public boolean func_149851_a(World w,int x,int y,int z,boolean c){y=lower(w,x,y,z);int age=w.func_72805_g(x,y,z)&7;return age<(pitcher?4:2)&&room(w,x,y,z,age+1);}
	@Override public boolean func_149852_a(World w,Random r,int x,int y,int z){return true;}
	@Override public void func_149853_b(World w,Random r,int x,int y,int z){grow(w,x,y,z);}
	/**
	 * An upper half drops nothing, so a broken pitcher yields one item: the plant at stage 4, else
	 * the pod.
	 */
	@Override public ArrayList<ItemStack>getDrops(World w,int x,int y,int z,int m,int f){ArrayList<ItemStack>list=new ArrayList<ItemStack>();if((m&8)==0)list.add(new ItemStack(pitcher&&(m&7)>=4?Item.func_150898_a(SnifferContent120.pitcherPlant):pitcher?SnifferContent120.pitcherPod:SnifferContent120.torchflowerSeeds));return list;}
	/**
	 * A lower pitcher half at stage 3 or more with no upper half is also removed. Drops happen
	 * only on the server.
	 */
	@Override public void func_149695_a(World w,int x,int y,int z,Block b){int m=w.func_72805_g(x,y,z);if(!func_149718_j(w,x,y,z)){if(!w.field_72995_K)func_149697_b(w,x,y,z,m,0);w.func_147468_f(x,y,z);}else if(pitcher&&(m&8)==0&&(m&7)>=3&&w.func_147439_a(x,y+1,z)!=this){if(!w.field_72995_K)func_149697_b(w,x,y,z,m,0);w.func_147468_f(x,y,z);}}
	/**
	 * In creative mode, breaking the upper half clears the lower half to air, so it leaves no
	 * drop.
	 */
	@Override public void func_149681_a(World w,int x,int y,int z,int m,EntityPlayer p){if(p.field_71075_bZ.field_75098_d&&pitcher&&(m&8)!=0&&w.func_147439_a(x,y-1,z)==this)w.func_147468_f(x,y-1,z);super.func_149681_a(w,x,y,z,m,p);}
	@Override public Item func_149694_d(World w,int x,int y,int z){return pitcher?SnifferContent120.pitcherPod:SnifferContent120.torchflowerSeeds;}
}
