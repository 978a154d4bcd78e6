// Stand-in for GeckoLib: only the members this mod calls, with the plainest behaviour.
package software.bernie.geckolib.animatable;

public interface GeoEntity extends GeoAnimatable {
}
