/*
 * Renders the amethyst staff item through GeckoLib; DefaultedItemGeoModel resolves the geometry,
 * texture and animation assets from the id wcryptidcovemod:amethyst_staff, so those asset files
 * must carry that name.
 */
package com.w.cryptidcove.client.gecko;

import com.w.cryptidcove.WCryptidcoveMod;
import com.w.cryptidcove.item.AmethystStaffItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/** 紫水晶法杖的 GeckoLib 物品渲染器，模型 wcryptidcovemod:amethyst_staff。 */
public class AmethystStaffRenderer extends GeoItemRenderer<AmethystStaffItem> {

    public AmethystStaffRenderer() {
        super(new DefaultedItemGeoModel<>(ResourceLocation.fromNamespaceAndPath(WCryptidcoveMod.MODID, "amethyst_staff")));
    }
}
