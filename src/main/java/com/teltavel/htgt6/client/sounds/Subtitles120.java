/*
 * Shows on-screen captions for played sounds, switched by a button added to the sound options
 * screen and saved in a properties file. install loads a dictionary from a bundled JSON resource
 * and the saved setting, then registers the single instance on the Forge and FML event buses.
 * Sound events go to capture, which filters by dictionary entry and distance and adds entries to a
 * SubtitleQueue120. Each frame, render takes a time-stamped snapshot of the queue and draws it at
 * the bottom right. The queue is cleared on every toggle and whenever the world object changes.
 */
package com.teltavel.htgt6.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltavel.htgt6.minecraft1202.Module.Client.Exploration.RenderStateGuard112;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.SoundCategory;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreenOptionsSounds;
import net.minecraft.client.resources.I18n;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent17;
import net.minecraftforge.common.MinecraftForge;

import org.apache.logging.log4j.LogManager;
import org.lwjgl.opengl.GL11;

public final class Subtitles120 {
   /**
    * The only instance; every static entry point works on it, and install registers this same
    * object on the event buses, so handlers and static calls share its queue, labels and enabled
    * flag.
    */
   private static final Subtitles120 INSTANCE = new Subtitles120();
   private static final int BUTTON = 19202;
   private final SubtitleQueue120 queue = new SubtitleQueue120();
   /**
    * Maps the string form of a sound's location to the key later passed to I18n when drawing;
    * sounds without an entry are never captured.
    */
   private final Map<String, String> labels = new HashMap<String, String>();
   /**
    * Written by install and toggle and read by every handler; it starts false, so without a config
    * file subtitles are off.
    */
   private volatile boolean enabled;
   private File config;
   /**
    * The last seen field_71441_e reference, compared by identity in tick, so only the identity
    * matters and not the type.
    */
   private Object world;
   private static boolean installed;

