/*
 * Supplies slash-command completions from two sources: client commands, resolved directly through
 * a CommandHandler, and server answers, obtained by a Netty handler placed in the connection
 * pipeline before packet_handler. The handler marks each outgoing tab-complete packet as its own
 * or not, and it consumes only the replies that match its own, which relies on replies arriving in
 * send order. Requests pass through a ChatCompletionRequests for each connection, which keeps one
 * request in flight. The static active field tracks the handler for the current channel and is
 * refreshed at each tick end and on every request.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.client.C14PacketTabComplete;
import net.minecraft.network.play.server.S3APacketTabComplete;
import net.minecraftforge.client.ClientCommandHandler;

import org.apache.logging.log4j.LogManager;

@SideOnly(Side.CLIENT)
public final class ChatAutocompleteBridge {
   private static final String HANDLER_NAME = "htgt6_chat_autocomplete";
   /**
    * The handler bound to the current open channel, or null; replaced when the channel changes and
    * cleared when there is no player, connection or open channel.
    */
   private static Connection active;

   static List<String> clientSuggestions(String prefix) {
      Minecraft mc = Minecraft.func_71410_x();
      return clientSuggestions(ClientCommandHandler.instance, mc.field_71439_g, prefix);
   }

   /**
    * With a space in the text, the word before it must name a registered command whose
    * func_71519_b(sender) is true, or there are no suggestions. Completions of the command name
    * get a leading slash, so /ti may give /time, while arguments for /time s come back as given.
    * Results are sorted ignoring case; a RuntimeException from a command is logged at debug level
    * and gives an empty list.
    */
   static List<String> clientSuggestions(CommandHandler registry, ICommandSender sender, String prefix) {
      if (registry != null && sender != null && prefix != null && prefix.startsWith("/")) {
         String command = prefix.substring(1);

         try {
            int space = command.indexOf(32);
            if (space >= 0) {
               Object registered = registry.func_71555_a().get(command.substring(0, space));
               if (!(registered instanceof ICommand) || !((ICommand)registered).func_71519_b(sender)) {
                  return Collections.emptyList();
               }
            }

            List<?> values = registry.func_71558_b(sender, command);
            List<String> result = new ArrayList<String>();
            if (values != null) {
               Iterator<?> it = values.iterator();

               while(it.hasNext()) {
                  Object value = it.next();
                  if (value instanceof String) {
                     result.add(space < 0 ? "/" + (String)value : (String)value);
                  }
               }
            }

            Collections.sort(result, String.CASE_INSENSITIVE_ORDER);
            return result;
         } catch (RuntimeException brokenCommand) {
            LogManager.getLogger("HiTech6Chat").debug("Client command completion failed", brokenCommand);
            return Collections.emptyList();
         }
      } else {
         return Collections.emptyList();
      }
   }

   /**
    * Dropped when there is no usable connection or the prefix has no leading slash; the receiver
    * is then never called.
    */
   static void request(Object owner, String prefix, ChatCompletionRequests.Receiver receiver) {
      Connection connection = connection();
      if (connection != null && prefix != null && prefix.startsWith("/")) {
         connection.requests.request(owner, prefix, receiver);
      }

   }

   /**
    * Uses the current active handler without refreshing it, so nothing is cancelled when none is
    * bound.
    */
   static void cancel(Object owner) {
      if (active != null) {
         active.requests.cancel(owner);
      }

   }

   @SubscribeEvent
   public void onClientTick(TickEvent.ClientTickEvent event) {
      if (event.phase == TickEvent.Phase.END) {
         connection();
      }

   }

   private static Connection connection() {
      Minecraft mc = Minecraft.func_71410_x();
      if (mc.field_71439_g != null && mc.field_71439_g.field_71174_a != null) {
         NetworkManager manager = mc.field_71439_g.field_71174_a.func_147298_b();
         Channel channel = manager == null ? null : manager.channel();
         if (channel != null && channel.isOpen()) {
            if (active != null && active.channel == channel) {
               return active;
            } else if (channel.pipeline().context("packet_handler") == null) {
               return null;
            } else {
               // Reuses a handler already in this pipeline under the same name, so a cleared
               // active field does not lead to a second handler being added.
               Object existing = channel.pipeline().get("htgt6_chat_autocomplete");
               if (existing instanceof Connection) {
                  active = (Connection)existing;
               } else {
                  active = new Connection(channel);
                  channel.pipeline().addBefore("packet_handler", "htgt6_chat_autocomplete", active);
               }

               return active;
            }
         } else {
            active = null;
            return null;
         }
      } else {
         active = null;
         return null;
      }
   }

   private static final class Connection extends ChannelDuplexHandler {
      final Channel channel;
      /**
       * One flag per outgoing tab-complete packet, in write order, true when this handler sent it;
       * each reply pops the oldest flag, which assumes the server answers in request order.
       */
      final Deque<Boolean> sent = new ArrayDeque<Boolean>();
      /**
       * Packets made by the sender lambda are registered here before sending and removed in write;
       * the map is concurrent because write runs on the channel's event loop.
       */
      final Map<C14PacketTabComplete, Boolean> owned = new ConcurrentHashMap<C14PacketTabComplete, Boolean>();
      final ChatCompletionRequests requests;

      Connection(Channel channel) {
         this.channel = channel;
         this.requests = new ChatCompletionRequests((prefix) -> {
            C14PacketTabComplete packet = new C14PacketTabComplete(prefix);
            this.owned.put(packet, Boolean.TRUE);
            // Sent through the player's connection field, so the packet passes this handler's
            // write like any other and is recorded there as owned.
            Minecraft.func_71410_x().field_71439_g.field_71174_a.func_147297_a(packet);
         });
      }

      @Override
      public void write(ChannelHandlerContext context, Object message, ChannelPromise promise) throws Exception {
         if (message instanceof C14PacketTabComplete) {
            // remove both checks ownership and forgets the packet, so each packet is counted once.
            this.sent.addLast(this.owned.remove(message) != null);
         }

         super.write(context, message, promise);
      }

      @Override
      public void channelRead(ChannelHandlerContext context, Object message) throws Exception {
         // Only answers to our own requests are consumed; the rest go on to the vanilla handler.
         if (message instanceof S3APacketTabComplete && Boolean.TRUE.equals(this.sent.pollFirst())) {
            // The values are read on the network thread, but receive runs in a task handed to
            // func_152344_a; that task first checks that this handler is still active and that its
            // channel is still the current, open one, and otherwise drops the reply.
            String[] values = ((S3APacketTabComplete)message).func_149630_c();
            Minecraft.func_71410_x().func_152344_a(() -> {
               Minecraft mc = Minecraft.func_71410_x();
               if (ChatAutocompleteBridge.active == this && mc.field_71439_g != null && mc.field_71439_g.field_71174_a != null) {
                  NetworkManager manager = mc.field_71439_g.field_71174_a.func_147298_b();
                  if (manager != null && manager.channel() == this.channel && this.channel.isOpen()) {
                     this.requests.receive(values);
                  }
               }
            });
         } else {
            super.channelRead(context, message);
         }
      }
   }
}
