package com.sysabex.nymafia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import com.parse.Parse;
import java.lang.reflect.Method;
import org.robolectric.TestLifecycleApplication;

/** Robolectric runs this in place of NYMafiaApplication (its "Test" name prefix). */
public class TestNYMafiaApplication extends NYMafiaApplication implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        // A phone grants the manifest's install-time permissions; Robolectric grants none by itself.
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        super.onCreate();
    }

    @Override public void beforeTest(Method method) {}
    @Override public void prepareTest(Object test) {}

    @Override
    public void afterTest(Method method) {
        // Parse keeps its set-up in statics and refuses a second initialize; the next test's
        // Application initializes it again. Parse.destroy() is package-private in 1.13.1.
        try {
            Method destroy = Parse.class.getDeclaredMethod("destroy");
            destroy.setAccessible(true);
            destroy.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
