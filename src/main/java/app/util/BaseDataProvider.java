package app.util;

import com.ixnobex.gatherlibrary.core.model.BaseData;

/**
 * Holds the device's base data, set once it has been loaded, for every upload.
 */
public final class BaseDataProvider {
    public static BaseData deviceInfo;

    private static final BaseDataProvider INSTANCE = new BaseDataProvider();

    private BaseDataProvider() {
    }

    public static BaseDataProvider getInstance() {
        return INSTANCE;
    }

    public BaseData getBaseData() {
        return deviceInfo;
    }
}
