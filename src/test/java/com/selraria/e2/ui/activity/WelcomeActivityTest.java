/*
 * Robolectric tests drive WelcomeActivity through its login and register pages against the backend
 * held by BackendScreenBase, and check that each successful login or registration starts
 * MainActivity. Helpers fill LoginFragment and RegisterFragment fields by view id, pick the second
 * item of each spinner, and poll until the application records a started activity. Several tests
 * first register and log in, then clear the saved login with UserPreferences.saveLogin(null,
 * false) so the form has to be used again. Tests that close a page themselves take its controller
 * out of controllers before running pause, stop and destroy on it.
 */
package com.selraria.e2.ui.activity;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.selraria.e2.R;
import com.selraria.e2.app.utils.KayakLocale;
import com.selraria.e2.service.server.database.UserPreferences;
import com.selraria.e2.service.server.service.user.UserRegister;
import com.selraria.e2.standin.SignInStandIn;
import com.selraria.e2.ui.design.dialog_element.edit_text.DialogElementEditText;
import com.selraria.e2.ui.design.dialog_element.spinner.DialogElementSpinner;
import com.selraria.e2.ui.fragment.welcome.LoginFragment;
import com.selraria.e2.ui.fragment.welcome.RegisterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static com.selraria.e2.service.manager.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends BackendScreenBase {

    /**
     * Reaches the Spinner as the first child of the element's first child and selects index 1, the
     * second entry. This relies on that exact nesting inside DialogElementSpinner.
     */
    private static void select(DialogElementSpinner element) {
        ((Spinner) ((ViewGroup) element.getChildAt(0)).getChildAt(0)).setSelection(1);
    }

    /**
     * getView() is null until the fragment's view exists, so this is only called once the activity
     * has been started.
     */
    private static DialogElementEditText field(Fragment fragment, int id) {
        return (DialogElementEditText) fragment.getView().findViewById(id);
    }

    /**
     * Builds a new WelcomeActivity controller and hands it to start, which returns the running
     * activity.
     */
    private WelcomeActivity startWelcome() {
        return start(Robolectric.buildActivity(WelcomeActivity.class));
    }

    /**
     * Polling uses peekNextStartedActivity, which leaves the queued intent in place.
     * getNextStartedActivity then removes it, so a later wait in the same test sees only newer
     * starts.
     */
    private void waitForMainActivity() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherOpensLoginPage() {
        // The package's launch intent has to resolve to WelcomeActivity.
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        WelcomeActivity activity = startWelcome();
        // Pager page 0 is the login page, and its login button must be on screen.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(activity.findViewById(R.id.btnLogin).isShown());
    }

    @Test
    public void loginOpensMainActivity() throws Exception {
        // Registering first puts the credentials on the backend. Clearing the saved login
        // afterwards makes the login go through the form.
        registerAndLogin();
        UserPreferences.saveLogin(null, false);

        WelcomeActivity activity = startWelcome();
        // The test relies on getInstance() returning the fragment the activity shows, so these
        // fields are the visible ones.
        LoginFragment login = LoginFragment.getInstance();
        field(login, R.id.etUserName).setText(USERNAME);
        field(login, R.id.etPassword).setText(PASSWORD);
        login.getView().findViewById(R.id.btnLogin).performClick();

        waitForMainActivity();
        // After starting MainActivity the welcome page finishes itself.
        assertTrue(activity.isFinishing());
    }

    /**
     * The answer to a password reset sent just before the page closes comes with the page gone.
     */
    @Test
    public void passwordResetAnsweredAfterPageClosed() throws Exception {
        registerAndLogin();
        UserPreferences.saveLogin(null, false);
        // The controller is kept so the test can destroy the activity itself before the reply
        // arrives.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class);
        start(controller).findViewById(R.id.tvForgotPassword).performClick();
        // The forgot-password link opens an AlertDialog, which getLatestDialog returns.
        AlertDialog reset = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DialogElementEditText) reset.findViewById(R.id.etEmail)).setText("ann@example.org");
        List<Runnable> requests = new ArrayList<>();
        // With the AsyncTask executor replaced by the list's add, each background task is queued
        // instead of run. The request sent by the positive button therefore waits.
        ShadowPausedAsyncTask.overrideExecutor(requests::add); // sent once the page is gone
        reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs everything the click posted, so the request is queued before
        // teardown.
        shadowOf(Looper.getMainLooper()).idle();
        // The controller leaves controllers first, then the activity is taken through pause, stop
        // and destroy by hand.
        controllers.remove(controller);
        controller.pause().stop().destroy();
        // Running the queued tasks only now means the reply comes back with no activity alive.
        requests.forEach(Runnable::run);
        settle();
        // A mail stored for the address shows that the request went through even though the page
        // was gone.
        assertNotNull(backend.getMail("ann@example.org"));
    }

    /**
     * Fills the register page of the activity with the required fields and sends it; the page
     * opens MainActivity.
     */
    private JsonObject register(WelcomeActivity activity, String username, String email) throws InterruptedException {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 is the register page. It is selected before getInstance() is read, so the fields
        // used are the ones shown.
        RegisterFragment register = RegisterFragment.getInstance();
        field(register, R.id.etUserName).setText(username);
        field(register, R.id.etPassword).setText(PASSWORD);
        field(register, R.id.etEmail).setText(email);
        // Body weight is given as plain text in the field.
        field(register, R.id.etBodyWeight).setText("72");
        // Each of the five spinners gets its second entry, so every choice field has a value.
        for (int id : new int[]{R.id.spinnerGender, R.id.spinnerArtOfPaddling, R.id.spinnerUnitWeight,
                R.id.spinnerUnitDistance, R.id.spinnerUnitPace}) {
            select((DialogElementSpinner) register.getView().findViewById(id));
        }
        // Ticks the terms checkbox, which has to happen before the register button is clicked.
        register.getView().findViewById(R.id.checkBoxAccepTerm).performClick();
        register.getView().findViewById(R.id.btnRegister).performClick();

        // Once MainActivity has started, the stored record is read back by username for the caller
        // to inspect.
        waitForMainActivity();
        return backend.getUser(username);
    }

    @Test
    public void registerOpensMainActivity() throws Exception {
        // The whole register flow runs on a freshly started page.
        JsonObject user = register(startWelcome(), "newpaddler", "new@example.org");
        assertEquals("new@example.org", user.get("email").getAsString());
        // The country sent is the current locale reported by KayakLocale.
        assertEquals(KayakLocale.getCurrent(), user.get("country").getAsString());
    }

    /**
     * The register page is one for the whole run: a registration after an unknown Google account
     * with a picked birth date, then a plain one, which sends neither that date nor that id.
     */
    @Test
    public void registrationSendsNoneOfAnEarlierOnesBirthDateOrIds() throws Exception {
        // The controller is kept so this first page can be destroyed before the second
        // registration.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class);
        WelcomeActivity activity = start(controller);
        activity.findViewById(R.id.buttonGoogle).performClick();
        // The Google answer carries an id the backend doesn't know, so the activity switches to
        // the register page. The wait polls for page 1.
        new SignInStandIn("g-1001", "Ann Lee", "ann@mail.example").answerGoogle(activity);
        waitFor(() -> ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem() == 1);
        // A birth date is picked into the shared register page, so it would linger there if it
        // were not cleared.
        pickDate(field(RegisterFragment.getInstance(), R.id.etBirthDate), new GregorianCalendar(1990, Calendar.MAY, 17));
        JsonObject first = register(activity, "annlee", "ann@mail.example");
        // The first record keeps the Google id and a non-zero birth date.
        assertEquals("g-1001", first.get("googleId").getAsString());
        assertTrue(first.get("birthDate").getAsLong() != 0);

        // Logged out: the task closes, and the launcher opens the page again.
        controllers.remove(controller);
        // The page is destroyed and the saved login cleared, so a new WelcomeActivity opens on the
        // same register fragment.
        controller.pause().stop().destroy();
        UserPreferences.saveLogin(null, false);
        JsonObject second = register(startWelcome(), "martan", "martan@mail.example");
        // A birth date of 0 and the absence of both social id keys show that nothing carried over
        // from the first registration.
        assertEquals(0, second.get("birthDate").getAsLong());
        assertFalse(second.has("googleId") || second.has("facebookId"));
    }

    /**
     * After a rotation, Google answers with an account the backend doesn't know: registration
     * opens pre-filled. Facebook answers with a user registered under its Facebook id:
     * MainActivity opens.
     */
    @Test
    public void socialLoginOpensRegistrationOrMainActivity() throws Exception {
        // start runs the controller up to a shown activity.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class);
        start(controller);
        // recreate() rebuilds the activity as a rotation would. The rest of the test uses the new
        // instance from get().
        WelcomeActivity activity = controller.recreate().get();

        activity.findViewById(R.id.buttonGoogle).performClick();
        new SignInStandIn("g-42", "Ann Lee", "ann@mail.example").answerGoogle(activity);
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewPager);
        waitFor(() -> viewPager.getCurrentItem() == 1);
        // The email from the Google answer appears pre-filled in the register form.
        assertEquals("ann@mail.example", ((DialogElementEditText) activity.findViewById(R.id.etEmail)).getValue());

        // A user with Facebook id fb-77 is registered through UserRegister directly, and run()
        // returning true confirms it.
        assertTrue(new UserRegister(user("fbpaddler", "fb@mail.example", null, "fb-77")).run());
        UserPreferences.saveLogin(null, false);
        // The backend maps the token to that Facebook id, so the Facebook answer resolves to the
        // registered user.
        backend.setFacebookToken("fb-token", "fb-77");
        // Switches back to page 0, where the Facebook button sits.
        viewPager.setCurrentItem(0);
        activity.findViewById(R.id.buttonFacebook).performClick();
        new SignInStandIn("fb-77", "Ann Lee", "fb@mail.example").answerFacebook(activity, "fb-token");

        // A known Facebook user skips registration and goes straight to MainActivity.
        waitForMainActivity();
    }
}
