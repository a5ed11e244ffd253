/*
 * Client-side information panel that collects player, world and server values into named tokens
 * and draws them as configurable text lines in a corner of the screen. install builds one
 * instance, loads its JSON config, registers it on both event buses and adds the /infohud client
 * command. Every refreshTicks client ticks, tick calls snapshot for a token map, formats each
 * configured line with it and keeps the non-blank results in rendered. render reads rendered each
 * frame, wraps and clips it to the screen, and drawLine swaps private-use characters for small
 * icons. The static fields hold the latest server snapshot and are shared by all instances.
 */
package com.teltavel.htgt6.client.hud;

import com.teltavel.htgt6.common.GT6OreGrid;
import com.teltavel.htgt6.common.network.InfoHudNetwork;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;
import micdoodle8.mods.galacticraft.api.galaxies.GalaxyRegistry;
import micdoodle8.mods.galacticraft.api.world.IZeroGDimension;
import micdoodle8.mods.galacticraft.core.GalacticraftCore;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiPlayerInfo;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.StatCollector;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

import org.apache.logging.log4j.LogManager;
import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
public final class InfoHud
{
    private final File file;
    private InfoHudConfig config = new InfoHudConfig();
    /**
     * Formatted lines from the last refresh; tick rebuilds it, render only reads it, and a world
     * change or command clears it so nothing stale is drawn.
     */
    private final List<String> rendered = new ArrayList<String>();
    /**
     * The world seen on the previous tick, compared by reference to notice joins, leaves and
     * dimension changes.
     */
    private World previousWorld;
    private int ticks;
    /**
     * Own ping from the player list, or -1 when unknown; drawLine uses it to pick the ping icon
     * row.
     */
    private int latency = -1;
    /**
     * Each character is mapped back to an icon index by drawLine through its offset from 0xE100,
     * so the order of this array must match the icon branches there.
     */
    private static final String[] ICONS = { "\uE100", "\uE101", "\uE102", "\uE103", "\uE104", "\uE105" };
    /**
     * Index into WEATHER_PIXELS and the colour table in drawWeather, set on each refresh by
     * snapshot.
     */
    private int weatherIcon;
    private static World serverWorld;
    private static InfoHudNetwork.Snapshot serverData;
    private static long receivedAt;

    /**
     * Stores a server snapshot with the world it arrived in and when it arrived; snapshot only
     * trusts it while that world is still current and it is under ten seconds old.
     */
    public static void receive(World world, InfoHudNetwork.Snapshot data)
    {
        serverWorld = world;
        serverData = data;
        receivedAt = System.nanoTime();
    }

    private InfoHud(File configFolder)
    {
        file = new File(configFolder, "hitech6/InfoHud.json");
        // A failed load leaves the defaults from the field initializer in place and the file
        // untouched.
        try { config = InfoHudConfig.load(file); }
        catch (Exception failure)
        {
            LogManager.getLogger("HiTech6 InfoHud").error("Cannot load " + file + "; using built-in defaults, original file retained", failure);
        }
    }

    public static void install(final File configFolder)
    {
        final InfoHud hud = new InfoHud(configFolder);
        MinecraftForge.EVENT_BUS.register(hud);
        FMLCommonHandler.instance().bus().register(hud);
        // Registers the /infohud client command; the anonymous class below works on the hud
        // captured above.
        ClientCommandHandler.instance.func_71560_a(new CommandBase()
        {
            @Override
            public String func_71517_b() { return "infohud"; }

            @Override
            public int func_82362_a() { return 0; }

            @Override
            public String func_71518_a(ICommandSender sender) { return "/infohud [reload|on|off|tokens]"; }

            @Override
            public void func_71515_b(ICommandSender sender, String[] arguments)
            {
                try
                {
                    // With no argument the action is help, which falls through to the usage
                    // message below.
                    String action = arguments.length == 0 ? "help" : arguments[0];
                    if ("reload".equals(action)) hud.config = InfoHudConfig.load(hud.file);
                    else if ("on".equals(action) || "off".equals(action))
                    {
                        // on and off reload the file first so the saved file keeps its other
                        // settings and only enabled changes.
                        InfoHudConfig next = InfoHudConfig.load(hud.file);
                        next.enabled = "on".equals(action);
                        next.save(hud.file);
                        // Assigned only after the save succeeds, so a failed save leaves the
                        // running config as it was.
                        hud.config = next;
                    }
                    else
                    {
                        sender.func_145747_a(new ChatComponentText("tokens".equals(action)
                                ? "username fps ping world dimension dimensionid biome weather x y z direction chunkx chunkz light blocklight day time health maxhealth food air mode level memory usedentities held helmet chestplate leggings boots effects tps mspt pingicon planeticon compassicon biomeicon weathericon clockicon"
                                : func_71518_a(sender) + " — " + hud.file.getAbsolutePath()));
                        return;
                    }
                    // Resetting ticks makes the next tick rebuild the lines at once under the new
                    // config.
                    hud.ticks = 0;
                    hud.rendered.clear();
                    sender.func_145747_a(new ChatComponentText("InfoHud: " + (hud.config.enabled ? "включён" : "выключен")));
                }
                catch (Exception failure)
                {
                    // Any failure to load or save lands here and leaves hud.config unchanged.
                    sender.func_145747_a(new ChatComponentText("InfoHud: конфиг не применён: " + failure.getMessage()));
                }
            }
        });
    }

