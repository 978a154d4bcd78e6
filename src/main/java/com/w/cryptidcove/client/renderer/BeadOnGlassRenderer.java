/*
 * Block entity renderer whose constructor keeps no context and whose render draws nothing, so the
 * bead's block entity adds no visuals of its own beyond whatever the block itself shows.
 */
package com.w.cryptidcove.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.w.cryptidcove.block.BeadOnGlassBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

/** 玻璃上珠子的方块实体渲染器（无贴图，不绘制任何内容）。 */
public class BeadOnGlassRenderer implements BlockEntityRenderer<BeadOnGlassBlockEntity> {

    public BeadOnGlassRenderer(BlockEntityRendererProvider.Context pContext) {
    }

    @Override
    public void render(BeadOnGlassBlockEntity pBlockEntity, float pPartialTick, PoseStack pPoseStack,
                       MultiBufferSource pBufferSource, int pPackedLight, int pPackedOverlay) {
    }
}
