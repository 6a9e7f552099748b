/*
 * Builds HUD bars for the local player from Origins/Apoli powers. collectBars is the entry point
 * and collectOriginsBars does the work. Both power classes are found by trying each known package
 * name in turn. Every call on them goes through invoke, which finds a public method by name and
 * argument count and keeps it in a shared cache. Any failure yields fewer bars or an empty list
 * rather than an exception.
 */
package com.meldedor.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.fml.ModList;

// Origins/Apoli are optional dependencies, so they are only reached through reflection.
final class ExternalHudSupport {
    private static final int ORIGINS_COLOR = 0xFF8C72FF;

    private static final String[] ORIGINS_MOD_IDS = {"origins", "apoli"};
    private static final String[] POWER_HOLDER_CLASS_NAMES = {
        "io.github.apace100.apoli.component.PowerHolderComponent",
        "io.github.edwinmindcraft.apoli.component.PowerHolderComponent"
    };
    private static final String[] HUD_RENDERED_CLASS_NAMES = {
        "io.github.apace100.apoli.power.HudRendered",
        "io.github.edwinmindcraft.apoli.power.HudRendered"
    };

    private ExternalHudSupport() {
    }

    static List<CompatBar> collectBars(LocalPlayer player) {
        List<CompatBar> bars = new ArrayList<>();
        collectOriginsBars(player, bars);
        return bars;
    }

    private static void collectOriginsBars(LocalPlayer player, List<CompatBar> bars) {
        // Checking the mod list first skips all class loading and reflection when neither mod is
        // present.
        if (!isAnyLoaded(ORIGINS_MOD_IDS)) {
            return;
        }

        try {
            Class<?> powerHolderClass = loadFirstClass(POWER_HOLDER_CLASS_NAMES);
            Class<?> hudRenderedClass = loadFirstClass(HUD_RENDERED_CLASS_NAMES);
            if (powerHolderClass == null || hudRenderedClass == null) {
                return;
            }

            // KEY is static, so it is read with a null receiver; calling get on it with the player
            // supplies the component queried below.
            Field keyField = powerHolderClass.getField("KEY");
            Object key = keyField.get(null);
            Object component = invoke(key, "get", player);
            if (component == null) {
                return;
            }

            // getPowers receives the HUD-rendered class as its single argument; a result that is
            // not a List ends collection with no bars.
            Object powersObj = invoke(component, "getPowers", hudRenderedClass);
            if (!(powersObj instanceof List<?> powers)) {
                return;
            }

            int rendered = 0;
            for (Object power : powers) {
                // At most two bars are produced, counting only powers that pass the render and
                // fill checks.
                if (rendered >= 2) {
                    break;
                }
                if (power == null) {
                    continue;
                }
                if (!asBoolean(invoke(power, "shouldRender"))) {
                    continue;
                }

                float fill = asFloat(invoke(power, "getFill"));
                Object renderSettings = invoke(power, "getRenderSettings");
                // Inverted render settings flip the fill, so a reading of 0.25 becomes 0.75.
                if (renderSettings != null && asBoolean(invoke(renderSettings, "isInverted"))) {
                    fill = 1.0F - fill;
                }

                // Near-empty bars are skipped and do not count toward the limit of two.
                if (fill <= 0.001F) {
                    continue;
                }

                Object type = invoke(power, "getType");
                // A missing type or identifier falls back to origins_ plus the index, so such a
                // first bar gets key origins_origins_0; an identifier ns:speed gives
                // origins_ns_speed.
                String id = asString(type == null ? null : invoke(type, "getIdentifier"), "origins_" + rendered);
                bars.add(new CompatBar("origins_" + id.replace(':', '_'), fill, 1.0F, ORIGINS_COLOR));
                rendered++;
            }
        } catch (Throwable ignored) {
        }
    }

    private static boolean isAnyLoaded(String[] modIds) {
        for (String modId : modIds) {
            if (ModList.get().isLoaded(modId)) {
                return true;
            }
        }
        return false;
    }

    private static Class<?> loadFirstClass(String[] classNames) {
        for (String className : classNames) {
            try {
                return Class.forName(className);
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    private static Object invokeStatic(Class<?> owner, String methodName, Object... args) {
        return invokeInternal(owner, null, methodName, args);
    }

    private static Object invoke(Object target, String methodName, Object... args) {
        return target == null ? null : invokeInternal(target.getClass(), target, methodName, args);
    }

    private static final Map<String, Method> METHOD_CACHE = new ConcurrentHashMap<>();

    /**
     * Methods are cached per class name, method name and argument count, so overloads with equal
     * counts share one entry and the first match from getMethods wins; lookups that find nothing
     * are not cached and repeat on every call.
     */
    private static Object invokeInternal(Class<?> owner, Object target, String methodName, Object... args) {
        String cacheKey = owner.getName() + "#" + methodName + "#" + args.length;
        Method cached = METHOD_CACHE.get(cacheKey);
        if (cached == null) {
            for (Method method : owner.getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
                    cached = method;
                    METHOD_CACHE.put(cacheKey, cached);
                    break;
                }
            }
        }
        if (cached == null) {
            return null;
        }

        try {
            // Invocation failures return null, which the callers read as false, 0 or a fallback
            // string.
            return cached.invoke(target, args);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static float asFloat(Object value) {
        return value instanceof Number n ? n.floatValue() : 0.0F;
    }

    /**
     * Only an actual Boolean true counts; null or any other type is false, so a failed
     * shouldRender call skips that power.
     */
    private static boolean asBoolean(Object value) {
        return value instanceof Boolean b && b;
    }

    private static String asString(Object value, String fallback) {
        return value == null ? fallback : value.toString();
    }

    /**
     * Immutable bar holding a key, a value measured against maxValue, and a packed colour int;
     * Origins bars set maxValue to 1.
     */
    static final class CompatBar {
        private final String key;
        private final float value;
        private final float maxValue;
        private final int color;

        CompatBar(String key, float value, float maxValue, int color) {
            this.key = key;
            this.value = value;
            this.maxValue = maxValue;
            this.color = color;
        }

        String key() {
            return key;
        }

        float value() {
            return value;
        }

        float maxValue() {
            return maxValue;
        }

        int color() {
            return color;
        }
    }
}
