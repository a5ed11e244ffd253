/*
 * Fetches image bytes over HTTP or HTTPS with guards on every hop: a URL shape check, a resolver
 * that refuses non-public addresses, redirects followed by hand, a 20 s overall deadline enforced
 * by a scheduled abort, and an 8 MiB body cap. download builds a fresh client per call, and its
 * DNS lookups go through resolvePublic, so the addresses it connects to are the ones that were
 * checked. Failures meant for the chat user are raised as ImageException, whose text
 * failureMessage in the cache passes through unchanged.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.ConnectionConfig;
import org.apache.http.config.MessageConstraints;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLContexts;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

final class ChatImageHttp {
   static final int MAX_BYTES = 8388608;
   /**
    * One daemon thread runs every pending deadline; removing cancelled tasks keeps finished
    * downloads from leaving timers in its queue.
    */
   private static final ScheduledThreadPoolExecutor DEADLINES = new ScheduledThreadPoolExecutor(1, r -> {
      Thread thread = new Thread(r, "HTGT6-chat-image-deadline");
      thread.setDaemon(true);
      return thread;
   });

   static {
      DEADLINES.setRemoveOnCancelPolicy(true);
   }

   private ChatImageHttp() {
   }

   /**
    * Maps a non-200 status to a user message: 401, 403 and 404 say the link is unavailable, 429
    * says the server is busy, and any other code, such as 500, is reported with its number.
    */
   static IOException responseFailure(int status) {
      if (status != 401 && status != 403 && status != 404) {
         return (IOException)(status == 429
            ? new ChatImageHttp.ImageException("Сервер изображений занят; попробуйте позже")
            : new ChatImageHttp.ImageException("Сервер не выдал изображение (" + status + ")"));
      } else {
         return new ChatImageHttp.ImageException("Ссылка недоступна; отправьте изображение заново (" + status + ")");
      }
   }

   static void checkAddress(URL url) throws IOException {
      checkUrl(url);
      resolvePublic(url.getHost());
   }

   private static void checkUrl(URL url) throws IOException {
      if ((
            "https".equalsIgnoreCase(url.getProtocol()) || "http".equalsIgnoreCase(url.getProtocol())
         )
         && url.getUserInfo() == null
         && url.getRef() == null
         && url.toExternalForm().length() <= 2048) {
         if (url.getPort() != -1 && url.getPort() != 80 && url.getPort() != 443) {
            throw new IOException("Unsupported URL");
         }
      } else {
         throw new IOException("Unsupported URL");
      }
   }

   /**
    * Also used as the connection manager's DNS resolver; a host with even one non-public address
    * is refused as a whole rather than filtered.
    */
   static InetAddress[] resolvePublic(String host) throws UnknownHostException {
      InetAddress[] addresses = InetAddress.getAllByName(host);

      for (InetAddress address : addresses) {
         requirePublic(address);
      }

      return addresses;
   }

   // Rejects local, private, reserved and documentation ranges for IPv4 and anything outside global unicast for IPv6.
   static void requirePublic(InetAddress address) throws UnknownHostException {
      // Bytes are masked with 255 to read them unsigned, so 0xC0 reads as 192 instead of -64.
      byte[] raw = address.getAddress();
      int first = raw[0] & 255;
      int second = raw[1] & 255;
      boolean blocked = address.isAnyLocalAddress()
         || address.isLoopbackAddress()
         || address.isLinkLocalAddress()
         || address.isSiteLocalAddress()
         || address.isMulticastAddress();
      if (raw.length == 4) {
         int third = raw[2] & 255;
         // Beyond the JDK checks, IPv4 also blocks 0.x.x.x, everything from 224 upward, 100.64 to
         // 100.127, 192.0.0.x, 192.0.2.x, 198.18 and 198.19, 198.51.100.x and 203.0.113.x.
         blocked |= first == 0
            || first >= 224
            || first == 100 && second >= 64 && second <= 127
            || first == 192 && second == 0 && (third == 0 || third == 2)
            || first == 198 && (second == 18 || second == 19 || second == 51 && third == 100)
            || first == 203 && second == 0 && third == 113;
      } else {
         // For IPv6 the top three bits must be 001, that is 2000::/3, and 2002::/16,
         // 2001:0000::/23 and 2001:db8::/32 are blocked as well; example: 2001:db8::1 starts 0x20
         // 0x01 0x0d 0xb8 and is refused.
         blocked |= (first & 224) != 32
            || first == 32 && second == 2
            || first == 32 && second == 1 && ((raw[2] & 255) <= 1 || (raw[2] & 255) == 13 && (raw[3] & 255) == 184);
      }

      if (blocked) {
         throw new UnknownHostException("Non-public image address");
      }
   }

   static byte[] download(String link) throws Exception {
      if (!ChatImageLinks.valid(link)) {
         throw new IOException("Invalid image link");
      } else {
         URL nextUrl = new URL(ChatImageLinks.downloadUrl(link));
         // One deadline covers every hop and the body read; each hop gets only what remains of the
         // 20 seconds.
         long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(20L);
         // Connect, read and pool-wait timeouts of 5 s each apply to single steps, inside the
         // overall deadline.
         RequestConfig requestConfig = RequestConfig.custom()
            .setConnectTimeout(5000)
            .setSocketTimeout(5000)
            .setConnectionRequestTimeout(5000)
            .build();
         Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
            .register("http", PlainConnectionSocketFactory.getSocketFactory())
            .register("https", new SSLConnectionSocketFactory(SSLContexts.createDefault(), SSLConnectionSocketFactory.STRICT_HOSTNAME_VERIFIER))
            .build();
         // With resolvePublic as resolver, every connection, including those after a redirect, is
         // opened only to checked addresses.
         PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(registry, ChatImageHttp::resolvePublic);
         // Caps response headers at 64 lines of at most 8192 characters each.
         manager.setDefaultConnectionConfig(
            ConnectionConfig.custom()
               .setMessageConstraints(MessageConstraints.custom().setMaxHeaderCount(64).setMaxLineLength(8192).build())
               .build()
         );

         // Redirects, retries, cookies, auth caching and compression are off; the loop below
         // handles redirects itself, and the byte cap counts the body as sent, without
         // decompression.
         try (
            CloseableHttpClient client = HttpClients.custom()
               .setConnectionManager(manager)
               .setDefaultRequestConfig(requestConfig)
               .disableRedirectHandling()
               .disableAutomaticRetries()
               .disableCookieManagement()
               .disableAuthCaching()
               .disableContentCompression()
               .build()
         ) {
            // Redirects are followed by hand so each target passes the URL and address checks.
            for (int redirects = 0; redirects <= 3; redirects++) {
               // redirects runs from 0 to 3, so at most four requests are made; a fourth redirect
               // response ends the loop with Too many redirects.
               URL url = nextUrl;
               // Runs on every hop, so a redirect to another scheme or an odd port is refused
               // here.
               checkUrl(url);
               long remaining = deadline - System.nanoTime();
               if (remaining <= 0L) {
                  throw new IOException("Image deadline exceeded");
               }

               HttpGet request = new HttpGet(url.toURI());
               request.setHeader("User-Agent", "HTGT6-Chat/1.0");
               request.setHeader("Accept", "image/png,image/jpeg");
               // Aborts the request from the deadline thread once the remaining time runs out,
               // even while execute or a read is blocked.
               ScheduledFuture<?> abort = DEADLINES.schedule(request::abort, remaining, TimeUnit.NANOSECONDS);

               byte[] body;
               // Breaking out of this labelled block skips the return, and the loop's next pass
               // uses nextUrl.
               redirect: {
                  try (CloseableHttpResponse response = client.execute(request)) {
                     int status = response.getStatusLine().getStatusCode();
                     if (status >= 300 && status < 400) {
                        Header location = response.getFirstHeader("Location");
                        if (location == null) {
                           throw new IOException("Missing redirect");
                        }

                        // A relative Location is resolved against the current URL and then
                        // normalised with downloadUrl, like the original link.
                        nextUrl = new URL(ChatImageLinks.downloadUrl(new URL(url, location.getValue()).toExternalForm()));
                        break redirect;
                     }

                     HttpEntity entity = response.getEntity();
                     if (status != 200 || entity == null) {
                        throw responseFailure(status);
                     }

                     // A declared length over 8 MiB is refused before reading; an unknown length
                     // of -1 passes and is caught by the running count below.
                     if (entity.getContentLength() > 8388608L) {
                        throw new ChatImageHttp.ImageException("Изображение больше 8 МБ");
                     }

                     ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                     try (InputStream input = entity.getContent()) {
                        byte[] buffer = new byte[8192];

                        int read;
                        while ((read = input.read(buffer)) != -1) {
                           // Exactly 8 MiB is still accepted; one byte more is refused.
                           if (bytes.size() + read > 8388608) {
                              throw new ChatImageHttp.ImageException("Изображение больше 8 МБ");
                           }

                           // Checked per chunk because a server sending small pieces could keep
                           // each read under the socket timeout for longer than the deadline.
                           if (System.nanoTime() - deadline >= 0L) {
                              throw new SocketTimeoutException("Image deadline exceeded");
                           }

                           bytes.write(buffer, 0, read);
                        }
                     }

                     body = bytes.toByteArray();
                  } finally {
                     // Runs on every exit, success or failure, so no deadline task outlives its
                     // hop.
                     request.abort();
                     abort.cancel(false);
                  }

                  return body;
               }
            }

            throw new IOException("Too many redirects");
         }
      }
   }

   /**
    * Marks failures whose message is written for the chat user; failureMessage returns that
    * message unchanged wherever it appears in a cause chain.
    */
   static final class ImageException extends IOException {
      ImageException(String message) {
         super(message);
      }
   }
}
