/*
 * Renders the tree ent vine through GeckoLib; the defaulted entity model derives its geometry,
 * texture and animation files from the id wcryptidcovemod:tree_ent_vine, so those assets must
 * carry that name to be found.
 */
package com.w.cryptidcove.client.gecko;

import com.w.cryptidcove.WCryptidcoveMod;
import com.w.cryptidcove.entity.TreeEntVine;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** 树人藤须的 GeckoLib 渲染器，模型 wcryptidcovemod:tree_ent_vine。 */
public class TreeVineRenderer extends GeoEntityRenderer<TreeEntVine> {

    public TreeVineRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DefaultedEntityGeoModel<>(ResourceLocation.fromNamespaceAndPath(WCryptidcoveMod.MODID, "tree_ent_vine")));
    }
}
