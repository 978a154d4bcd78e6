/*
 * Renders the boulder projectile through GeckoLib; the defaulted entity model derives its
 * geometry, texture and animation file locations from the id wcryptidcovemod:boulder_projectile,
 * so the asset files must use that name to be found.
 */
package com.w.cryptidcove.client.gecko;

import com.w.cryptidcove.WCryptidcoveMod;
import com.w.cryptidcove.entity.BoulderProjectile;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** 巨石投射物的 GeckoLib 渲染器，模型 wcryptidcovemod:boulder_projectile。 */
public class BoulderProjectileRenderer extends GeoEntityRenderer<BoulderProjectile> {

    public BoulderProjectileRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DefaultedEntityGeoModel<>(ResourceLocation.fromNamespaceAndPath(WCryptidcoveMod.MODID, "boulder_projectile")));
    }
}