    @SubscribeEvent
    public void tick(TickEvent.ClientTickEvent event)
    {
        // Only the END phase is handled, so the panel refreshes once per client tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e != previousWorld)
        {
            previousWorld = minecraft.field_71441_e;
            rendered.clear();
            ticks = 0;
            // A snapshot received for another world is dropped so its world name and tick timings
            // are not shown here.
            if (serverWorld != minecraft.field_71441_e) { serverWorld = null; serverData = null; }
        }
        if (minecraft.field_71441_e == null || minecraft.field_71439_g == null || !config.enabled) return;
        // With refreshTicks 20, lines are rebuilt on ticks 0, 20, 40 and so on; the counter
        // restarts at 0 on world changes and commands.
        if (ticks++ % config.refreshTicks != 0) return;

        Map<String, String> values = snapshot(minecraft);
        rendered.clear();
        for (String line : config.lines)
        {
            String formatted = InfoHudConfig.format(line, values);
            // A line that is empty after removing two-character § codes and spaces is skipped, so
            // a line whose tokens are all blank takes no room.
            if (!formatted.replaceAll("§.", "").trim().isEmpty()) rendered.add(formatted);
        }
    }

    /**
     * Builds the map from token names to display strings that InfoHudConfig.format fills into the
     * lines; the keys match the list printed by /infohud tokens.
     */
    private Map<String, String> snapshot(Minecraft minecraft)
    {
        Map<String, String> values = new HashMap<String, String>();
        EntityClientPlayerMP player = minecraft.field_71439_g;
        World world = minecraft.field_71441_e;
        int x = MathHelper.func_76128_c(player.field_70165_t);
        int y = MathHelper.func_76128_c(player.field_70121_D.field_72338_b);
        int z = MathHelper.func_76128_c(player.field_70161_v);
        BiomeGenBase biome = world.func_72807_a(x, z);
        values.put("username", player.func_70005_c_());
        // Takes the text before " fps" in field_71426_K, so "60 fps, 0 chunk updates" gives "60";
        // otherwise a dash.
        values.put("fps", minecraft.field_71426_K != null && minecraft.field_71426_K.contains(" fps") ? minecraft.field_71426_K.substring(0, minecraft.field_71426_K.indexOf(" fps")) : "—");
        String ping = minecraft.func_71356_B() ? "локально" : "—";
        // Outside single player the player-list entry with this player's name gives the ping text;
        // negative values are skipped and leave the dash.
        if (!minecraft.func_71356_B() && player.field_71174_a != null)
            for (Object entryObject : player.field_71174_a.field_147303_b)
            {
                GuiPlayerInfo entry = (GuiPlayerInfo) entryObject;
                if (player.func_70005_c_().equals(entry.field_78831_a) && entry.field_78829_b >= 0) { ping = entry.field_78829_b + " мс"; break; }
            }
        values.put("ping", ping);

        // latency is 0 in single player and -1 until a matching entry is found; unlike the text
        // above it accepts negative values.
        latency = minecraft.func_71356_B() ? 0 : -1;
        if (player.field_71174_a != null && !minecraft.func_71356_B())
            for (Object entryObject : player.field_71174_a.field_147303_b)
            {
                GuiPlayerInfo entry = (GuiPlayerInfo) entryObject;
                if (player.func_70005_c_().equals(entry.field_78831_a)) { latency = entry.field_78829_b; break; }
            }

        // Icon tokens expand to private-use characters that drawLine replaces with pictures.
        values.put("pingicon", ICONS[0]);
        values.put("planeticon", ICONS[1]);
        values.put("compassicon", ICONS[2]);
        values.put("biomeicon", ICONS[3]);
        values.put("weathericon", ICONS[4]);
        values.put("clockicon", ICONS[5]);

        // Server data counts only when it belongs to this world and arrived less than
        // 10_000_000_000 ns, that is ten seconds, ago.
        boolean authoritative = serverWorld == world && serverData != null && System.nanoTime() - receivedAt < 10_000_000_000L;
        // Without server data the world name is a waiting text in single player, the server entry
        // name in multiplayer, or a generic fallback.
        String worldName = authoritative ? serverData.world : minecraft.func_71356_B() ? "Ожидание данных мира" : minecraft.func_147104_D() != null ? minecraft.func_147104_D().field_78847_a : "Сервер";
        values.put("world", worldName);
        values.put("mspt", authoritative && serverData.mspt > 0 ? number((float) serverData.mspt) : "—");
        // TPS is 1000 / mspt capped at 20: mspt 25 gives 40 and shows 20.0, mspt 100 shows 10.0.
        values.put("tps", authoritative && serverData.mspt > 0 ? number((float) Math.min(20.0, 1000.0 / serverData.mspt)) : "—");
        values.put("dimension", world.field_73011_w.func_80007_l());
        values.put("dimensionid", Integer.toString(world.field_73011_w.field_76574_g));
        values.put("biome", biome.field_76791_y);

        boolean space = world.field_73011_w instanceof IZeroGDimension;
        // No atmosphere when the provider flag field_76576_e is set or both biome checks are
        // false.
        boolean noAtmosphere = world.field_73011_w.field_76576_e
                || (!biome.func_76738_d() && !biome.func_76746_c());
        boolean falling = !space && !noAtmosphere && world.func_72896_J();
        // Falling weather gives index 3 or 4 (4 when the biome check holds or the biome value at
        // this spot is below 0.15F) and otherwise 2; dry weather gives 0 or 1 from the world
        // check.
        weatherIcon = falling
                ? (world.func_72911_I() ? 3 : biome.func_76746_c() || biome.func_150564_a(x, y, z) < 0.15F ? 4 : 2)
                : world.func_72935_r() ? 0 : 1; // clear day, night, rain, thunder, snow
        // The text follows the same order of cases, so space and airless worlds never report rain.
        values.put("weather", space ? "Космос" : noAtmosphere ? "Без осадков"
                : !falling ? "Ясно" : weatherIcon == 3 ? "Гроза" : weatherIcon == 4 ? "Снег" : "Дождь");

        values.put("x", Integer.toString(x)); values.put("y", Integer.toString(y)); values.put("z", Integer.toString(z));
        // Shifting by 4 floors to the chunk, so x = -1 gives chunk -1, not 0.
        values.put("chunkx", Integer.toString(x >> 4)); values.put("chunkz", Integer.toString(z >> 4));
        // Yaw is split into quarters: yaw 90 gives floor(1.5) = 1, "Запад"; yaw -90 gives -1,
        // which & 3 turns into 3, "Восток".
        values.put("direction", new String[] { "Юг", "Запад", "Север", "Восток" }[MathHelper.func_76128_c(player.field_70177_z / 90.0D + 0.5D) & 3]);
        // y is clamped to 0 .. func_72800_K() - 1 so light is never read above or below the world.
        int lightY = Math.max(0, Math.min(world.func_72800_K() - 1, y));
        values.put("light", Integer.toString(world.func_72957_l(x, lightY, z)));
        values.put("blocklight", Integer.toString(world.func_72972_b(EnumSkyBlock.Block, x, lightY, z)));

        long worldTime = world.func_72820_D();
        // Day counts from 1: worldTime 30000 gives 30000 / 24000 + 1 = 2.
        values.put("day", Long.toString(Math.floorDiv(worldTime, 24000L) + 1L));
        // Tick 0 is shown as 06:00, so 6000 is added; worldTime 18000 wraps to 0, "00:00", and 500
        // ticks make 30 minutes, so 6500 shows "06:30".
        long display = Math.floorMod(worldTime + 6000L, 24000L);
        values.put("time", String.format(Locale.ROOT, "%02d:%02d", display / 1000L, display % 1000L * 60L / 1000L));

        values.put("health", number(player.func_110143_aJ())); values.put("maxhealth", number(player.func_110138_aP()));
        values.put("food", Integer.toString(player.func_71024_bL().func_75116_a()));
        // Air value out of 300 as a percentage clamped to 0..100: 150 gives 50.
        values.put("air", Integer.toString(Math.max(0, Math.min(100, player.func_70086_ai() * 100 / 300))));
        values.put("level", Integer.toString(player.field_71068_ca));
        values.put("mode", player.field_71075_bZ.field_75098_d ? "Творческий" : player.field_71075_bZ.field_75099_e ? "Выживание" : "Приключение");

        Runtime runtime = Runtime.getRuntime();
        // Used heap as total minus free over the maximum, both in MiB.
        values.put("memory", (runtime.totalMemory() - runtime.freeMemory()) / 1048576L + "/" + runtime.maxMemory() / 1048576L + " MiB");
        values.put("usedentities", Integer.toString(world.field_72996_f.size()));
        values.put("held", equipment(player.func_70694_bm()));
        String[] armor = { "boots", "leggings", "chestplate", "helmet" };
        // Armor slots 0 to 3 fill the boots, leggings, chestplate and helmet tokens in that order.
        for (int index = 0; index < armor.length; index++) values.put(armor[index], equipment(player.field_71071_by.field_70460_b[index]));

        StringBuilder effects = new StringBuilder();
        for (Object effectObject : player.func_70651_bq())
        {
            PotionEffect effect = (PotionEffect) effectObject;
            if (effects.length() > 0) effects.append(", ");
            // Each effect reads as translated name, level plus one, and duration text, joined by
            // commas.
            effects.append(StatCollector.func_74838_a(effect.func_76453_d())).append(" ").append(effect.func_76458_c() + 1).append(" (").append(Potion.func_76389_a(effect)).append(")");
        }
        values.put("effects", effects.toString());
        return values;
    }

