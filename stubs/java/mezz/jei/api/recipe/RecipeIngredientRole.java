// Stand-in for JEI: only the members this mod calls, with the plainest behaviour.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole { INPUT, OUTPUT }
