// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.flag;

public class FeatureFlags {
    public static final FeatureFlagSet VANILLA_SET = new FeatureFlagSet();
}
