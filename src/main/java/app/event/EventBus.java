package app.event;

import android.os.Handler;
import android.os.Looper;

import com.ixnobex.baselibrary.aidl.GodIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-internal bus: receivers register for an action and get each GodIntent posted with that action
 * on the main thread.
 */
public final class EventBus {
    private static final Map<String, List<EventReceiver>> RECEIVERS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private EventBus() {
    }

    public static synchronized void register(String action, EventReceiver receiver) {
        List<EventReceiver> list = RECEIVERS.get(action);
        if (list == null) {
            list = new ArrayList<>();
            RECEIVERS.put(action, list);
        }
        if (!list.contains(receiver)) {
            list.add(receiver);
        }
    }

    public static synchronized void unregister(String action, EventReceiver receiver) {
        List<EventReceiver> list = RECEIVERS.get(action);
        if (list != null) {
            list.remove(receiver);
        }
    }

    public static synchronized void unregister(EventReceiver receiver) {
        for (List<EventReceiver> list : RECEIVERS.values()) {
            list.remove(receiver);
        }
    }

    public static void post(GodIntent intent) {
        final List<EventReceiver> targets;
        synchronized (EventBus.class) {
            List<EventReceiver> list = RECEIVERS.get(intent.getAction());
            if (list == null) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        Runnable deliver = () -> {
            for (EventReceiver receiver : targets) {
                receiver.onEvent(intent);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            MAIN.post(deliver);
        }
    }
}
