// Stand-in for GeckoLib: only the members this mod calls, with the plainest behaviour.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;

/**
 * Paths from one asset name: for "ns:golem" of subtype entity, geo/entity/golem.geo.json,
 * textures/entity/golem.png and animations/entity/golem.animation.json in namespace ns.
 */
public abstract class DefaultedGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final ResourceLocation assetSubpath;

    protected DefaultedGeoModel(ResourceLocation assetSubpath) { this.assetSubpath = assetSubpath; }

    protected abstract String subtype();

    private ResourceLocation path(String folder, String suffix) {
        return ResourceLocation.fromNamespaceAndPath(assetSubpath.getNamespace(), folder + "/" + subtype() + "/" + assetSubpath.getPath() + suffix);
    }

    @Override
    public ResourceLocation getModelResource(T animatable) { return path("geo", ".geo.json"); }

    @Override
    public ResourceLocation getTextureResource(T animatable) { return path("textures", ".png"); }

    @Override
    public ResourceLocation getAnimationResource(T animatable) { return path("animations", ".animation.json"); }
}
