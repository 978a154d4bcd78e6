/*
 * Renders the tree ent through GeckoLib; the defaulted entity model resolves its geometry, texture
 * and animation files from the id wcryptidcovemod:tree_ent, so renaming the id means renaming
 * those asset files as well.
 */
package com.w.cryptidcove.client.gecko;

import com.w.cryptidcove.WCryptidcoveMod;
import com.w.cryptidcove.entity.TreeEnt;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** 树人的 GeckoLib 渲染器，模型 wcryptidcovemod:tree_ent。 */
public class TreeEntRenderer extends GeoEntityRenderer<TreeEnt> {

    public TreeEntRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DefaultedEntityGeoModel<>(ResourceLocation.fromNamespaceAndPath(WCryptidcoveMod.MODID, "tree_ent")));
    }
}