    private static String number(float value) { return String.format(Locale.ROOT, "%.1f", value); }
    /**
     * When the stack's check passes, appends max minus current value clamped at 0 over max: 250
     * and 40 give "210/250"; an empty slot gives an empty string.
     */
    private static String equipment(ItemStack stack) { return stack == null ? "" : stack.func_82833_r() + (stack.func_77984_f() ? " " + Math.max(0, stack.func_77958_k() - stack.func_77960_j()) + "/" + stack.func_77958_k() : ""); }

    private List<String> hudLines(Minecraft minecraft)
    {
        // Copies rendered so the ore hint added below never ends up in the stored lines.
        List<String> lines = new ArrayList<String>(rendered);
        int chunkX = MathHelper.func_76128_c(minecraft.field_71439_g.field_70165_t) >> 4, chunkZ = MathHelper.func_76128_c(minecraft.field_71439_g.field_70161_v) >> 4;
        // Adds a hint line only in worlds where GT6OreGrid.route is non-null and the player's
        // chunk is a grid centre.
        if (GT6OreGrid.route(minecraft.field_71441_e) != null && OreGridHint.isCenter(chunkX, chunkZ)) lines.add("§eРядом много руды!");
        return lines;
    }

    private ResourceLocation planet(Minecraft minecraft)
    {
        int dimension = minecraft.field_71441_e.field_73011_w.field_76574_g;
        // Planets are checked before moons; a dimension with no icon in either falls back to the
        // overworld icon.
        for (CelestialBody body : GalaxyRegistry.getRegisteredPlanets().values()) if (body.getDimensionID() == dimension && body.getBodyIcon() != null) return body.getBodyIcon();
        for (CelestialBody body : GalaxyRegistry.getRegisteredMoons().values()) if (body.getDimensionID() == dimension && body.getBodyIcon() != null) return body.getBodyIcon();
        return GalacticraftCore.planetOverworld.getBodyIcon();
    }