   public static void install() {
      if (installed) {
         return;
      } else {
         installed = true;
         // The settings file sits under config/ inside the directory held in field_71412_D; it is
         // read here and rewritten by toggle.
         INSTANCE.config = new File(Minecraft.func_71410_x().field_71412_D, "config/htgt6-subtitles.properties");
         try {
            // If the resource is missing, in is null and the InputStreamReader constructor throws,
            // which the outer catch turns into an IllegalStateException like any parse error.
            InputStream in = Subtitles120.class.getResourceAsStream("/assets/htgt6/subtitles120.json");

            try {
               JsonObject data = (new JsonParser()).parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
               Iterator<?> it = data.entrySet().iterator();

               while(it.hasNext()) {
                  @SuppressWarnings("unchecked")
                  Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>)it.next();
                  // Every value must be a JSON primitive; getAsString fails on an object or array,
                  // and that aborts install.
                  INSTANCE.labels.put(entry.getKey(), entry.getValue().getAsString());
               }
            } catch (Throwable failure) {
               if (in != null) {
                  try {
                     in.close();
                  } catch (Throwable suppressed) {
                     failure.addSuppressed(suppressed);
                  }
               }

               throw failure;
            }

            if (in != null) {
               in.close();
            }
         } catch (Exception e) {
            throw new IllegalStateException("Cannot load subtitle dictionary", e);
         }

         // A missing file leaves enabled false; a read error is only logged, so install goes on
         // and the handlers still get registered.
         if (INSTANCE.config.isFile()) {
            try {
               InputStream in = new FileInputStream(INSTANCE.config);

               try {
                  Properties p = new Properties();
                  p.load(in);
                  // Only a value equal to true, ignoring case, turns subtitles on; a missing key
                  // or any other text gives false.
                  INSTANCE.enabled = Boolean.parseBoolean(p.getProperty("enabled", "false"));
               } catch (Throwable failure) {
                  if (in != null) {
                     try {
                        in.close();
                     } catch (Throwable suppressed) {
                        failure.addSuppressed(suppressed);
                     }
                  }

                  throw failure;
               }

               if (in != null) {
                  in.close();
               }
            } catch (IOException e) {
               log(e);
            }
         }

         // The Forge bus delivers the sound, GUI and overlay events; the FML bus delivers the
         // client tick used to detect world changes.
         MinecraftForge.EVENT_BUS.register(INSTANCE);
         FMLCommonHandler.instance().bus().register(INSTANCE);
         return;
      }
   }

   public static String buttonLabel() {
      // Builds the translated options.showSubtitles text, a colon, then translated options.on or
      // options.off; also used to refresh the button after each toggle.
      return I18n.func_135052_a("options.showSubtitles", new Object[0]) + ": " + I18n.func_135052_a(INSTANCE.enabled ? "options.on" : "options.off", new Object[0]);
   }

   /**
    * Flips the flag and drops queued entries so nothing stale shows when turned on again, then
    * rewrites the whole file with the single enabled key; on a write failure the error is only
    * logged and the flipped value stays in memory.
    */
   public static void toggle() {
      INSTANCE.enabled = !INSTANCE.enabled;
      INSTANCE.queue.clear();
      Properties p = new Properties();
      p.setProperty("enabled", Boolean.toString(INSTANCE.enabled));

      try {
         // The result of mkdirs is ignored; a directory that still does not exist shows up as an
         // IOException from the stream and is logged.
         INSTANCE.config.getParentFile().mkdirs();
         OutputStream out = new FileOutputStream(INSTANCE.config);

         try {
            p.store(out, "HiTech6 sound subtitles");
         } catch (Throwable failure) {
            if (out != null) {
               try {
                  out.close();
               } catch (Throwable suppressed) {
                  failure.addSuppressed(suppressed);
               }
            }

            throw failure;
         }

         if (out != null) {
            out.close();
         }
      } catch (IOException e) {
         log(e);
      }

   }

   private static void log(Exception e) {
      LogManager.getLogger("HTGT6-Subtitles").warn("Cannot persist subtitle setting", e);
   }

   /**
    * Milliseconds from the monotonic nanoTime clock, so queue timestamps and fade ages do not move
    * with wall-clock changes; only differences between values mean anything.
    */
   private static long now() {
      return System.nanoTime() / 1000000L;
   }

   /**
    * LOWEST priority runs this handler after the others on the bus, so it sees event.result as
    * they left it; a null result is ignored.
    */
   @SubscribeEvent(
      priority = EventPriority.LOWEST
   )
   public void sound(PlaySoundEvent17 event) {
      if (this.enabled && event.result != null) {
         this.capture(event.result);
      }

   }

   /**
    * Captures a sound only while subtitles are on and the option level for SoundCategory.MASTER is
    * zero or below; it then applies the same filters as capture.
    */
   public static void onMutedSound(ISound sound) {
      if (INSTANCE.enabled && Minecraft.func_71410_x().field_71474_y.func_151438_a(SoundCategory.MASTER) <= 0.0F) {
         INSTANCE.capture(sound);
      }

   }

   /**
    * Needs field_71441_e and field_71439_g to be set, and drops sounds for which func_147680_a
    * returns null for their location, sounds without a dictionary label, and sounds whose
    * func_147653_e value is not positive.
    */
   private void capture(ISound sound) {
      Minecraft mc = Minecraft.func_71410_x();
      if (mc.field_71441_e != null && mc.field_71439_g != null && sound != null) {
         if (mc.func_147118_V().func_147680_a(sound.func_147650_b()) == null) {
            return;
         } else {
            String label = this.labels.get(sound.func_147650_b().toString());
            if (label != null && !(sound.func_147653_e() <= 0.0F)) {
               // Sounds with AttenuationType.NONE skip the distance check and are later drawn
               // without arrows.
               boolean directional = sound.func_147656_j() != ISound.AttenuationType.NONE;
               // The range grows with func_147653_e but never falls below 16: 0.5 gives 16, 2
               // gives 32, and the check then compares against 32 * 32 = 1024.
               double range = (double)Math.max(16.0F, 16.0F * sound.func_147653_e());
               if (directional && mc.field_71439_g.func_70092_e((double)sound.func_147649_g(), (double)sound.func_147654_h(), (double)sound.func_147651_i()) > range * range) {
                  return;
               } else {
                  // Stores the position and capture time; render uses the time for fading and the
                  // position for the arrow.
                  this.queue.add(label, sound.func_147649_g(), sound.func_147654_h(), sound.func_147651_i(), now(), directional);
               }
            }
         }
      }
   }

   /**
    * Compares at the end of every client tick; a new world, or a change to or from null, drops all
    * queued captions so they do not carry over.
    */
   @SubscribeEvent
   public void tick(TickEvent.ClientTickEvent event) {
      if (event.phase == TickEvent.Phase.END) {
         Object current = Minecraft.func_71410_x().field_71441_e;
         if (this.world != current) {
            this.queue.clear();
            this.world = current;
         }

      }
   }

   @SubscribeEvent
   public void init(GuiScreenEvent.InitGuiEvent.Post event) {
      if (event.gui instanceof GuiScreenOptionsSounds) {
         // Fallback row used when no button has id 200: a height of 240 gives 180. Otherwise the
         // new button goes 24 pixels above that button, and the last match wins if several share
         // the id.
         int y = event.gui.field_146295_m / 6 + 140;
         Iterator<?> it = event.buttonList.iterator();

         while(it.hasNext()) {
            Object o = it.next();
            GuiButton b = (GuiButton)o;
            if (b.field_146127_k == 200) {
               y = b.field_146129_i - 24;
            }
         }

         // A 310-pixel button centred at half the screen width; click matches its id 19202.
         event.buttonList.add(new GuiButton(19202, event.gui.field_146294_l / 2 - 155, y, 310, 20, buttonLabel()));
      }

   }

   @SubscribeEvent
   public void click(GuiScreenEvent.ActionPerformedEvent.Pre event) {
      if (event.gui instanceof GuiScreenOptionsSounds && event.button.field_146127_k == 19202) {
         toggle();
         event.button.field_146126_j = buttonLabel();
         // Cancelling keeps the options screen from also handling this click.
         event.setCanceled(true);
      }

   }

   @SubscribeEvent
   public void render(RenderGameOverlayEvent.Post event) {
      // Draws once per frame, after the whole overlay, and only while subtitles are on.
      if (event.type == RenderGameOverlayEvent.ElementType.ALL && this.enabled) {
         Minecraft mc = Minecraft.func_71410_x();
         // Skipped without player or world, while field_74319_N is set, or while any screen is
         // open.
         if (mc.field_71439_g != null && mc.field_71441_e != null && !mc.field_71474_y.field_74319_N && mc.field_71462_r == null) {
            long time = now();
            // The list is taken at one instant and drawn from its end, so its last element counts
            // as the newest.
            List<SubtitleQueue120.Entry> entries = this.queue.snapshot(time);
            FontRenderer font = mc.field_71466_p;
            int width = event.resolution.func_78326_a();
            int height = event.resolution.func_78328_b();
            // Row cap between 1 and 10: a height of 240 allows (240 - 60) / 12 = 15, capped to 10;
            // 100 allows 3; 50 gives 0, raised to 1.
            int max = Math.min(10, Math.max(1, (height - 60) / 12));
            int row = 0;
            // Captures GL state before drawing; the finally block closes the guard even on failure
            // and keeps a close error as suppressed, so the drawing error is the one that
            // propagates.
            RenderStateGuard112 guard = RenderStateGuard112.capture();
            Throwable failure = null;

            try {
               GL11.glEnable(3553);
               GL11.glDisable(2896);
               // Newest entries are drawn at the bottom, older ones stacked above.
               for(int i = entries.size() - 1; i >= 0 && row < max; ++row) {
                  SubtitleQueue120.Entry entry = entries.get(i);
                  // The translated text goes to font.func_78269_a with a width limit of max(20,
                  // width / 2 - 32); a screen width of 320 gives 128.
                  String text = font.func_78269_a(I18n.func_135052_a(entry.key, new Object[]{}), Math.max(20, width / 2 - 32));
                  // For directional entries the arrow comes from the entry's x and z minus
                  // field_70165_t and field_70161_v, plus field_70177_z; other entries use 0.
                  int direction = entry.directional ? SubtitleQueue120.direction(entry.x - mc.field_71439_g.field_70165_t, entry.z - mc.field_71439_g.field_70161_v, mc.field_71439_g.field_70177_z) : 0;
                  // A negative direction puts an arrow on the left and a positive one on the
                  // right; otherwise two spaces pad that side, so the text does not shift when an
                  // arrow appears.
                  String line = (direction < 0 ? "< " : "  ") + text + (direction > 0 ? " >" : "  ");
                  int w = font.func_78256_a(line);
                  // Right-aligned with a 4-pixel margin; the background rectangle spans from 2
                  // pixels left of the text to 2 pixels before the right edge.
                  int x = width - w - 4;
                  // Row 0 sits 40 pixels above the bottom and each older row 12 pixels higher:
                  // with a height of 240, rows are at 200, 188, 176.
                  int y = height - 40 - row * 12;
                  // Fades from white to grey over three seconds: age 0 gives 255, 1500 ms gives
                  // 165, and 3000 ms or more stays at 75.
                  int shade = 255 - (int)(180.0D * Math.min(1.0D, (double)(time - entry.time) / 3000.0D));
                  Gui.func_73734_a(x - 2, y - 1, width - 2, y + 10, -1728053248);
                  // Puts the same grey level into the red, green and blue bytes.
                  font.func_78276_b(line, x, y, shade << 16 | shade << 8 | shade);
                  // i drops inside the body while row advances in the loop header, so the loop
                  // ends after the oldest entry or once max rows are drawn.
                  --i;
               }
            } catch (Throwable thrown) {
               failure = thrown;
               throw thrown;
            } finally {
               if (guard != null) {
                  if (failure != null) {
                     try {
                        guard.close();
                     } catch (Throwable suppressed) {
                        failure.addSuppressed(suppressed);
                     }
                  } else {
                     guard.close();
                  }
               }

            }

         }
      }
   }
}
