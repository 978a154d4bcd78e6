/*
 * Renders the wood spike through GeckoLib; the defaulted entity model resolves its geometry,
 * texture and animation files from the id wcryptidcovemod:wood_spike, so renaming the id means
 * renaming those asset files as well.
 */
package com.w.cryptidcove.client.gecko;

import com.w.cryptidcove.WCryptidcoveMod;
import com.w.cryptidcove.entity.WoodSpike;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** 木刺的 GeckoLib 渲染器，模型 wcryptidcovemod:wood_spike。 */
public class WoodSpikeRenderer extends GeoEntityRenderer<WoodSpike> {

    public WoodSpikeRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DefaultedEntityGeoModel<>(ResourceLocation.fromNamespaceAndPath(WCryptidcoveMod.MODID, "wood_spike")));
    }
}
