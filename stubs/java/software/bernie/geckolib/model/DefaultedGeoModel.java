// Stand-in for GeckoLib: only the members this mod calls, with the plainest behaviour.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;

/** A model named by one asset name, e.g. "ns:golem"; nothing is loaded. */
public abstract class DefaultedGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    protected DefaultedGeoModel(ResourceLocation assetSubpath) { }
}
