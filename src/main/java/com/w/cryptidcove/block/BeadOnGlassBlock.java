/*
 * A block with no behaviour beyond creating a BeadOnGlassBlockEntity at its position; its codec
 * rebuilds the block from its properties alone.
 */
package com.w.cryptidcove.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** 玻璃上的珠子：带方块实体的方块。 */
public class BeadOnGlassBlock extends BaseEntityBlock {

    /**
     * simpleCodec wraps the properties-only constructor, the form that codec() must hand back for
     * this block.
     */
    public static final MapCodec<BeadOnGlassBlock> CODEC = simpleCodec(BeadOnGlassBlock::new);

    public BeadOnGlassBlock(Properties pProperties) {
        super(pProperties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pPos, BlockState pState) {
        return new BeadOnGlassBlockEntity(pPos, pState);
    }
}
