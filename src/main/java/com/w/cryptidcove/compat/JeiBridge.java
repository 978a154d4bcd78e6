/*
 * Opens JEI's recipe and usage screens for an ItemStack by reaching JEI only through reflection,
 * so the class loads and runs whether or not JEI is installed. Each public entry point first
 * consults the mod list, then gets the JEI runtime object through runtime(), which looks it up via
 * JEI's internal accessor and keeps the first non-null result in JeiRuntimeHolder for later calls.
 * show() walks from that runtime to the focus factory and the recipes GUI, builds a focus for the
 * stack in the requested role and asks the GUI to display it. Any reflective failure is caught and
 * turned into a false return.
 */
package com.w.cryptidcove.compat;

import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

/**
 * JEI 集成工具。
 *
 * <p>**只用反射**调用 JEI，避免硬依赖 JEI jar。没装 JEI 或运行时未就绪时，各方法返回 false。
 */
public final class JeiBridge {

    private JeiBridge() {}

    /** 是否安装了 JEI。 */
    public static boolean isJeiLoaded() {
        // The null check makes this return false instead of throwing when no mod list instance is
        // available.
        return ModList.get() != null && ModList.get().isLoaded("jei");
    }

    /** JEI 已安装 + 运行时已就绪。 */
    public static boolean isAvailable() {
        return isJeiLoaded() && runtime() != null;
    }

    /**
     * 拿到 {@code IJeiRuntime} 实例（反射）。
     *
     * <p>不是每次都拿得到；拿到非空结果后缓存，之后直接复用。
     */
    private static Object runtime() {
        // Reading the volatile field once into a local means the null check and the return see the
        // same value even if another thread writes it meanwhile.
        Object cached = JeiRuntimeHolder.RUNTIME;
        if (cached != null) return cached;
        if (!isJeiLoaded()) return null;
        try {
            Class<?> internal = Class.forName("mezz.jei.common.Internal");
            Method getRuntime = internal.getMethod("getJeiRuntime");
            // 这个方法可能是 public static，直接 invoke。
            getRuntime.setAccessible(true);
            Object rt = getRuntime.invoke(null);
            // getJeiRuntime() 可能返回 Optional，需要解包
            if (rt instanceof Optional<?> opt) rt = opt.orElse(null);
            if (rt != null) {
                // Only a non-null runtime is cached, so a null result (JEI not ready yet) is
                // looked up again on every later call; once stored, nothing here clears it.
                JeiRuntimeHolder.RUNTIME = rt;
            }
            return rt;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * 显示给物品打开"配方查看器"。
     *
     * @param stack 要查看的物品 ItemStack
     * @return 是否成功打开（false 表示 JEI 不可用，调用方可 fallback）
     */
    public static boolean showRecipes(ItemStack stack) {
        // OUTPUT and INPUT must match constant names of JEI's RecipeIngredientRole enum, because
        // show() resolves them with Enum.valueOf.
        return show(stack, "OUTPUT");
    }

    /**
     * 显示给物品打开"用途查看器"。
     */
    public static boolean showUses(ItemStack stack) {
        return show(stack, "INPUT");
    }

    @SuppressWarnings("unchecked")
    private static boolean show(ItemStack stack,
                                String roleName) {
        if (stack == null || stack.isEmpty()) return false;
        Object runtime = runtime();
        if (runtime == null) return false;
        try {
            // 拿 focusFactory 和 recipesGui
            Class<?> runtimeCls = runtime.getClass();
            Object jeiHelpers = runtimeCls.getMethod("getJeiHelpers").invoke(runtime);
            Object focusFactory = jeiHelpers.getClass().getMethod("getFocusFactory").invoke(jeiHelpers);
            // RecipeIngredientRole.valueOf(roleName)
            Class<?> roleCls = Class.forName("mezz.jei.api.recipe.RecipeIngredientRole");
            // Enum.valueOf throws IllegalArgumentException for an unknown role name, which the
            // catch below turns into false.
            Object role = Enum.valueOf(
                    roleCls.asSubclass(Enum.class), roleName);
            // IIngredientType<ItemStack> = VanillaTypes.ITEM_STACK
            Class<?> vanillaTypesCls = Class.forName("mezz.jei.api.constants.VanillaTypes");
            Object itemStackType = vanillaTypesCls.getField("ITEM_STACK").get(null);
            // focusFactory.createFocus(role, type, value)
            Class<?> ingredientTypeCls = Class.forName("mezz.jei.api.ingredients.IIngredientType");
            // getMethod does no widening, so these parameter types must match the declared
            // signature exactly; findMethod tries the concrete class first and then its direct
            // interfaces.
            Method createFocus = findMethod(focusFactory.getClass(),
                    "createFocus", roleCls, ingredientTypeCls, Object.class);
            createFocus.setAccessible(true);
            Object focus = createFocus.invoke(focusFactory, role, itemStackType, stack);
            // recipesGui.show(focus)
            Object recipesGui = runtimeCls.getMethod("getRecipesGui").invoke(runtime);
            Class<?> focusCls = Class.forName("mezz.jei.api.recipe.IFocus");
            Method show = findMethod(recipesGui.getClass(), "show", focusCls);
            show.setAccessible(true);
            // Reaching this line only means no call threw; true is returned without checking that
            // a screen actually opened.
            show.invoke(recipesGui, focus);
            return true;
        } catch (Throwable t) {
            // 静默失败：JEI 版本 API 变化等情况都返回 false
            return false;
        }
    }

    /** 寻找方法：先查类本身的 public 方法，找不到再查其直接实现的接口。 */
    private static Method findMethod(Class<?> cls, String name, Class<?>... paramTypes) throws NoSuchMethodException {
        try {
            return cls.getMethod(name, paramTypes);
        } catch (NoSuchMethodException e) {
            Class<?>[] interfaces = cls.getInterfaces();
            for (Class<?> iface : interfaces) {
                try {
                    return iface.getMethod(name, paramTypes);
                } catch (NoSuchMethodException ignored) {}
            }
            throw e;
        }
    }

    /**
     * 缓存已获取的 JEI 运行时。
     */
    public static final class JeiRuntimeHolder {
        private JeiRuntimeHolder() {}

        /**
         * Volatile so a runtime stored by one thread is visible to other threads reading the
         * field.
         */
        public static volatile Object RUNTIME = null;
    }
}
