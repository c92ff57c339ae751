package com.selraria.e2.standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the Google and Facebook sign-in services, which the app reaches through their
 * sign-in screens (started for a result) and, for Facebook, the Graph API's "me" request. Given the
 * account to sign in, it answers the sign-in screen that the app's activity has started with that
 * account, as the service's screen returns it, and answers Graph "me" with that user. Every other
 * https request fails as offline. The https handler is set once per JVM; the user it answers with
 * is kept in a system property, which every test sandbox sees.
 */
public class SignInStandIn {

    private static final String GRAPH_ME = "e2.standin.graph.me";

    private final String id;
    private final String name;
    private final String email;

    /**
     * The account: its Google or Facebook id, display name and email.
     */
    public SignInStandIn(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    /**
     * Answers the Google sign-in screen that the activity started with this account, signed in
     * for an hour.
     */
    public void answerGoogle(Activity activity) throws Exception {
        JSONObject account = new JSONObject().put("id", id).put("email", email).put("displayName", name)
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("obfuscatedIdentifier", id).put("grantedScopes", new JSONArray());
        answer(activity, new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString())));
    }

    /**
     * Answers Facebook's login screen that the activity started with the access token of this
     * user, and from then on Graph "me" with this user.
     */
    public void answerFacebook(Activity activity, String accessToken) throws Exception {
        installGraph();
        System.setProperty(GRAPH_ME, new JSONObject().put("id", id).put("name", name).put("email", email).toString());
        Intent screen = shadowOf(activity).peekNextStartedActivityForResult().intent;
        Parcelable request = screen.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken(accessToken, FacebookSdk.getApplicationId(), id,
                Arrays.asList("public_profile", "email"), null, null, null, null, null);
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        answer(activity, new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token)));
    }

    /**
     * Closes the sign-in screen that the activity started with an OK result carrying data.
     */
    private static void answer(Activity activity, Intent data) {
        ShadowActivity shadow = shadowOf(activity);
        Intent screen = shadow.getNextStartedActivityForResult().intent;
        shadow.getNextStartedActivity();
        shadow.receiveResult(screen, Activity.RESULT_OK, data);
    }

    private static synchronized void installGraph() {
        if (System.getProperty(GRAPH_ME) != null) {
            return;
        }
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (!url.getHost().startsWith("graph.") || !url.getPath().endsWith("/me")) {
                    throw new IOException("offline");
                }
                return new HttpURLConnection(url) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public void disconnect() {
                    }

                    @Override
                    public boolean usingProxy() {
                        return false;
                    }

                    @Override
                    public int getResponseCode() {
                        return HTTP_OK;
                    }

                    @Override
                    public InputStream getInputStream() {
                        return new ByteArrayInputStream(System.getProperty(GRAPH_ME).getBytes(StandardCharsets.UTF_8));
                    }
                };
            }
        });
    }
}
