package ads.omsdk.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad events that arrived before the measurement session started, in arrival order.
 */
public final class PendingQueue {

    public final List<Runnable> actions = new ArrayList<>();
}
