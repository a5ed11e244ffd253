/*
 * Keeps up to 24 chat images keyed by download URL. Two background threads download and decode
 * each image, and the thread that calls get or draw turns the result into a texture. get creates a
 * cache entry the first time it sees a URL and hands the download to a worker, which writes only
 * into that entry's volatile fields; the next get after decoding builds the texture. Clearing is
 * deferred: clear only sets a flag, get answers with a shared placeholder meanwhile, and maintain
 * releases entries two at a time until the map is empty.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.net.ssl.SSLException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.DynamicTexture;

import org.apache.logging.log4j.LogManager;
import org.lwjgl.opengl.GL11;

final class ChatImageCache {
   /**
    * Access-ordered map: each lookup moves its key to the end, so iteration starts at the least
    * recently used entry, which is the one evicted first.
    */
   private static final Map<String, ChatImageCache.Image> CACHE = new LinkedHashMap<>(32, 0.75F, true);
   /**
    * Two daemon threads with a queue bounded at 24 tasks; once both threads are busy and the queue
    * is full, execute throws RejectedExecutionException, which get turns into an entry error.
    */
   private static final ThreadPoolExecutor WORKERS = new ThreadPoolExecutor(
      2, 2, 30L, TimeUnit.SECONDS, new ArrayBlockingQueue<>(24), r -> {
         Thread thread = new Thread(r, "HTGT6-chat-image");
         thread.setDaemon(true);
         return thread;
      }
   );
   /**
    * Volatile so a flag set by clear on one thread is seen by the thread that calls get and
    * maintain.
    */
   private static volatile boolean clearRequested;

   private ChatImageCache() {
   }

   static void clear() {
      clearRequested = true;
   }

   // Releases at most two cached images per call so a pending clear is spread over several frames.
   static void maintain() {
      if (!clearRequested) {
         return;
      }
      // Queued downloads that have not started are dropped; their entries are still released
      // below, and a worker already running sees discarded and does not publish its image.
      WORKERS.getQueue().clear();
      Iterator<ChatImageCache.Image> it = CACHE.values().iterator();
      for (int count = 0; count < 2 && it.hasNext(); count++) {
         ChatImageCache.Image image = it.next();
         release(image);
         it.remove();
      }
      // get keeps returning the cleaning placeholder until every entry is gone; a full cache of 24
      // entries takes twelve calls.
      if (CACHE.isEmpty()) {
         clearRequested = false;
      }
   }

   static ChatImageCache.Image get(String link) {
      // Entries are keyed by the normalised download URL, so two links that map to the same URL
      // share one entry.
      final String url = ChatImageLinks.downloadUrl(link);
      // While a clear is pending nothing is looked up or downloaded, and every caller gets the
      // same placeholder, which carries only a text.
      if (clearRequested) {
         return CLEANING;
      }
      ChatImageCache.Image image = CACHE.get(url);
      if (image == null) {
         // At 24 entries the least recently used one is released before the new one is added, so
         // the map never grows past 24; the 25th distinct URL evicts whichever of the first 24 was
         // looked up longest ago.
         if (CACHE.size() >= 24) {
            Iterator<ChatImageCache.Image> it = CACHE.values().iterator();
            release(it.next());
            it.remove();
         }
         image = new ChatImageCache.Image();
         CACHE.put(url, image);
         final ChatImageCache.Image target = image;
         try {
            WORKERS.execute(() -> {
               // A task that waited in the queue while its entry was evicted skips the download
               // entirely.
               if (!target.discarded) {
                  try {
                     BufferedImage decoded = download(url);
                     // Checked again because the entry may have been released during the download,
                     // and the decoded image is then dropped instead of kept.
                     if (!target.discarded) {
                        target.decoded = decoded;
                     }
                  } catch (Exception failure) {
                     // This text is what draw shows in place of the image; only the host is
                     // logged, not the full URL.
                     target.error = failureMessage(failure);
                     String host;
                     try {
                        host = new URL(url).getHost();
                     } catch (Exception invalid) {
                        host = "invalid URL";
                     }

                     LogManager.getLogger("HiTech6Chat")
                        .warn("Image load failed from {}: {} ({})", host, target.error, failure.getClass().getSimpleName());
                  }
               }
            });
         } catch (RejectedExecutionException busy) {
            // The entry stays cached with this error, so the URL is not retried until it is
            // evicted or the cache is cleared.
            target.error = "Очередь загрузки заполнена";
         }
      }

      // Textures are created on the render thread from the image decoded by a worker.
      BufferedImage decoded = image.decoded;
      if (decoded != null) {
         image.width = decoded.getWidth();
         image.height = decoded.getHeight();
         image.texture = new DynamicTexture(decoded);
         // Cleared after use so the texture is built only once per entry.
         image.decoded = null;
      }

      return image;
   }

   private static void release(ChatImageCache.Image image) {
      // Marking discarded first tells a worker still holding this entry not to publish its result.
      image.discarded = true;
      image.decoded = null;
      if (image.texture != null) {
         image.texture.func_147631_c();
         image.texture = null;
      }
   }

   static void checkAddress(URL url) throws Exception {
      ChatImageHttp.checkAddress(url);
   }

   private static BufferedImage download(String link) throws Exception {
      return decode(ChatImageHttp.download(link));
   }

   /**
    * Walks the cause chain from the outermost exception and returns on the first recognised type:
    * an ImageException's own text, then TLS or certificate failures, timeouts and unknown hosts;
    * anything else gets the generic text. Example: the UnknownHostException from a non-public
    * address yields the address-unavailable message.
    */
   static String failureMessage(Throwable error) {
      for (Throwable current = error; current != null; current = current.getCause()) {
         if (current instanceof ChatImageHttp.ImageException) {
            return current.getMessage();
         }

         if (!(current instanceof SSLException) && !(current instanceof CertificateException)) {
            if (current instanceof SocketTimeoutException || current instanceof InterruptedIOException) {
               return "Сервер изображения не ответил вовремя";
            }

            if (current instanceof UnknownHostException) {
               return "Адрес изображения недоступен";
            }
         } else {
            return "Не удалось проверить сертификат сервера изображения";
         }
      }

      return "Не удалось загрузить изображение";
   }

   static BufferedImage decode(byte[] bytes) throws Exception {
      // The stream is closed even when a check below throws.
      try (ImageInputStream input = new MemoryCacheImageInputStream(new ByteArrayInputStream(bytes))) {
         Iterator<ImageReader> readers = ImageIO.getImageReaders(input);
         if (!readers.hasNext()) {
            throw new ChatImageHttp.ImageException("Формат изображения не поддерживается");
         }

         // Only the first reader that claims the stream is tried, and its format name decides:
         // anything other than PNG or JPEG is refused even if ImageIO could read it.
         ImageReader reader = readers.next();
         BufferedImage image;
         try {
            String format = reader.getFormatName();
            if (!"png".equalsIgnoreCase(format) && !"jpeg".equalsIgnoreCase(format)) {
               throw new ChatImageHttp.ImageException("Формат изображения не поддерживается");
            }

            reader.setInput(input, true, true);
            int width = reader.getWidth(0);
            int height = reader.getHeight(0);
            // Each side must be 1 to 8192 and the area at most 16,000,000 pixels; example: 5000 by
            // 4000 passes the side limits, but its 20,000,000 pixels are refused.
            if (width < 1 || height < 1 || width > 8192 || height > 8192 || (long)width * height > 16000000L) {
               throw new ChatImageHttp.ImageException("Слишком большое разрешение изображения");
            }

            // Subsample so that the decoded image is at most about 1024 pixels on its longer side.
            ImageReadParam param = reader.getDefaultReadParam();
            // Rounds up: 3000 px gives (3000 + 1023) / 1024 = 3, reading every third pixel for a
            // 1000 px result; 1024 px or less gives 1, with no subsampling.
            int scale = Math.max(1, (Math.max(width, height) + 1023) / 1024);
            param.setSourceSubsampling(scale, scale, 0, 0);
            image = reader.read(0, param);
         } finally {
            // Runs even when a check throws, so the reader is disposed on every path.
            reader.dispose();
         }

         return image;
      }
   }

   static void draw(String url, int x, int y, int width, int height) {
      // Going through get means that drawing alone starts the download and later builds the
      // texture.
      ChatImageCache.Image image = get(url);
      Gui.func_73734_a(x, y, x + width, y + height, -2144323008);
      // Without a texture, the entry's error or a loading text is drawn at a 5 px inset, and width
      // minus 10, never below zero, is passed as the text limit.
      if (image.texture == null) {
         FontRenderer font = Minecraft.func_71410_x().field_71466_p;
         String message = font.func_78269_a(image.error != null ? image.error : "Загрузка изображения...", Math.max(0, width - 10));
         font.func_78276_b(message, x + 5, y + 5, 11519435);
      } else {
         // Fits the image inside the box at its own aspect ratio and centres it; example: a 200 by
         // 100 image in a 100 by 100 box gets scale 0.5, a 100 by 50 quad and a 25 px vertical
         // offset.
         double scale = Math.min((double)width / image.width, (double)height / image.height);
         int w = Math.max(1, (int)(image.width * scale));
         int h = Math.max(1, (int)(image.height * scale));
         x += (width - w) / 2;
         y += (height - h) / 2;
         // Pushed here and popped in finally, so the state changes below do not carry into later
         // rendering even if drawing throws.
         GL11.glPushAttrib(24577);

         try {
            GL11.glEnable(3553);
            GL11.glEnable(3042);
            GL11.glBlendFunc(770, 771);
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            GL11.glBindTexture(3553, image.texture.func_110552_b());
            Tessellator t = Tessellator.field_78398_a;
            t.func_78382_b();
            // v is 1 at the bottom edge and 0 at the top, so the first image row is drawn at the
            // top.
            t.func_78374_a(x, y + h, 0.0, 0.0, 1.0);
            t.func_78374_a(x + w, y + h, 0.0, 1.0, 1.0);
            t.func_78374_a(x + w, y, 0.0, 1.0, 0.0);
            t.func_78374_a(x, y, 0.0, 0.0, 0.0);
            t.func_78381_a();
         } finally {
            GL11.glPopAttrib();
         }
      }
   }

   /**
    * The worker writes decoded and error, and the cache sets discarded, all through volatile
    * fields; texture, width and height are touched only by get, release and draw.
    */
   static final class Image {
      volatile BufferedImage decoded;
      volatile String error;
      volatile boolean discarded;
      DynamicTexture texture;
      int width;
      int height;
   }

   /**
    * Shared placeholder returned while a clear is pending; it never gets a texture, so draw shows
    * its text.
    */
   private static final ChatImageCache.Image CLEANING = new ChatImageCache.Image();

   static {
      CLEANING.error = "Очистка кеша...";
   }
}
