package com.galvevex.studymantra;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galvevex.studymantra.controllers.LoginSession;
import com.galvevex.studymantra.controllers.Utility;
import com.galvevex.studymantra.server.ApiServer;

import java.net.URL;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: the stub server, the seeded user's session, and waiting for replies. */
public final class TestSupport {

    public static final String MOBILE = "9876543210";

    private TestSupport() {
    }

    public static ApiServer startServer() throws Exception {
        return ApiServer.start(new URL(Utility.BASE_URL).getPort());
    }

    // Stands in for the sign-in service: stores the seeded user as the session.
    public static void signIn() {
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(LoginSession.PREF_NAME, Context.MODE_PRIVATE)
                .edit().putString(LoginSession.KEY_MOBILE, MOBILE).commit();
    }

    // Runs the main looper until the condition holds, for at most ten seconds.
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }
}
