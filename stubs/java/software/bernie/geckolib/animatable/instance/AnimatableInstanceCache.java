// Stand-in for GeckoLib: only the members this mod calls, with the plainest behaviour.
package software.bernie.geckolib.animatable.instance;

import software.bernie.geckolib.animatable.GeoAnimatable;

/** The animation state of an animatable: nothing is animated here, so it only knows its owner. */
public class AnimatableInstanceCache {
    protected final GeoAnimatable animatable;

    public AnimatableInstanceCache(GeoAnimatable animatable) { this.animatable = animatable; }
}
