/*
 * Declares the electrolyzer's casing block as a formed machine part, passing two fixed names to
 * the shared base class.
 */
package com.teltavel.htgt6.common.electrolyzer;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;

public final class BlockIndustrialElectrolyzerCasing extends BlockFormedMachinePart {
   public BlockIndustrialElectrolyzerCasing() {
      super("industrial_electrolyzer_casing", "multiblock_v2_chemical_casing");
   }
}
