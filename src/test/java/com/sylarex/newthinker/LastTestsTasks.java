/*
 * Runs AppUser.endLastTestsTasks by reflection when Robolectric sets up each test's application.
 * AppUser is loaded through the context class loader, so the static state it clears is the copy
 * the test itself uses.
 */
package com.sylarex.newthinker;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric calls this before it sets up each test's app: AppUser.endLastTestsTasks, in the
 * test's own class loader, so that a result the last test's background task posts late does not
 * reach the next test's app.
 */
public final class LastTestsTasks implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Class.forName("com.sylarex.newthinker.AppUser", true, Thread.currentThread().getContextClassLoader())
                    .getMethod("endLastTestsTasks").invoke(null);
        } catch (ReflectiveOperationException e) {
            // A missing class or method, or a failing call, stops the setup of the test.
            throw new IllegalStateException(e);
        }
    }
}
