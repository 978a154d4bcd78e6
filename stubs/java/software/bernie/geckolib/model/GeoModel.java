// Stand-in for GeckoLib: only the members this mod calls, with the plainest behaviour.
package software.bernie.geckolib.model;

import software.bernie.geckolib.animatable.GeoAnimatable;

/** The model of an animatable; nothing is loaded. */
public abstract class GeoModel<T extends GeoAnimatable> {
}
