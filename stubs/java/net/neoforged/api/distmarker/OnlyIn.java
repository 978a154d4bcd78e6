// Stand-in for NeoForge: only the members this mod calls, with the plainest behaviour.
package net.neoforged.api.distmarker;

public @interface OnlyIn {
    Dist value();
}
