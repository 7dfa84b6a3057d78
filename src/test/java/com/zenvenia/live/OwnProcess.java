package com.zenvenia.live;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

/**
 * The manifest gives some activities a process of their own (android:process), and their code ends
 * that process with System.exit (WebViewActivity.onDestroy). On a device only that process ends;
 * Robolectric plays every process in this one JVM. While guarded, an exit called from such an
 * activity's code ends no JVM: the exit call throws {@link Ended}, which whoever plays the system
 * (a test, the runner) takes as the end of that activity's process.
 */
public final class OwnProcess {

    private OwnProcess() {
    }

    /** The process an activity's System.exit ended. */
    public static final class Ended extends SecurityException {
        public final String process;

        Ended(String process, int status) {
            super("process " + process + " exited with " + status);
            this.process = process;
        }
    }

    public static void guardExits() {
        if (!(System.getSecurityManager() instanceof Guard)) System.setSecurityManager(new Guard());
    }

    public static void unguard() {
        if (System.getSecurityManager() instanceof Guard) System.setSecurityManager(null);
    }

    private static final class Guard extends SecurityManager {
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkPermission(Permission permission, Object context) {
        }

        @Override
        public void checkExit(int status) {
            String process = callerProcess();
            if (process != null) throw new Ended(process, status);
        }
    }

    /** The manifest's process of the innermost activity on the calling stack, when it is not the application's own. */
    private static String callerProcess() {
        try {
            Application app = RuntimeEnvironment.getApplication();
            for (StackTraceElement frame : new Throwable().getStackTrace()) {
                ActivityInfo info;
                try {
                    info = app.getPackageManager().getActivityInfo(new ComponentName(app, frame.getClassName()), 0);
                } catch (Exception notAnActivity) {
                    continue;
                }
                return app.getApplicationInfo().processName.equals(info.processName) ? null : info.processName;
            }
        } catch (RuntimeException noApplication) {
            return null;
        }
        return null;
    }
}
