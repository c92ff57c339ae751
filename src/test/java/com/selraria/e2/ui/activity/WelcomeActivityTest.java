package com.selraria.e2.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.selraria.e2.R;
import com.selraria.e2.service.server.database.UserPreferences;
import com.selraria.e2.service.server.service.user.UserRegister;
import com.selraria.e2.ui.design.dialog_element.edit_text.DialogElementEditText;
import com.selraria.e2.ui.design.dialog_element.spinner.DialogElementSpinner;
import com.selraria.e2.ui.fragment.welcome.LoginFragment;
import com.selraria.e2.ui.fragment.welcome.RegisterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

import static com.selraria.e2.service.manager.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends BackendScreenBase {

    private static final String GRAPH_ME = "e2.test.graph.me";

    /**
     * Stand-in for Facebook's Graph API, which FacebookLoginHelper asks for the user ("me") after
     * the login result: https requests for it get the JSON in GRAPH_ME, all others fail as
     * offline. The handler is set once per JVM.
     */
    private static void answerGraphMe(String json) {
        if (System.getProperty(GRAPH_ME) == null) {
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
        System.setProperty(GRAPH_ME, json);
    }

    private static void select(DialogElementSpinner element) {
        ((Spinner) ((ViewGroup) element.getChildAt(0)).getChildAt(0)).setSelection(1);
    }

    private static DialogElementEditText field(Fragment fragment, int id) {
        return (DialogElementEditText) fragment.getView().findViewById(id);
    }

    private WelcomeActivity startWelcome() {
        return start(Robolectric.buildActivity(WelcomeActivity.class));
    }

    private void waitForMainActivity() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherOpensLoginPage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        WelcomeActivity activity = startWelcome();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(activity.findViewById(R.id.btnLogin).isShown());
    }

    @Test
    public void loginOpensMainActivity() throws Exception {
        registerAndLogin();
        UserPreferences.saveLogin(null, false);

        WelcomeActivity activity = startWelcome();
        LoginFragment login = LoginFragment.getInstance();
        field(login, R.id.etUserName).setText(USERNAME);
        field(login, R.id.etPassword).setText(PASSWORD);
        login.getView().findViewById(R.id.btnLogin).performClick();

        waitForMainActivity();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registerOpensMainActivity() throws Exception {
        WelcomeActivity activity = startWelcome();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        RegisterFragment register = RegisterFragment.getInstance();
        field(register, R.id.etUserName).setText("newpaddler");
        field(register, R.id.etPassword).setText(PASSWORD);
        field(register, R.id.etEmail).setText("new@example.org");
        field(register, R.id.etBodyWeight).setText("72");
        for (int id : new int[]{R.id.spinnerGender, R.id.spinnerArtOfPaddling, R.id.spinnerUnitWeight,
                R.id.spinnerUnitDistance, R.id.spinnerUnitPace}) {
            select((DialogElementSpinner) register.getView().findViewById(id));
        }
        register.getView().findViewById(R.id.checkBoxAccepTerm).performClick();
        register.getView().findViewById(R.id.btnRegister).performClick();

        waitForMainActivity();
        assertEquals("new@example.org", backend.getUser("newpaddler").get("email").getAsString());
    }

    /**
     * Google answers with an account the backend doesn't know: registration opens pre-filled.
     * Facebook answers with a user registered under its Facebook id: MainActivity opens.
     */
    @Test
    public void socialLoginOpensRegistrationOrMainActivity() throws Exception {
        WelcomeActivity activity = startWelcome();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.buttonGoogle).performClick();
        ShadowActivity.IntentForResult google = shadow.getNextStartedActivityForResult();
        shadow.getNextStartedActivity();
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-42\",\"email\":\"ann@mail.example\","
                + "\"displayName\":\"Ann Lee\",\"expirationTime\":\"4102444800000\",\"obfuscatedIdentifier\":\"g\",\"grantedScopes\":[]}");
        shadow.receiveResult(google.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewPager);
        waitFor(() -> viewPager.getCurrentItem() == 1);
        assertEquals("ann@mail.example", field(RegisterFragment.getInstance(), R.id.etEmail).getValue());

        assertTrue(new UserRegister(user("fbpaddler", "fb@mail.example", null, "fb-77")).run());
        UserPreferences.saveLogin(null, false);
        backend.setFacebookToken("fb-token", "fb-77");
        answerGraphMe("{\"id\":\"fb-77\",\"name\":\"Ann Lee\",\"email\":\"fb@mail.example\"}");
        viewPager.setCurrentItem(0);
        activity.findViewById(R.id.buttonFacebook).performClick();
        ShadowActivity.IntentForResult facebook = shadow.getNextStartedActivityForResult();
        shadow.getNextStartedActivity();
        Parcelable request = facebook.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-77",
                Arrays.asList("public_profile", "email"), null, null, null, null, null);
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        shadow.receiveResult(facebook.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token)));

        waitForMainActivity();
    }
}
