// Stand-in for JEI: only the members this mod calls, with the plainest behaviour.
package mezz.jei.api.recipe;

/** An ingredient in a role: what the recipes view is asked to show. */
public interface IFocus<V> {
    RecipeIngredientRole getRole();

    V getValue();
}
