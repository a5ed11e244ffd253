/*
 * Describes a multiblock for drawing as a width × height × depth grid of expected blocks, a
 * controller cell inside that grid and a list of materials with counts. StructureBlock is the test
 * for one cell: a required block and metadata, optionally any metadata, and optionally one exact
 * alternative block; Component pairs an item stack with how many are needed and a label.
 */
package com.teltavel.htgt6.client.nei.structure;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;
import com.teltavel.htgt6.common.multiblock.glass.BlockObservationGlass;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;

/**
 * Datos mínimos requeridos para dibujar una estructura en NEI.
 */
public interface HTGT6MultiblockStructure {
    String getName();
    ItemStack getController();
    int getWidth();
    int getHeight();
    int getDepth();
    int getControllerX();
    int getControllerY();
    int getControllerZ();
    /**
     * In the implementations here empty cells return null, and coordinates outside the grid throw
     * because they index arrays directly.
     */
    StructureBlock getBlock(int x, int y, int z);
    List<Component> getComponents();

    final class StructureBlock {
        public final Block block;
        public final int metadata;
        public final boolean acceptAnyMetadata;
        private final Block alternative;
        private final int alternativeMetadata;

        public StructureBlock(Block block, int metadata) {
            this(block, metadata, false);
        }

        public StructureBlock(Block block, int metadata, boolean acceptAnyMetadata) {
            this(block, metadata, acceptAnyMetadata, null, 0);
        }

        public StructureBlock(Block block, int metadata, Block alternative, int alternativeMetadata) {
            this(block, metadata, false, alternative, alternativeMetadata);
        }

        private StructureBlock(Block block, int metadata, boolean acceptAnyMetadata, Block alternative,
                int alternativeMetadata) {
            this.block = block;
            this.metadata = metadata;
            this.acceptAnyMetadata = acceptAnyMetadata;
            this.alternative = alternative;
            this.alternativeMetadata = alternativeMetadata;
        }

        /**
         * Metadata is masked to 3 bits for BlockFormedMachinePart and 4 bits otherwise, e.g.
         * required 2 matches actual 10 on a formed part since 10 & 7 = 2; observation glass
         * matches at any metadata; the alternative needs an exact, unmasked match.
         */
        public boolean matches(Block actualBlock, int actualMetadata) {
            int requiredMetadata = block instanceof BlockFormedMachinePart ? 7 : 15;
            return block == actualBlock && (acceptAnyMetadata || metadata == (actualMetadata & requiredMetadata)
                    || block instanceof BlockObservationGlass)
                    || alternative != null && alternative == actualBlock && alternativeMetadata == actualMetadata;
        }
    }

    final class Component {
        public final ItemStack stack;
        public final int amount;
        /**
         * The structures here fill this with a localization key of the form "tile.….name".
         */
        public final String role;

        public Component(ItemStack stack, int amount, String role) {
            this.stack = stack;
            this.amount = amount;
            this.role = role;
        }
    }
}
