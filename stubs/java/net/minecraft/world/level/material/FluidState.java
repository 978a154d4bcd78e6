// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) { this.fluid = fluid; }

    public Fluid getType() { return fluid; }

    public boolean isEmpty() { return fluid == Fluids.EMPTY; }

    public boolean is(Fluid f) { return fluid == f; }

    /** Water is in the water tag and lava in the lava tag. */
    public boolean is(TagKey<Fluid> tag) { return fluid.tag != null && fluid.tag.equals(tag.location().toString()); }
}
