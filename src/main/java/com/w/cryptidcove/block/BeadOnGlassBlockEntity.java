/*
 * Block entity with no stored data or ticking; its type comes from BEAD_ON_GLASS_ENTITY, so one
 * can be created only after that holder is registered.
 */
package com.w.cryptidcove.block;

import com.w.cryptidcove.WCryptidcoveMod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** {@link BeadOnGlassBlock} 的方块实体。 */
public class BeadOnGlassBlockEntity extends BlockEntity {

    public BeadOnGlassBlockEntity(BlockPos pPos, BlockState pState) {
        super(WCryptidcoveMod.BEAD_ON_GLASS_ENTITY.get(), pPos, pState);
    }
}
