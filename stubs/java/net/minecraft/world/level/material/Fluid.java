// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.level.material;

public class Fluid {
    final String tag;
    private final FluidState state = new FluidState(this);

    public Fluid(String tag) { this.tag = tag; }

    public FluidState defaultFluidState() { return state; }
}
