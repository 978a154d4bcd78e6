/*
 * Renders the giant spider through GeckoLib; the defaulted entity model resolves its geometry,
 * texture and animation files from the id wcryptidcovemod:giant_spider, so renaming the id means
 * renaming those asset files too.
 */
package com.w.cryptidcove.client.gecko;

import com.w.cryptidcove.WCryptidcoveMod;
import com.w.cryptidcove.entity.GiantSpider;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** 巨人蜘蛛的 GeckoLib 渲染器，模型 wcryptidcovemod:giant_spider。 */
public class GiantSpiderRenderer extends GeoEntityRenderer<GiantSpider> {

    public GiantSpiderRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DefaultedEntityGeoModel<>(ResourceLocation.fromNamespaceAndPath(WCryptidcoveMod.MODID, "giant_spider")));
    }
}
