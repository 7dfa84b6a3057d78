package app.event;

import com.ixnobex.baselibrary.aidl.GodIntent;

public interface EventReceiver {
    void onEvent(GodIntent intent);
}
