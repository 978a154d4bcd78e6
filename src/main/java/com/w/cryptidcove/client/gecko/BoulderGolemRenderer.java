/*
 * Renders the boulder golem through GeckoLib; the defaulted entity model finds its geometry,
 * texture and animation files from the id wcryptidcovemod:boulder_golem, so renaming the id means
 * renaming those asset files too.
 */
package com.w.cryptidcove.client.gecko;

import com.w.cryptidcove.WCryptidcoveMod;
import com.w.cryptidcove.entity.BoulderGolem;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** 巨石傀儡的 GeckoLib 渲染器，模型 wcryptidcovemod:boulder_golem。 */
public class BoulderGolemRenderer extends GeoEntityRenderer<BoulderGolem> {

    public BoulderGolemRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DefaultedEntityGeoModel<>(ResourceLocation.fromNamespaceAndPath(WCryptidcoveMod.MODID, "boulder_golem")));
    }
}