    /**
     * Draws one wrapped line from left to right, splitting it into text spans at icon characters
     * and drawing a 10-pixel icon plus 2 pixels of gap in each place.
     */
    private void drawLine(Minecraft minecraft, String line, int originX, int y)
    {
        int x = originX;
        StringBuilder text = new StringBuilder();
        String formatting = "";
        // Runs one step past the end so the last text span is flushed by the sentinel character 0.
        for (int position = 0; position <= line.length(); position++)
        {
            char current = position == line.length() ? 0 : line.charAt(position);
            int icon = current >= 0xE100 && current <= 0xE105 ? current - 0xE100 : -1;
            if (icon < 0 && position < line.length()) { text.append(current); continue; }
            String span = text.toString();
            // Each span is prefixed with the formatting carried from earlier spans, so colours set
            // before an icon still apply after it.
            minecraft.field_71466_p.func_78261_a(formatting + span, x, y, 0xFFFFFF);
            x += minecraft.field_71466_p.func_78256_a(span);
            for (int index = 0; index + 1 < span.length(); index++)
                if (span.charAt(index) == '§') { char code = span.charAt(++index); if ("0123456789abcdefr".indexOf(Character.toLowerCase(code)) >= 0) formatting = ""; formatting += "§" + code; }
            text.setLength(0);
            // Only the sentinel step has no icon here, so the line ends after its final span.
            if (icon < 0) return;

            GL11.glColor4f(1, 1, 1, 1);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            if (icon == 0)
            {
                // Latency picks a row in icons.png: under 150 is row 0, 200 is row 1, 1000 or more
                // is row 4, unknown (-1) is row 5; each row is 8 pixels lower from v = 176.
                int row = latency < 0 ? 5 : latency < 150 ? 0 : latency < 300 ? 1 : latency < 600 ? 2 : latency < 1000 ? 3 : 4;
                minecraft.func_110434_K().func_110577_a(new ResourceLocation("textures/gui/icons.png"));
                Gui.func_146110_a(x, y, 0, 176 + row * 8, 10, 8, 256, 256);
            }
            else if (icon == 1)
            {
                minecraft.func_110434_K().func_110577_a(planet(minecraft));
                // The planet texture is drawn whole as 10x10, one pixel higher to line up with the
                // text.
                Gui.func_146110_a(x, y - 1, 0, 0, 10, 10, 10, 10);
            }
            else if (icon == 3)
            {
                minecraft.func_110434_K().func_110577_a(TextureMap.field_110575_b);
                // Tints the block icon drawn on the next line with a fixed colour.
                GL11.glColor4f(0.4F, 0.78F, 0.3F, 1);
                new Gui().func_94065_a(x, y - 1, Blocks.field_150329_H.func_149691_a(0, 2), 10, 10);
            }
            else if (icon == 4)
                drawWeather(x, y - 1);
            else
            {
                minecraft.func_110434_K().func_110577_a(TextureMap.field_110576_c);
                // Icons 2 and 5 share this branch and differ only in which item icon they draw.
                new Gui().func_94065_a(x, y - 1, (icon == 5 ? Items.field_151113_aN : Items.field_151111_aL).func_77617_a(0), 10, 10);
            }
            // Resets the colour so the tint does not carry into the next text span.
            GL11.glColor4f(1, 1, 1, 1);
            x += 12;
        }
    }

