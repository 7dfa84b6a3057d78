/*
 * Decides whether the device shows an on-screen navigation bar. It first reads the framework's
 * boolean resource, then lets the qemu.hw.mainkeys system property, read by reflection, override
 * that result. It also offers an exact manufacturer check.
 */
package com.ixnobex.baselibrary.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import java.lang.reflect.Method;

public class NavigationBarUtils {

    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;

        try {
            // 读取系统资源中的虚拟按键栏配置
            int id = 0;
            Resources rs = context.getResources();
            // getIdentifier returns 0 when the resource does not exist, so hasNavigationBar stays
            // false.
            id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                hasNavigationBar = rs.getBoolean(id);
            }
        } catch (Exception e) {
            // If reading resources fails, the method returns false without consulting the system
            // property.
            return false;
        }

        try {
            // qemu.hw.mainkeys 可覆盖系统配置
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // A value of "1" means hardware keys exist, so there is no bar, and "0" forces a bar.
            // Any other value, including an empty one, keeps the resource result.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    /**
     * 是否是华为手机
     *
     * @return
     */
    public static boolean isHuawei() {
        //华为手机
        String mf = Build.MANUFACTURER;
        // The comparison is case-sensitive, so a manufacturer string reported in a different case
        // does not match.
        if (mf.equals("HUAWEI")) {
            return true;
        }
        return false;
    }
}
