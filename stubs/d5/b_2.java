// Part of the Remote Config replacement: a real-time update; b() is the set of changed keys.
package d5;

import java.util.Set;

public final class b_2 {
    private final Set<String> updatedKeys;

    public b_2(Set<String> updatedKeys) {
        this.updatedKeys = updatedKeys;
    }

    public Set<String> b() {
        return updatedKeys;
    }
}
