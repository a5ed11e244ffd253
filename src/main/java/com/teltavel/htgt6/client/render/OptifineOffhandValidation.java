/*
 * Scripts an in-game check of offhand dynamic lighting. From the main menu it creates a creative
 * world, and the server tick builds a closed room, places the player and applies the offhand state
 * for the current phase. The render tick waits until the client sees that state and has settled,
 * reads light values from DynamicLights by reflection, then saves a screenshot and a result line.
 * Phases run empty, torch, empty, and after the last the results go to a file and the client
 * exits. requested and applied cross between the render and server tick threads.
 */
package com.teltavel.htgt6.client.render;

import com.teltavel.htgt6.client.menu.GuiHTGT6MainMenu;
import com.teltavel.htgt6.minecraft1202.Module.Events.Combat.OffhandHooks;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.OffhandSystem;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ScreenShotHelper;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.WorldType;

public final class OptifineOffhandValidation{
private final String worldName="HTGT6-Offhand-light-"+System.currentTimeMillis();
/**
 * Phase asked for by the render tick and phase last applied by the server tick; -1 forces the
 * first apply.
 */
private volatile int requested,applied=-1;
private boolean launched,roomReady,finished;
private int frames;
private final StringBuilder results=new StringBuilder();
@SubscribeEvent public void client(TickEvent.ClientTickEvent e){
// launched ensures the world is created once.
if(e.phase!=TickEvent.Phase.END||launched)return;
Minecraft mc=Minecraft.func_71410_x();
if(!(mc.field_71462_r instanceof GuiMainMenu)&&!(mc.field_71462_r instanceof GuiHTGT6MainMenu))return;
launched=true;mc.field_71474_y.field_82881_y=false;mc.field_71474_y.field_74333_Y=0;
WorldSettings s=new WorldSettings(20261022L,WorldSettings.GameType.CREATIVE,false,false,WorldType.field_77138_c);
s.func_77166_b();mc.func_71371_a(worldName,worldName,s);
}
@SubscribeEvent public void server(TickEvent.WorldTickEvent e){
if(e.phase!=TickEvent.Phase.END||e.world.field_72995_K||finished||!worldName.equals(e.world.func_72912_H().func_76065_j())||e.world.field_73010_i.isEmpty())return;
EntityPlayerMP p=(EntityPlayerMP)e.world.field_73010_i.get(0);
if(!roomReady){
e.world.func_82736_K().func_82764_b("doDaylightCycle","false");e.world.func_82736_K().func_82764_b("doMobSpawning","false");e.world.func_72877_b(18000);
// Encloses a 17x17x9 room: cells on any face of x,z in -8..8 and y 79..87 get one block, and inner
// cells are emptied.
for(int x=-8;x<=8;x++)for(int z=-8;z<=8;z++)for(int y=79;y<=87;y++)e.world.func_147465_d(x,y,z,x==-8||x==8||z==-8||z==8||y==79||y==87?Blocks.field_150348_b:Blocks.field_150350_a,0,2);
// Emptying the hotbar with slot 0 selected keeps the main hand empty, as the render check demands.
p.field_71135_a.func_147364_a(.5,80,.5,0,25);p.field_71071_by.field_70461_c=0;for(int i=0;i<9;i++)p.field_71071_by.field_70462_a[i]=null;roomReady=true;
}
int target=requested;
// Applies only on a phase change, then syncs so the client receives the new offhand.
if(applied!=target){OffhandHooks.setOffhand(p,target==1?new ItemStack(Blocks.field_150478_aa):null);p.field_71071_by.func_70296_d();OffhandSystem.sync(p);applied=target;}
}
@SubscribeEvent public void render(TickEvent.RenderTickEvent e){
if(e.phase!=TickEvent.Phase.END||finished||applied!=requested)return;
Minecraft mc=Minecraft.func_71410_x();
// y below 79 means the player has not yet reached the room.
if(mc.field_71441_e==null||mc.field_71439_g==null||mc.field_71462_r!=null||mc.field_71439_g.field_70163_u<79)return;
boolean expected=requested==1;
ItemStack offhand=OffhandHooks.getOffhand(mc.field_71439_g);
// Frames count only after the client's offhand matches the phase, and measuring waits for 160 of
// them.
if(expected!=(offhand!=null))return;
if(++frames<160)return;
try{
if(mc.field_71439_g.func_70694_bm()!=null)throw new IllegalStateException("Main hand must be empty");
Class<?> dl=Class.forName("DynamicLights");
int entity=((Number)dl.getMethod("getLightLevel",Entity.class).invoke(null,mc.field_71439_g)).intValue();
double world=((Number)dl.getMethod("getLightLevel",int.class,int.class,int.class).invoke(null,0,81,2)).doubleValue();
int combined=((Number)dl.getMethod("getCombinedLight",int.class,int.class,int.class,int.class).invoke(null,0,81,2,0)).intValue();
// With the torch, entity light must be 14 and the light at (0,81,2) nonzero; in empty phases all
// three must be zero.
if(expected?(entity!=14||world<=0||combined==0):(entity!=0||world!=0||combined!=0))throw new IllegalStateException("Unexpected light: phase="+requested+", entity="+entity+", nearby="+world+", packed="+combined);
String label=requested==0?"empty-before":requested==1?"offhand-torch":"empty-after";
ScreenShotHelper.func_148259_a(mc.field_71412_D,"offhand-light-"+label+".png",mc.field_71443_c,mc.field_71440_d,mc.func_147110_a());
results.append(label).append(": main=empty, entityLight=").append(entity).append(", worldLight=").append(world).append(", combinedLight=").append(combined).append('\n');
// Phases 0 and 1 advance and restart the frame count, and phase 2 finishes.
if(requested<2){frames=0;requested++;return;}
finished=true;Files.write(new File(mc.field_71412_D,"htgt6-offhand-light-validation.txt").toPath(),("PASS: OptiFine E7, server-synced offhand, real rendered world\n"+results).getBytes(StandardCharsets.UTF_8));mc.func_71403_a(null);mc.func_71400_g();
}catch(Exception ex){throw new IllegalStateException("OptiFine offhand in-game check failed",ex);}
}
}
