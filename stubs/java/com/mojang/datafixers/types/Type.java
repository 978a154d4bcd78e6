// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