    /**
     * One 10x10 bitmap per weatherIcon value: each int is a row, and bit n set means column n is
     * painted.
     */
    private static final int[][] WEATHER_PIXELS = {
        { 0x048, 0x000, 0x0fc, 0x0fc, 0x3ff, 0x0fc, 0x0fc, 0x000, 0x048, 0x000 },
        { 0x070, 0x0e0, 0x1c0, 0x180, 0x180, 0x1c0, 0x0e3, 0x07e, 0x03c, 0x000 },
        { 0x030, 0x030, 0x078, 0x078, 0x0fc, 0x0fc, 0x1fe, 0x1fe, 0x0fc, 0x078 },
        { 0x01c, 0x038, 0x070, 0x0e0, 0x1fc, 0x038, 0x070, 0x060, 0x0c0, 0x080 },
        { 0x048, 0x030, 0x132, 0x0b4, 0x078, 0x3ff, 0x078, 0x0b4, 0x132, 0x030 }
    };

    /** Draws a tiny 10x10 weather sign pixel by pixel from a bitmap. */
    private void drawWeather(int x, int y)
    {
        // The colour array is indexed by weatherIcon like the bitmaps, so both need five entries
        // in the same order.
        int color = new int[] { 0xFFFFD55A, 0xFFD7E8FF, 0xFF57BAF5, 0xFFFFE36B, 0xFFD4F5FF }[weatherIcon];
        int[] bitmap = WEATHER_PIXELS[weatherIcon];
        for (int row = 0; row < bitmap.length; row++)
            for (int column = 0; column < 10; column++)
                if ((bitmap[row] & 1 << column) != 0) Gui.func_73734_a(x + column, y + row, x + column + 1, y + row + 1, color);
    }

