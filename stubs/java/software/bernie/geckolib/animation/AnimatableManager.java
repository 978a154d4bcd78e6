// Stand-in for GeckoLib: only the members this mod calls, with the plainest behaviour.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    /** What registerControllers is given; no animation is played here, so it holds nothing. */
    public static class ControllerRegistrar {
    }
}
