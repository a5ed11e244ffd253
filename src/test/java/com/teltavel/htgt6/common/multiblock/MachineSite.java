package com.teltavel.htgt6.common.multiblock;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiTileEntityBase;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.mixer.IndustrialMixerContent;
import com.teltavel.htgt6.common.mixer.MultiTileIndustrialMixer;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;

/** A machine built block by block in a stand-in World, its controller at (0, Y, 0) facing north (u along x, v along z). */
public final class MachineSite {
    public static final int Y = 10;

    /** What a machine's own layout asks at a controller-relative cell: a Block, a Placed block, a GatewayType, or null for air. */
    public interface Layout {
        Object at(int u, int y, int v);
    }

    /** A block with its metadata. */
    public record Placed(Block block, int meta) {}

    public final World world;
    private final int x0, y0, z0;

    /** Places every cell of the box (air too, so every chunk it covers is loaded); the controller (0, 0, 0) gets facing metadata 2. */
    public MachineSite(int minU, int maxU, int minY, int maxY, int minV, int maxV, Layout layout) {
        this(new World(), 0, Y, 0, minU, maxU, minY, maxY, minV, maxV, layout);
    }

    /** The same in the given world (such as a started server's), the controller at (atX, atY, atZ). */
    public MachineSite(World world, int atX, int atY, int atZ, int minU, int maxU, int minY, int maxY, int minV, int maxV, Layout layout) {
        this.world = world;
        x0 = atX;
        y0 = atY;
        z0 = atZ;
        for (int u = minU; u <= maxU; u++) for (int y = minY; y <= maxY; y++) for (int v = minV; v <= maxV; v++) {
            Object part = layout.at(u, y, v);
            if (part instanceof GatewayType) gateway(u, y, v, (GatewayType) part);
            else if (part instanceof Placed p) world.func_147465_d(x0 + u, y0 + y, z0 + v, p.block, p.meta, 3);
            else world.func_147465_d(x0 + u, y0 + y, z0 + v, part == null ? Blocks.field_150350_a : (Block) part, u == 0 && y == 0 && v == 0 ? 2 : 0, 3);
        }
    }

    /** A mining unit: its frame and ribs, the drill head of advanced casing (metadata 1), an item output and an energy input. */
    public static MachineSite miningUnit() {
        MachineSite site = new MachineSite(-2, 2, 0, 11, 0, 4, (u, y, v) ->
                y == 0 ? (u == 0 && v == 0 ? MiningUnitContent.controller : MiningUnitContent.casing)
                : y <= 7 && Math.abs(u) == 2 && (v == 0 || v == 4) ? MiningUnitContent.frame
                : y >= 8 && y < 11 && Math.abs(u) == 1 && (v == 1 || v == 3) ? MiningUnitContent.rib
                : null);
        for (int u = -1; u <= 1; u++) for (int v = 1; v <= 3; v++)
            site.world.func_147465_d(u, Y + 11, v, MiningUnitContent.casing, 1, 3);
        site.gateway(-1, 0, 0, GatewayType.ITEM_OUTPUT);
        site.gateway(1, 0, 0, GatewayType.ENERGY_INPUT);
        return site;
    }

    /** An industrial mixer's frame from its own layout; the gateways are the caller's. */
    public static MachineSite mixer() {
        return mixer(new World(), 0, Y, 0);
    }

    /** The same in the given world, the controller at (x, y, z). */
    public static MachineSite mixer(World world, int x, int y, int z) {
        Block[] parts = {null, IndustrialMixerContent.controller, IndustrialMixerContent.casing, IndustrialMixerContent.casing, IndustrialMixerContent.rib};
        return new MachineSite(world, x, y, z, -2, 2, 0, 9, 0, 4, (u, h, v) -> parts[MultiTileIndustrialMixer.getRequiredElement(u, h, v)]);
    }

    /** The mixer with item input and output, two fluid inputs and an energy input in its floor. */
    public static MachineSite gatedMixer() {
        return gatedMixer(new World(), 0, Y, 0);
    }

    /** The same in the given world, the controller at (x, y, z). */
    public static MachineSite gatedMixer(World world, int x, int y, int z) {
        MachineSite site = mixer(world, x, y, z);
        site.gateway(-1, 0, 1, GatewayType.ITEM_INPUT);
        site.gateway(1, 0, 1, GatewayType.ITEM_OUTPUT);
        site.gateway(-1, 0, 2, GatewayType.FLUID_INPUT);
        site.gateway(-1, 0, 3, GatewayType.FLUID_INPUT);
        site.gateway(0, 0, 2, GatewayType.ENERGY_INPUT);
        return site;
    }

    public void gateway(int u, int y, int v, GatewayType type) {
        world.func_147465_d(x0 + u, y0 + y, z0 + v, MiningUnitContent.port, type.metadata, 3);
    }

    public TileEntityMultiblockGateway port(int u, int y, int v) {
        return (TileEntityMultiblockGateway) world.func_147438_o(x0 + u, y0 + y, z0 + v);
    }

    @SuppressWarnings("unchecked")
    public <T extends MultiTileEntityBase> T controller() {
        return (T) world.func_147438_o(x0, y0, z0);
    }

    /** Ticks the controller the given number of times and returns it. */
    public <T extends MultiTileEntityBase> T run(int ticks) {
        T machine = controller();
        for (int i = 0; i < ticks; i++) machine.func_145845_h();
        return machine;
    }
}
