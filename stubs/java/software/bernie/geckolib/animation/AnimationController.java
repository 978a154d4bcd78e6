// Stand-in for GeckoLib: only the members this mod calls, with the plainest behaviour.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;
import software.bernie.geckolib.animatable.GeoAnimatable;

/**
 * Keeps which animation is set and which triggerable one was last triggered; nothing is played.
 * {@link #handleAnimationState} runs the state handler, as each rendered frame would.
 */
public class AnimationController<T extends GeoAnimatable> {
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    protected final T animatable;
    protected final String name;
    protected final int transitionLength;
    protected final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    private RawAnimation currentRawAnimation;
    private RawAnimation triggeredAnimation;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> stateHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTicks;
        this.stateHandler = stateHandler;
    }

    public AnimationController(T animatable, String name, AnimationStateHandler<T> stateHandler) { this(animatable, name, 0, stateHandler); }

    public AnimationController(T animatable, AnimationStateHandler<T> stateHandler) { this(animatable, "base_controller", stateHandler); }

    public String getName() { return name; }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) return false;
        triggeredAnimation = anim;
        currentRawAnimation = anim;
        return true;
    }

    public RawAnimation getTriggeredAnimation() { return triggeredAnimation; }

    public void stopTriggeredAnimation() { triggeredAnimation = null; }

    public void setAnimation(RawAnimation animation) { currentRawAnimation = animation; }

    public RawAnimation getCurrentRawAnimation() { return currentRawAnimation; }

    public void forceAnimationReset() { currentRawAnimation = null; }

    public void stop() { currentRawAnimation = null; }

    /** Runs the handler with the state; a STOP result clears the set animation. */
    public PlayState handleAnimationState(AnimationState<T> state) {
        state.withController(this);
        PlayState result = triggeredAnimation != null ? PlayState.CONTINUE : stateHandler.handle(state);
        if (result == PlayState.STOP) currentRawAnimation = null;
        return result;
    }
}