    @SubscribeEvent
    public void render(RenderGameOverlayEvent.Post event)
    {
        // Draws only once per frame, after the whole overlay, and only when there are refreshed
        // lines.
        if (event.type != RenderGameOverlayEvent.ElementType.ALL || !config.enabled || rendered.isEmpty()) return;
        Minecraft minecraft = Minecraft.func_71410_x();
        // Also hidden while field_74319_N is set, while the debug screen is shown if hideWithDebug
        // is on, and while a GUI is open unless showInGui is on.
        if (minecraft.field_71441_e == null || minecraft.field_71439_g == null || minecraft.field_71474_y.field_74319_N
                || (config.hideWithDebug && minecraft.field_71474_y.field_74330_P) || (!config.showInGui && minecraft.field_71462_r != null)) return;

        // Sizes are divided by scale because drawing below happens under glScalef, so all
        // coordinates are in scaled units.
        int screenWidth = (int) (event.resolution.func_78326_a() / config.scale), screenHeight = (int) (event.resolution.func_78328_b() / config.scale);
        int padding = config.padding, lineHeight = minecraft.field_71466_p.field_78288_b + config.lineSpacing;
        int titleHeight = config.title.isEmpty() ? 0 : lineHeight + 5;
        // Example: height 240, padding 4, lineHeight 10 and a title (15) give (240 - 8 - 15 - 8) /
        // 10 = 20 lines.
        int width = Math.min(config.maxWidth, screenWidth - padding * 2 - 8), maxLines = (screenHeight - padding * 2 - titleHeight - 8) / lineHeight;
        if (width < 20 || maxLines < 1) return;

        // Wrap every line to the panel width; on overflow the last row becomes a hint.
        List<String> wrapped = new ArrayList<String>();
        boolean overflow = false;
        // Lines wrap at width minus 24, never under 20, leaving room for the icons that take more
        // space than their single characters.
        for (String line : hudLines(minecraft)) for (Object wrappedObject : minecraft.field_71466_p.func_78271_c(line, Math.max(20, width - 24)))
        {
            if (wrapped.size() == maxLines) { overflow = true; break; }
            wrapped.add((String) wrappedObject);
        }
        // The last kept row is replaced with a hint pointing to the command.
        if (overflow && !wrapped.isEmpty()) wrapped.set(wrapped.size() - 1, "§7… /infohud");
        String title = minecraft.field_71466_p.func_78269_a(config.title, width);
        int contentWidth = width;
        int contentHeight = wrapped.size() * lineHeight + titleHeight;
        int boxWidth = contentWidth + padding * 2, boxHeight = contentHeight + padding * 2;
        // Anchors ending in "right" measure x from the right edge and those starting with "bottom"
        // measure y from the bottom; the box is then kept at least 4 units inside the screen.
        int originX = config.anchor.endsWith("right") ? screenWidth - config.x - boxWidth : config.x;
        int originY = config.anchor.startsWith("bottom") ? screenHeight - config.y - boxHeight : config.y;
        originX = Math.max(4, Math.min(screenWidth - boxWidth - 4, originX));
        originY = Math.max(4, Math.min(screenHeight - boxHeight - 4, originY));

        // Attributes and matrix are saved and restored in finally, so the scale and blend changes
        // never leak into later overlay drawing, even on an exception.
        GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT);
        GL11.glPushMatrix();
        try
        {
            GL11.glScalef(config.scale, config.scale, 1);
            GL11.glDisable(GL11.GL_LIGHTING); GL11.glDisable(GL11.GL_DEPTH_TEST); GL11.glEnable(GL11.GL_TEXTURE_2D); GL11.glColor4f(1, 1, 1, 1);
            if (config.backgroundAlpha > 0)
            {
                // backgroundAlpha is shifted into the alpha byte: 160 makes 0xA00B141E; the second
                // rectangle is a 2-wide accent strip on the left edge.
                Gui.func_73734_a(originX, originY, originX + boxWidth, originY + boxHeight, config.backgroundAlpha << 24 | 0x0B141E);
                Gui.func_73734_a(originX, originY, originX + 2, originY + boxHeight, config.backgroundAlpha << 24 | 0x4596B5);
            }
            originX += padding; originY += padding;
            if (titleHeight > 0)
            {
                minecraft.field_71466_p.func_78261_a(title, originX, originY, 0x88D7F0);
                // A 1-unit divider under the title, drawn only when the background is shown.
                if (config.backgroundAlpha > 0) Gui.func_73734_a(originX, originY + lineHeight, originX + contentWidth, originY + lineHeight + 1, config.backgroundAlpha << 24 | 0x406478);
                originY += titleHeight;
            }
            for (String line : wrapped) { drawLine(minecraft, line, originX, originY); originY += lineHeight; }
        }
        finally { GL11.glPopMatrix(); GL11.glPopAttrib(); }
    }
}
