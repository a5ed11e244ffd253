/*
 * Draws a formed precision sawmill each frame as untextured boxes, axles and tubes built through a
 * mesh helper. Clock time spins the rollers and the toothed blade, while saw progress moves the
 * clamp carriages and the carried item. Chips and particles appear only while the saw runs.
 * Translucent side guards come last, with depth writes off.
 */
package com.teltavel.htgt6.client.render;

import com.teltavel.htgt6.common.sawmill.MultiTilePrecisionSawmill;

import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;

import org.lwjgl.opengl.GL11;

public final class PrecisionSawmillRenderer extends TileEntitySpecialRenderer{
private final MachineCargoRenderer cargo=new MachineCargoRenderer();private final MultiblockAnimationClock clock=new MultiblockAnimationClock();
@Override public void func_147500_a(TileEntity tile,double x,double y,double z,float partial){
if(!(tile instanceof MultiTilePrecisionSawmill)||tile.func_145831_w()==null)return;MultiTilePrecisionSawmill mill=(MultiTilePrecisionSawmill)tile;if(!mill.isStructureFormed())return;
double t=clock.sample(tile,MultiblockAnimationClock.frameTime(tile.func_145831_w().func_82737_E(),partial),mill.isSawRunning());
// Light is sampled two blocks above the controller and handed to the mesh.
MachineModelMesh m=new MachineModelMesh(tile.func_145831_w().func_72802_i(tile.field_145851_c,tile.field_145848_d+2,tile.field_145849_e,0));m.material("mining");
// Facing 3, 4 and 5 rotate by 180, 90 and 270 degrees. The final shift drops the model one block,
// so its base sits below the controller.
MultiblockRenderState state=new MultiblockRenderState("mining");try{GL11.glDisable(GL11.GL_TEXTURE_2D);GL11.glTranslated(x+.5,y,z+.5);int f=tile.func_145832_p();GL11.glRotatef(f==3?180:f==4?90:f==5?270:0,0,1,0);GL11.glTranslated(-.5,-1,-.5);
// Eight feet are laid out as two X columns by four Z rows.
final int dark=0x393C37,steel=0xACAEA4,trim=0x6A6E62,cyan=0xA78D49;for(double tx:new double[]{1.05,5.05})for(double tz:new double[]{.25,4.25,8.25,11.75})m.box(tx,.05,tz,tx+.9,.65,tz+.9,dark);
m.box(1.15,.55,.10,5.85,1.95,12.90,dark);
// Each long side gets six panels at 2.12 spacing, each with five louver slats 0.14 apart.
for(int i=0;i<6;i++)for(double gx:new double[]{1.02,5.85}){double z0=.20+i*2.12;m.box(gx,.75,z0,gx+.13,1.78,z0+1.90,trim);for(int louver=0;louver<5;louver++)m.box(gx-.015,.85+louver*.14,z0+.20,gx+.15,.89+louver*.14,z0+1.65,dark);}
m.box(.95,1.94,.08,2.03,2.20,12.92,steel);m.box(4.97,1.94,.08,6.05,2.20,12.92,steel);
// Each rail edge gets 23 stripes, with the even ones in the accent colour.
for(double rx:new double[]{1.10,5.65})for(int i=0;i<23;i++)m.box(rx,2.205,.15+i*.55,rx+.23,2.24,.40+i*.55,i%2==0?0xD3A32D:dark);
m.box(.10,.60,.08,1.12,.98,3.30,dark);m.box(.10,2.02,.08,1.12,2.18,3.30,steel);m.box(.10,1.00,1.04,1.12,2.00,1.98,trim);m.box(.10,1.00,3.02,1.12,2.00,3.30,trim);
for(int side:new int[]{2,6}){m.box(5.70,.65,side-.12,6.98,.98,side+1.12,dark);m.box(5.70,2.02,side-.12,6.98,2.18,side+1.12,steel);m.box(5.70,1.00,side-.12,6.98,2.00,side-.02,trim);m.box(5.70,1.00,side+1.02,6.98,2.00,side+1.12,trim);}
for(double rz:new double[]{.03,12.88}){m.box(1.00,.75,rz,2.98,1.94,rz+.09,trim);m.box(4.02,.75,rz,6.00,1.94,rz+.09,trim);}for(double div:new double[]{2.04,4.78})m.box(div,2.20,.15,div+.16,2.50,12.85,trim);
// 25 rollers 0.515 apart span z 0.30 to 12.66, and each crossbar turns t*12 degrees about X.
for(int i=0;i<25;i++){double bz=.30+i*.515;m.axle(2.20,2.40,bz,2.58,.15,steel);GL11.glPushMatrix();GL11.glTranslated(3.5,2.4,bz);GL11.glRotated(t*12,1,0,0);m.box(-1.29,.14,-.025,1.29,.158,.025,trim);GL11.glPopMatrix();}
// The blade hub at (3.5, 2.95, 6.5) spins at t*24 degrees, twice the roller rate, and is built
// from concentric axles of decreasing radius.
GL11.glPushMatrix();GL11.glTranslated(3.5,2.95,6.5);GL11.glRotated(t*24,1,0,0);m.axle(-.06,0,0,.12,1.24,0x929DA5);m.axle(-.072,0,0,.144,1.02,0x717E89);m.axle(-.08,0,0,.16,.70,0x929DA5);m.axle(-.14,0,0,.28,.24,trim);m.axle(-.18,0,0,.36,.10,dark);
// 36 teeth 10 degrees apart ring the full circle between radius 1.19 and 1.34.
for(int tooth=0;tooth<36;tooth++){GL11.glPushMatrix();GL11.glRotated(tooth*10,1,0,0);m.box(-.075,1.19,-.075,.075,1.34,.075,0xB4BDC4);GL11.glPopMatrix();}
// Six bolts sit at 60-degree steps on radius 0.45.
for(int bolt=0;bolt<6;bolt++){double a=bolt*Math.PI/3;m.axle(-.095,Math.cos(a)*.45,Math.sin(a)*.45,.19,.045,dark);}GL11.glPopMatrix();
m.box(3.45,2.50,7.88,3.55,3.80,8.35,steel);for(double railX:new double[]{1.80,4.95})for(double railZ:new double[]{5.05,8.65}){m.box(railX,2.25,railZ,railX+.25,4.65,railZ+.25,trim);m.box(railX-.04,2.55,railZ-.04,railX+.29,2.70,railZ+.29,steel);}
m.box(2.05,4.35,5.00,4.95,4.85,8.95,dark);for(int s=0;s<5;s++){double ox=s*.10;m.box(1.75+ox,3.90+ox,5.00,1.86+ox,4.42+ox,8.95,trim);m.box(5.14-ox,3.90+ox,5.00,5.25-ox,4.42+ox,8.95,trim);}
for(int pin=0;pin<7;pin++)m.box(2.10+pin*.40,4.36,4.96,2.32+pin*.40,4.55,5.01,pin%2==0?0xD3A32D:dark);
m.tube(4.25,4.85,7.45,.55,.30,.30,steel);m.axle(4.25,5.10,7.45,2.25,.30,steel);m.tube(6.50,1.35,7.45,3.75,.30,.30,steel);for(double craneY:new double[]{1.50,2.50,3.50,4.80})m.tube(6.50,craneY,7.45,.12,.36,.36,trim);m.axle(4.15,5.10,7.45,.35,.36,trim);m.axle(6.25,5.10,7.45,.50,.36,trim);
m.box(4.55,2.52,.50,4.70,2.83,12.50,steel);for(double bz:new double[]{2.20,10.30}){for(double clampX:new double[]{2.05,4.75}){m.box(clampX,2.45,bz,clampX+.20,3.22,bz+.30,trim);m.box(clampX-.03,2.70,bz-.03,clampX+.23,3.05,bz,cyan);}m.axle(2.25,3.05,bz+.15,2.50,.13,steel);}
// The carriages slide from z 1 at progress 0 to z 10 at progress 1.
double sled=1+mill.getSawProgress(partial)*9;for(double carriageX:new double[]{2.06,4.75}){m.box(carriageX,2.40,sled,carriageX+.20,3.10,sled+.35,trim);m.box(carriageX-.04,2.65,sled-.03,carriageX+.24,2.95,sled,cyan);}
if(mill.hasSawCharge()){double p=mill.getSawProgress(partial);if(p<.5)cargo.drawStack(mill,mill.getCurrentRecipeItemInputForRender(0),3.5,2.56,1+p*10.5,.22);else cargo.drawStack(mill,mill.getCurrentRecipePrimaryOutputForRender(),3.5,2.56,6.8+(p-.5)*10.2,.22);}
m.box(5.90,.55,5.75,6.90,.70,7.15,trim);m.box(6.75,.70,5.75,6.90,.97,7.15,steel);m.box(5.90,.70,5.75,6.75,.97,5.88,steel);m.box(5.90,.70,7.02,6.75,.97,7.15,steel);m.box(6.90,.71,6.20,6.97,.83,6.70,dark);
// Eight chips fall through a 0.35 band, only while the saw runs and is not cutting crystal.
if(mill.isSawRunning()&&!mill.isCuttingCrystal())for(int i=0;i<8;i++){double y2=1.10-((t*.04+i*.09)%.35);m.box(6.10+i*.07,y2,6.20,6.15+i*.07,y2+.04,6.25,0xC3924A);}
m.socket(.5,1.5,0,180,"mining");m.socket(3.5,1.5,0,180,"mining");m.socket(0,1.5,2.5,-90,"mining");m.socket(7,1.5,2.5,90,"mining");m.socket(7,1.5,6.5,90,"mining");m.socket(3.5,1.5,13,0,"mining");
if(mill.isSawRunning())for(int i=0;i<22;i++){double progress=(t*.075+i*.61803398875)%1;double spreadX=(i%7-3)*.085;double particleX=3.5+spreadX+progress*(i%2==0?1.4:-1.4);double particleY=3.2+progress*1.05-progress*progress*2.2;double particleZ=6.6+progress*(1.3+(i%5)*.15);GL11.glPushMatrix();GL11.glTranslated(particleX,particleY,particleZ);GL11.glRotated(progress*540+i*37,1,1,0);m.box(-.035,-.018,-.065,.035,.018,.065,mill.isCuttingCrystal()?(i%3==0?0xF1D58F:0xB8D9E4):(i%3==0?0xD4AD6A:0xA87B43));GL11.glPopMatrix();}
for(int pipeRack=0;pipeRack<6;pipeRack++)for(double rackX:new double[]{1.00,5.97}){double zPos=.35+pipeRack*2.08;for(double rackY:new double[]{.88,1.52})m.box(rackX-.025,rackY,zPos,rackX+.025,rackY+.18,zPos+.22,steel);m.box(rackX-.03,1.15,zPos+1.45,rackX+.03,1.28,zPos+1.72,dark);}
for(double bz:new double[]{5.20,8.60})m.bolts(2.15,4.40,bz,4.75,4.65,steel);
// Guard panes are drawn at alpha 0.25 with depth writes off so they do not block each other, then
// depth writes are restored.
m.engineeringDetails(21);GL11.glDepthMask(false);m.box(1.79,2.70,5.32,1.82,3.93,8.62,0xB3B4A6,.25f);m.box(5.18,2.70,5.32,5.21,3.93,8.62,0xB3B4A6,.25f);GL11.glDepthMask(true);
}finally{state.close();}}}
