package com.galvevex.studymantra;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.studymantra.controllers.LoginSession;
import com.galvevex.studymantra.controllers.Utility;
import com.galvevex.studymantra.server.ApiServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the API server with its user signed in, waiting for replies, and lists' rows. */
public final class TestSupport {

    public static final String MOBILE = "9876543210";

    private TestSupport() {
    }

    // Runs the API server around each test, with its seeded user signed in.
    public static class SignedInServer extends ExternalResource {
        private ApiServer server;

        @Override
        protected void before() throws Exception {
            server = ApiServer.start(new URL(Utility.BASE_URL).getPort());
            signIn();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    // Stands in for the sign-in service: stores the seeded user as the session, and gives its preferences.
    public static SharedPreferences signIn() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(LoginSession.PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(LoginSession.KEY_MOBILE, MOBILE).commit();
        return prefs;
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

    // The list of the fragment named so (null: FragLiveClass), once it shows at least that many rows.
    public static RecyclerView list(FragmentActivity activity, String name, int rows) {
        RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                String fragmentName = f.getArguments() == null ? null : f.getArguments().getString("name");
                if (f.getView() != null && Objects.equals(name, fragmentName)) {
                    found[0] = f.getView().findViewById(R.id.recycler_view_classess);
                }
            }
            return found[0] != null && found[0].getChildCount() >= rows;
        });
        return found[0];
    }

    // The row of the list that shows this text.
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    // Buys an item as a paid payment would: the server's checksum for it, then its checkout.
    public static void buy(String checksumUrl, String checkoutUrl, String id) throws Exception {
        if (!call("POST", checkoutUrl, paidOrder(checksumUrl, id).toString()).getBoolean("success")) {
            throw new AssertionError("not bought");
        }
    }

    // The payment response for a new order of the item, as a paid payment answers it.
    public static JSONObject paidOrder(String checksumUrl, String id) throws Exception {
        JSONObject order = call("GET", checksumUrl + id + "?token=" + MOBILE, null).getJSONObject("data");
        return new JSONObject().put("STATUS", "TXN_SUCCESS").put("ORDERID", order.get("ORDER_ID"))
                .put("TXNAMOUNT", order.get("TXN_AMOUNT")).put("CHECKSUMHASH", order.get("CHECKSUMHASH"));
    }

    // One request to the server as the signed-in user.
    public static JSONObject call(String method, String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", MOBILE);
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
