package com.zenvenia.live;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSharedPreferences;

/**
 * SharedPreferences' commit() for every test (named in robolectric.properties): the write is done on the
 * committing thread, as Robolectric's apply() already does it. Robolectric's own commit() waits for the
 * queued-work thread when another write to the file is in flight, and its reset between tests drops that
 * queued work: an SDK thread (X5's download check, which the Application starts) then waits for ever in
 * commit(), holding its locks, and the next test's Application blocks on them.
 */
@Implements(className = "android.app.SharedPreferencesImpl$EditorImpl", isInAndroidSdk = false)
public class SharedPreferencesCommit extends ShadowSharedPreferences.ShadowSharedPreferencesEditorImpl {
    @Implementation
    @Override
    protected boolean commit() {
        apply();
        return true;
    }
}
