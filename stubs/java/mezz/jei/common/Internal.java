// Stand-in for JEI: only the members this mod calls, with the plainest behaviour.
package mezz.jei.common;

import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.api.recipe.RecipeIngredientRole;
import net.minecraft.client.Minecraft;

/** JEI's runtime: its focus factory makes foci; its recipes view shows one by printing it (Minecraft.show). */
public final class Internal {
    private static final JeiRuntime RUNTIME = new JeiRuntime();

    public static JeiRuntime getJeiRuntime() { return RUNTIME; }

    public static final class JeiRuntime {
        private final JeiHelpers helpers = new JeiHelpers();
        private final RecipesGui recipesGui = new RecipesGui();

        public JeiHelpers getJeiHelpers() { return helpers; }

        public RecipesGui getRecipesGui() { return recipesGui; }
    }

    public static final class JeiHelpers {
        private final FocusFactory focusFactory = new FocusFactory();

        public FocusFactory getFocusFactory() { return focusFactory; }
    }

    public static final class FocusFactory {
        public <V> IFocus<V> createFocus(RecipeIngredientRole role, IIngredientType<V> type, V value) { return new Focus<>(role, value); }
    }

    record Focus<V>(RecipeIngredientRole getRole, V getValue) implements IFocus<V> {}

    public static final class RecipesGui {
        public void show(IFocus<?> focus) {
            Minecraft.show("[jei] recipes view: " + focus.getRole() + " " + focus.getValue());
        }
    }
}
