/*
 * Holds a public mutable counter and an untyped hash map.
 */
package ad.event.factory;

import java.util.HashMap;
import java.util.Map;

public final class CounterRegistry {
    public int count;
    public final Map entries = new HashMap<>();
}
