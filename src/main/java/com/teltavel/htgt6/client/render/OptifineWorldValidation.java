/*
 * Confirms once per loaded world, after 200 rendered frames, that the OptiFine render setup
 * matches what the mod expects. It checks for a static profile marker on the settings class,
 * non-threaded chunk loading, and a render section count equal to the transformer's. A pass is
 * logged, and in smoke mode it is written to a file before the client exits. A failure is logged
 * and rethrown from the render tick. In smoke mode the client tick also starts a fresh creative
 * world from the main menu.
 */
package com.teltavel.htgt6.client.render;

import com.teltavel.htgt6.asm.HTGT6Transformer;
import com.teltavel.htgt6.asm.OptifineCompatibility;
import com.teltavel.htgt6.client.menu.GuiHTGT6MainMenu;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.world.World;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.WorldType;

import org.apache.logging.log4j.LogManager;

/** Client-side check of the OptiFine world renderer profile; with the smoke-test property it creates a fresh world and quits once the check passes. */
public final class OptifineWorldValidation{
private final boolean smoke=Boolean.getBoolean("htgt6.optifineSmokeTest");
private World checked;private int frames;private boolean started,reported;
/**
 * The world check registers whenever OptiFine compatibility is on, and the offhand check also
 * needs the htgt6.optifineOffhandTest property.
 */
public static void register(){if(OptifineCompatibility.enabled)FMLCommonHandler.instance().bus().register(new OptifineWorldValidation());if(OptifineCompatibility.enabled&&Boolean.getBoolean("htgt6.optifineOffhandTest"))FMLCommonHandler.instance().bus().register(new OptifineOffhandValidation());}
/**
 * Runs once, in smoke mode only, from either main menu; it takes the type named futura if
 * registered, else the preset one, with a fixed seed.
 */
@SubscribeEvent public void tick(TickEvent.ClientTickEvent e){if(e.phase!=TickEvent.Phase.END||!smoke||started)return;Minecraft mc=Minecraft.func_71410_x();if(!(mc.field_71462_r instanceof GuiMainMenu)&&!(mc.field_71462_r instanceof GuiHTGT6MainMenu))return;started=true;mc.field_71474_y.field_82881_y=false;WorldType type=WorldType.field_77137_b;for(WorldType w:WorldType.field_77139_a)if(w!=null&&w.func_77127_a().equalsIgnoreCase("futura"))type=w;String name="HTGT6-OptiFine-check-"+System.currentTimeMillis();WorldSettings settings=new WorldSettings(20261015L,WorldSettings.GameType.CREATIVE,true,false,type);settings.func_77166_b();LogManager.getLogger("HTGT6/OptiFine").info("Creating separate validation world {} ({})",name,type.func_77127_a());mc.func_71371_a(name,name,settings);}
@SubscribeEvent public void rendered(TickEvent.RenderTickEvent e){
// With no world or player the state resets, so the next world is checked afresh.
if(e.phase!=TickEvent.Phase.END)return;Minecraft mc=Minecraft.func_71410_x();if(mc.field_71441_e==null||mc.field_71439_g==null){checked=null;frames=0;reported=false;return;}
// A different world object restarts the frame count.
if(checked!=mc.field_71441_e){checked=mc.field_71441_e;frames=0;reported=false;}
// Waits while a screen is open or the chunk provider reports zero, and reported stops repeat
// checks in the same world.
if(mc.field_71462_r!=null||mc.field_71441_e.func_72863_F().func_73152_e()==0||reported||++frames<200)return;reported=true;
try{
require(mc.field_71474_y.getClass().getField("HTGT6_OPTIFINE_PROFILE").getBoolean(null),"OptiFine settings guard missing (transformer order)");
require(mc.field_71474_y.getClass().getField("ofChunkLoading").getInt(mc.field_71474_y)==0,"Threaded OptiFine renderer active");
// Looks up the section field by its readable name first, then by its SRG name.
int expected=HTGT6Transformer.renderSectionCount120(mc.field_71441_e);Field tall;try{tall=mc.field_71438_f.getClass().getDeclaredField("renderChunksTall");}catch(NoSuchFieldException obfuscated){tall=mc.field_71438_f.getClass().getDeclaredField("field_72763_n");}tall.setAccessible(true);int actual=tall.getInt(mc.field_71438_f);require(actual==expected,"Render sections "+actual+", expected "+expected);
String summary="PASS: world="+mc.field_71441_e.func_72912_H().func_76065_j()+", dimension="+mc.field_71441_e.field_73011_w.field_76574_g+", renderSections="+actual+", observedRenderFrames="+frames+", OptiFine single-thread profile active";
// Outside smoke mode only the log line is made and play continues.
LogManager.getLogger("HTGT6/OptiFine").info(summary);if(smoke){Files.write(new File(mc.field_71412_D,"htgt6-optifine-validation.txt").toPath(),summary.getBytes(StandardCharsets.UTF_8));mc.func_71403_a(null);mc.func_71400_g();}
}catch(Exception ex){
// Rethrowing makes the failure escape the render tick instead of staying only in the log.
LogManager.getLogger("HTGT6/OptiFine").error("World renderer compatibility validation failed",ex);throw new IllegalStateException("HTGT6 OptiFine world renderer validation failed",ex);
}
}
private static void require(boolean ok,String message){if(!ok)throw new IllegalStateException(message);}
}
