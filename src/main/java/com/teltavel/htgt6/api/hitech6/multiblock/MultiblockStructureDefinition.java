/*
 * Checks whether the blocks around a controller form a required multiblock shape and reports the
 * outcome. A definition holds a box in the controller's local u, y, v coordinates, a
 * PositionMatcher and per-type gateway limits, all fixed through Builder. validate maps each local
 * position to the world with the controller's localToWorld, wraps it in a Context, asks the
 * matcher for a Match, tallies element keys and gateway tiles, then checks the gateway counts and
 * returns a Result holding either success or the first failure. findGateways, areChunksLoaded and
 * containsWorldPosition reuse the same box for lighter queries.
 */
package com.teltavel.htgt6.api.hitech6.multiblock;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;
import com.teltavel.htgt6.common.multiblock.model.ModelCollisionContent;
import com.teltavel.htgt6.common.multiblock.model.TileModelCollision;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public final class MultiblockStructureDefinition {

    /**
     * Snapshot of one position handed to the PositionMatcher, carrying both the local u, y, v and
     * the world x, worldY, z, plus the block, metadata and tile entity read once at construction.
     */
    public static final class Context {
        public final MultiTileEntityBase controller;
        public final World world;
        public final int u;
        public final int y;
        public final int v;
        public final int x;
        public final int worldY;
        public final int z;
        public final Block block;
        public final int metadata;
        public final TileEntity tileEntity;

        /**
         * worldPos must hold at least three entries in x, y, z order, as returned by localToWorld;
         * the world reads happen here, so a Context reflects the world only as it was when it was
         * built.
         */
        private Context(MultiTileEntityBase controller, int u, int y, int v, int[] worldPos) {
            this.controller = controller;
            this.world = controller.func_145831_w();
            this.u = u;
            this.y = y;
            this.v = v;
            this.x = worldPos[0];
            this.worldY = worldPos[1];
            this.z = worldPos[2];
            this.block = world.func_147439_a(x, worldY, z);
            // Formed machine parts only use the low three metadata bits
            this.metadata = world.func_72805_g(x, worldY, z) & (block instanceof BlockFormedMachinePart ? 0x7 : 0xF);
            this.tileEntity = world.func_147438_o(x, worldY, z);
        }

        /**
         * True for a null block, a block that reports itself as air, or a model collision block
         * whose tile belongsTo this controller; collision blocks owned by another controller are
         * not air.
         */
        public boolean isAir() {
            if (block == null || block.isAir(world, x, worldY, z)) {
                return true;
            }
            // Collision blocks placed by this controller's model count as empty space
            return block == ModelCollisionContent.block
                && tileEntity instanceof TileModelCollision
                && ((TileModelCollision) tileEntity).belongsTo(controller);
        }

        /**
         * Null when the tile entity is missing or is not an IMultiblockGateway, so getGatewayType
         * also returns null in both cases.
         */
        public IMultiblockGateway getGateway() {
            return tileEntity instanceof IMultiblockGateway ? (IMultiblockGateway) tileEntity : null;
        }

        public GatewayType getGatewayType() {
            IMultiblockGateway gateway = getGateway();
            return gateway == null ? null : gateway.getGatewayType();
        }
    }

    /**
     * Decides a single position; returning null is treated by validate the same as an invalid
     * match.
     */
    public interface PositionMatcher {
        Match match(Context context);
    }

    /**
     * Outcome of matching one position: valid decides whether validation continues, elementKey
     * names what the position counts as, and participates decides whether it is counted at all.
     */
    public static final class Match {
        private static final Match VALID = new Match(true, null);
        private static final Match INVALID = new Match(false, null);
        /**
         * Valid but not participating: the position passes, yet validate neither counts its
         * element key nor collects its gateway tile.
         */
        private static final Match IGNORED = new Match(true, null, false);

        public final boolean valid;
        public final String elementKey;
        public final boolean participates;

        private Match(boolean valid, String elementKey) {
            this(valid, elementKey, true);
        }

        private Match(boolean valid, String elementKey, boolean participates) {
            this.valid = valid;
            this.elementKey = elementKey;
            this.participates = participates;
        }

        public static Match valid() {
            return VALID;
        }

        public static Match valid(String elementKey) {
            // A null or empty key yields the shared VALID, which has no key, so such a position
            // passes but adds nothing to the element counts.
            return elementKey == null || elementKey.isEmpty() ? VALID : new Match(true, elementKey);
        }

        public static Match invalid() {
            return INVALID;
        }

        public static Match ignored() {
            return IGNORED;
        }
    }

    /**
     * Allowed count range for one gateway type, normalised at construction so that 0 <= minimum <=
     * maximum always holds.
     */
    public static final class GatewayRequirement {
        public final int minimum;
        public final int maximum;

        private GatewayRequirement(int minimum, int maximum) {
            this.minimum = Math.max(0, minimum);
            // A negative maximum means unlimited
            this.maximum = maximum < 0 ? Integer.MAX_VALUE : Math.max(this.minimum, maximum);
        }
    }

    /**
     * Outcome of one validate call; the failed u, y, v are the local coordinates of the rejecting
     * position and stay 0 for facing and gateway failures, while failedGateway is set only for
     * gateway failures.
     */
    public static final class Result {
        private final boolean formed;
        private final String diagnostic;
        private final int failedU;
        private final int failedY;
        private final int failedV;
        private final GatewayType failedGateway;
        private final Map<String, Integer> elementCounts;
        private final EnumMap<GatewayType, Integer> gatewayCounts;
        private final List<IMultiblockGateway> gateways;

        private Result(boolean formed,
                       String diagnostic,
                       int failedU,
                       int failedY,
                       int failedV,
                       GatewayType failedGateway,
                       Map<String, Integer> elementCounts,
                       EnumMap<GatewayType, Integer> gatewayCounts,
                       List<IMultiblockGateway> gateways) {
            this.formed = formed;
            this.diagnostic = diagnostic;
            this.failedU = failedU;
            this.failedY = failedY;
            this.failedV = failedV;
            this.failedGateway = failedGateway;
            // The counts and gateway list are copied here, so the Result keeps what was gathered
            // up to the point validate stopped, and the returned map and list views cannot be
            // modified.
            this.elementCounts = Collections.unmodifiableMap(new HashMap<String, Integer>(elementCounts));
            this.gatewayCounts = new EnumMap<GatewayType, Integer>(gatewayCounts);
            this.gateways = Collections.unmodifiableList(new ArrayList<IMultiblockGateway>(gateways));
        }

        public boolean isFormed() { return formed; }
        public String getDiagnostic() { return diagnostic; }
        public int getFailedU() { return failedU; }
        public int getFailedY() { return failedY; }
        public int getFailedV() { return failedV; }
        public GatewayType getFailedGateway() { return failedGateway; }

        /**
         * Keys never reported by the matcher read as 0 rather than null.
         */
        public int getElementCount(String key) {
            Integer count = elementCounts.get(key);
            return count == null ? 0 : count;
        }

        public int getGatewayCount(GatewayType type) {
            Integer count = gatewayCounts.get(type);
            return count == null ? 0 : count;
        }

        public Map<String, Integer> getElementCounts() { return elementCounts; }
        public List<IMultiblockGateway> getGateways() { return gateways; }
    }

    /**
     * Collects bounds, the matcher and gateway limits; the bounds and matcher are checked in the
     * constructor, so a bad box fails at builder() rather than at build().
     */
    public static final class Builder {
        private final int minU;
        private final int maxU;
        private final int minY;
        private final int maxY;
        private final int minV;
        private final int maxV;
        private final PositionMatcher matcher;
        private final EnumMap<GatewayType, GatewayRequirement> gatewayRequirements = new EnumMap<GatewayType, GatewayRequirement>(GatewayType.class);
        /**
         * Defaults to true, so unless it is turned off validate rejects a controller whose
         * metadata is outside 2..5.
         */
        private boolean requireHorizontalFacing = true;

        private Builder(int minU, int maxU, int minY, int maxY, int minV, int maxV, PositionMatcher matcher) {
            if (matcher == null) {
                throw new IllegalArgumentException("Position matcher cannot be null");
            }
            if (minU > maxU || minY > maxY || minV > maxV) {
                throw new IllegalArgumentException("Invalid bounds");
            }
            this.minU = minU;
            this.maxU = maxU;
            this.minY = minY;
            this.maxY = maxY;
            this.minV = minV;
            this.maxV = maxV;
            this.matcher = matcher;
        }

        public Builder requireHorizontalFacing(boolean required) {
            this.requireHorizontalFacing = required;
            return this;
        }

        /**
         * At least minimum gateways of this type, with no upper limit.
         */
        public Builder requireGateway(GatewayType type, int minimum) {
            return gateway(type, minimum, -1);
        }

        /**
         * Records the type with range 0..unlimited; that range can never fail, so the call mainly
         * replaces any earlier limit set for the type.
         */
        public Builder optionalGateway(GatewayType type) {
            return gateway(type, 0, -1);
        }

        public Builder gateway(GatewayType type, int minimum, int maximum) {
            if (type == null) {
                throw new IllegalArgumentException("Gateway type cannot be null");
            }
            // EnumMap.put replaces any earlier requirement for the same type, so the last call per
            // type wins.
            gatewayRequirements.put(type, new GatewayRequirement(minimum, maximum));
            return this;
        }

        public MultiblockStructureDefinition build() {
            return new MultiblockStructureDefinition(this);
        }
    }

    private final int minU;
    private final int maxU;
    private final int minY;
    private final int maxY;
    private final int minV;
    private final int maxV;
    private final PositionMatcher matcher;
    private final EnumMap<GatewayType, GatewayRequirement> gatewayRequirements;
    private final boolean requireHorizontalFacing;
    /**
     * Both corners of the box are mapped to world space and then ordered per axis, since mapped
     * corners can come back with min and max swapped; the test is inclusive on every face.
     */
    public boolean containsWorldPosition(MultiTileEntityBase owner, int x, int y, int z) {
        int[] min = owner.localToWorld(minU, minY, minV);
        int[] max = owner.localToWorld(maxU, maxY, maxV);
        return x >= Math.min(min[0], max[0]) && x <= Math.max(min[0], max[0])
            && y >= Math.min(min[1], max[1]) && y <= Math.max(min[1], max[1])
            && z >= Math.min(min[2], max[2]) && z <= Math.max(min[2], max[2]);
    }
    private MultiblockStructureDefinition(Builder builder) {
        this.minU = builder.minU;
        this.maxU = builder.maxU;
        this.minY = builder.minY;
        this.maxY = builder.maxY;
        this.minV = builder.minV;
        this.maxV = builder.maxV;
        this.matcher = builder.matcher;
        // The requirement map is copied, so later calls on the same Builder do not change a
        // definition already built.
        this.gatewayRequirements = new EnumMap<GatewayType, GatewayRequirement>(builder.gatewayRequirements);
        this.requireHorizontalFacing = builder.requireHorizontalFacing;
    }

    public static Builder builder(int minU, int maxU, int minY, int maxY, int minV, int maxV, PositionMatcher matcher) {
        return new Builder(minU, maxU, minY, maxY, minV, maxV, matcher);
    }

    /**
     * Checks run in a fixed order: controller facing, then every position in y, u, v order
     * stopping at the first failure, then energy outputs, then each gateway requirement; the first
     * check that fails decides the diagnostic.
     */
    public Result validate(MultiTileEntityBase controller) {
        Map<String, Integer> elementCounts = new HashMap<String, Integer>();
        // Prefilled with zero for each type in GatewayType.VALUES, so the count lookups after the
        // scan read a number even for types that never appeared.
        EnumMap<GatewayType, Integer> gatewayCounts = emptyGatewayCounts();
        List<IMultiblockGateway> gateways = new ArrayList<IMultiblockGateway>();

        int controllerFacing = controller.func_145831_w().func_72805_g(controller.field_145851_c, controller.field_145848_d, controller.field_145849_e);
        // Only metadata values 2, 3, 4 and 5 pass when horizontal facing is required; for example
        // 0 or 6 returns an unformed Result with no failed position.
        if (requireHorizontalFacing && (controllerFacing < 2 || controllerFacing > 5)) {
            return result(false, "INVALID CONTROLLER FACING", 0, 0, 0, null, elementCounts, gatewayCounts, gateways);
        }

        // Layers are scanned from the lowest local y upward, and within a layer u is the outer
        // loop and v the inner one, so the reported failure is the first bad position in that
        // order.
        for (int y = minY; y <= maxY; y++) {
            for (int u = minU; u <= maxU; u++) {
                for (int v = minV; v <= maxV; v++) {
                    int[] worldPos = controller.localToWorld(u, y, v);
                    // A position that fails this world check stops validation at once with its
                    // local coordinates, before the matcher is ever asked.
                    if (!controller.func_145831_w().func_72899_e(worldPos[0], worldPos[1], worldPos[2])) {
                        return result(false, "STRUCTURE ERROR @ " + u + "," + y + "," + v, u, y, v, null, elementCounts, gatewayCounts, gateways);
                    }
                    Context context = new Context(controller, u, y, v, worldPos);
                    Match match = matcher.match(context);
                    // A null Match is rejected exactly like an invalid one, with the same
                    // diagnostic.
                    if (match == null || !match.valid) {
                        return result(false, "STRUCTURE ERROR @ " + u + "," + y + "," + v, u, y, v, null, elementCounts, gatewayCounts, gateways);
                    }
                    // Ignored positions skip both the element count and gateway collection, even
                    // if their tile is a gateway.
                    if (!match.participates) {
                        continue;
                    }
                    if (match.elementKey != null) {
                        increment(elementCounts, match.elementKey);
                    }
                    // Any participating position whose tile is an IMultiblockGateway is counted
                    // and collected, whatever element key the matcher gave it.
                    IMultiblockGateway gateway = context.getGateway();
                    if (gateway != null) {
                        increment(gatewayCounts, gateway.getGatewayType());
                        gateways.add(gateway);
                    }
                }
            }
        }

        // The controller's energy role sets a floor on ENERGY_OUTPUT gateways that is checked
        // before, and separately from, the builder's requirements.
        if (gatewayCounts.get(GatewayType.ENERGY_OUTPUT) < controller.getEnergyRole().requiredOutputs()) {
            return result(false, "MISSING GATEWAY: " + GatewayType.ENERGY_OUTPUT.serializedName, 0, 0, 0, GatewayType.ENERGY_OUTPUT, elementCounts, gatewayCounts, gateways);
        }
        // Requirements are checked in EnumMap order, which is the enum's declaration order, so
        // with several failing types the first declared one is reported.
        for (Map.Entry<GatewayType, GatewayRequirement> entry : gatewayRequirements.entrySet()) {
            int count = gatewayCounts.get(entry.getKey());
            GatewayRequirement requirement = entry.getValue();
            if (count < requirement.minimum) {
                return result(false, "MISSING GATEWAY: " + entry.getKey().serializedName, 0, 0, 0, entry.getKey(), elementCounts, gatewayCounts, gateways);
            }
            // Unlimited maximums are Integer.MAX_VALUE, so this branch only triggers for types
            // given an explicit maximum.
            if (count > requirement.maximum) {
                return result(false, "TOO MANY GATEWAYS: " + entry.getKey().serializedName, 0, 0, 0, entry.getKey(), elementCounts, gatewayCounts, gateways);
            }
        }
        // Reached only when the facing, every scanned position and every gateway count passed.
        return result(true, "STRUCTURE: FORMED / ALL GATEWAYS LINKED", 0, 0, 0, null, elementCounts, gatewayCounts, gateways);
    }

    /**
     * Returns false as soon as the chunk-provider check fails for any chunk column covering the
     * box's horizontal span; the vertical bounds are not used.
     */
    public boolean areChunksLoaded(MultiTileEntityBase controller) {
        // Only the x and z of these two mapped corners are read, so local y 0 is passed for both.
        int[] low = controller.localToWorld(minU, 0, minV);
        int[] high = controller.localToWorld(maxU, 0, maxV);
        // Block coordinates to chunk coordinates
        int minChunkX = Math.min(low[0], high[0]) >> 4;
        int maxChunkX = Math.max(low[0], high[0]) >> 4;
        int minChunkZ = Math.min(low[2], high[2]) >> 4;
        int maxChunkZ = Math.max(low[2], high[2]) >> 4;
        // Example of the shift: block x -17 gives -17 >> 4 = -2 and block x 31 gives 1, so columns
        // -2 through 1 are checked; the arithmetic shift rounds toward negative infinity as chunk
        // indices require.
        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                if (!controller.func_145831_w().func_72863_F().func_73149_a(cx, cz)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Unlike validate, this skips positions that fail the world check instead of stopping, never
     * consults the matcher, and collects every IMultiblockGateway tile in the box, including ones
     * the matcher would mark ignored.
     */
    public List<IMultiblockGateway> findGateways(MultiTileEntityBase controller) {
        List<IMultiblockGateway> gateways = new ArrayList<IMultiblockGateway>();
        for (int y = minY; y <= maxY; y++) {
            for (int u = minU; u <= maxU; u++) {
                for (int v = minV; v <= maxV; v++) {
                    int[] worldPos = controller.localToWorld(u, y, v);
                    if (!controller.func_145831_w().func_72899_e(worldPos[0], worldPos[1], worldPos[2])) {
                        continue;
                    }
                    TileEntity tile = controller.func_145831_w().func_147438_o(worldPos[0], worldPos[1], worldPos[2]);
                    if (tile instanceof IMultiblockGateway) {
                        gateways.add((IMultiblockGateway) tile);
                    }
                }
            }
        }
        return gateways;
    }

    private static Result result(boolean formed, String diagnostic, int u, int y, int v, GatewayType gateway, Map<String, Integer> elementCounts, EnumMap<GatewayType, Integer> gatewayCounts, List<IMultiblockGateway> gateways) {
        return new Result(formed, diagnostic, u, y, v, gateway, elementCounts, gatewayCounts, gateways);
    }

    /**
     * One zero entry per value in GatewayType.VALUES, so a Result reports 0 rather than null for
     * types that were never seen.
     */
    private static EnumMap<GatewayType, Integer> emptyGatewayCounts() {
        EnumMap<GatewayType, Integer> counts = new EnumMap<GatewayType, Integer>(GatewayType.class);
        for (GatewayType type : GatewayType.VALUES) {
            counts.put(type, 0);
        }
        return counts;
    }

    /**
     * A missing key starts at 1, so both the empty element map and the prefilled gateway map can
     * share this helper.
     */
    private static <K> void increment(Map<K, Integer> counts, K key) {
        Integer current = counts.get(key);
        counts.put(key, current == null ? 1 : current + 1);
    }
}
