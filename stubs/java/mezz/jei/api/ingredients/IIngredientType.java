// Stand-in for JEI: only the members this mod calls, with the plainest behaviour.
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {}
