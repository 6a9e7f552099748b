// Stand-in for the Origins/Apoli mod's PowerHolderComponent: the powers an entity holds, reached through KEY.
// Public throughout, since the mod reaches it only by reflection.
package io.github.apace100.apoli.component;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PowerHolderComponent {
    public static final Key KEY = new Key();

    public final List<Object> powers = new ArrayList<>();

    public <T> List<T> getPowers(Class<T> type) {
        return powers.stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** Hands out each entity's component, made on first use. */
    public static final class Key {
        private final Map<Object, PowerHolderComponent> components = new WeakHashMap<>();

        public synchronized PowerHolderComponent get(Object entity) {
            return components.computeIfAbsent(entity, ignored -> new PowerHolderComponent());
        }
    }
}
