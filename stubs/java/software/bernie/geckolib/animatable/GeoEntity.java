// Stand-in for GeckoLib: only the members this mod calls, with the plainest behaviour.
package software.bernie.geckolib.animatable;

public interface GeoEntity extends GeoAnimatable {
    /** Starts the named triggerable animation on the named controller of this entity's manager. */
    default void triggerAnim(String controllerName, String animName) {
        getAnimatableInstanceCache().getManagerForId(((net.minecraft.world.entity.Entity) this).getId())
                .tryTriggerAnimation(controllerName, animName);
    }
}
