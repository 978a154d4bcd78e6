/*
 * Renders SmallSlimeEntity through GeckoLib; the defaulted entity model derives its geometry,
 * texture and animation files from the id wcryptidcovemod:smallslime, so those assets must be
 * named smallslime to be found.
 */
package com.w.cryptidcove.client.gecko;

import com.w.cryptidcove.WCryptidcoveMod;
import com.w.cryptidcove.entity.SmallSlimeEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** 小史莱姆的 GeckoLib 渲染器，模型 wcryptidcovemod:smallslime。 */
public class CryptidRenderer extends GeoEntityRenderer<SmallSlimeEntity> {

    public CryptidRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DefaultedEntityGeoModel<>(ResourceLocation.fromNamespaceAndPath(WCryptidcoveMod.MODID, "smallslime")));
    }
}
