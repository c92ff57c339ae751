/*
 * Covers UserManager's account flows against the BackendServer: register, login and token refresh,
 * profile and password changes, a password reset by mail, and the app's messages for a wrong
 * password or a taken username. Each test waits on Answer callbacks. Where a test needs a fresh
 * login, it first logs out locally with UserPreferences.saveLogin(null, false). One test runs its
 * own HttpServer that keeps answering with an expired refresh token. Another holds the
 * BackendServer's monitor so that a login request stays pending.
 */
package com.selraria.e2.service.manager;

import com.selraria.e2.R;
import com.selraria.e2.app.SelraRia;
import com.selraria.e2.service.manager.manager_type.UserManagerType;
import com.selraria.e2.service.server.backend.UserDto;
import com.selraria.e2.service.server.backend.stand_in.BackendServer;
import com.selraria.e2.service.server.chart.Loader;
import com.selraria.e2.service.server.database.UserPreferences;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.RefreshToken;
import com.selraria.e2.service.server.service.ServerService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import static com.selraria.e2.service.manager.StandInBackend.PASSWORD;
import static com.selraria.e2.service.manager.StandInBackend.registerAndLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/**
 * Account jobs through UserManager against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Rule
    public StandInBackend backend = new StandInBackend();

    /**
     * The same singleton in every test; each test sets the callback it waits on before starting
     * the call.
     */
    private final UserManager userManager = UserManager.getInstance();

    /**
     * Sets the callback before calling login so no answer goes unseen, then blocks until it
     * arrives. data is true on success and null on refusal, as changedPasswordIsTheOneThatLogsIn
     * checks.
     */
    private StandInBackend.Answer<Boolean> login(String username, String password) {
        StandInBackend.Answer<Boolean> login = new StandInBackend.Answer<>();
        userManager.setLoginCallback(login);
        userManager.login(username, password);
        login.await();
        return login;
    }

    @Test
    public void registerLogsTheNewAccountIn() {
        registerAndLogin("anna");

        assertEquals("anna", userManager.getUserName());
        // The id the app keeps must equal the one the server assigned at registration.
        assertEquals(backend.server.getUser("anna").get("id").getAsLong(), userManager.getUserId());
    }

    @Test
    public void loginKeepsTheTokensAndAnExpiredTokenIsRefreshedOnce() {
        registerAndLogin("anna");
        // Logs out locally, so the following login has to fetch fresh tokens.
        UserPreferences.saveLogin(null, false);

        assertEquals(true, login("anna", PASSWORD).data);
        String token = userManager.getUserToken();
        // With the access token expired on the server, the update succeeds and the token changes
        // only if the app refreshes the token and retries.
        backend.server.expireTokens("anna");
        // Only the body weight differs from the registered account, 72 instead of 70, and it is
        // checked in the stored user afterwards.
        UserDto changed = new UserDto("Lee", "Ann", "anna@example.org", 72, "female", 0, "Club", "DEU",
                "racing_kayaking", null, "anna", "metric", "metric", "metric", null, null);
        StandInBackend.Answer<Boolean> update = new StandInBackend.Answer<>();
        userManager.setUpdateUserCallback(update);
        userManager.update(changed);

        assertEquals(true, update.await());
        assertNotEquals(token, userManager.getUserToken());
        assertEquals(72, userManager.getUser().getBodyWeight(), 0.001);
    }

    @Test
    public void anExpiredRefreshTokenIsSentOnce() throws IOException {
        // A server on which the refresh token has expired; after ten calls it answers another
        // error, so that a refresh that keeps refreshing ends.
        AtomicInteger calls = new AtomicInteger();
        HttpServer expired = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        expired.createContext("/api/", exchange -> {
            // The first ten calls answer EXPIRED_TOKEN and later ones Invalid, so a refresh that
            // keeps retrying ends instead of hanging the test.
            byte[] body = ("{\"error\":\"" + (calls.incrementAndGet() <= 10 ? BackendServer.EXPIRED_TOKEN : "Invalid") + "\"}").getBytes();
            exchange.sendResponseHeaders(401, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        expired.start();
        // Points BuildRetrofit at this server instead of the rule's BackendServer, so RefreshToken
        // talks only to it.
        System.setProperty(BuildRetrofit.URL_PROPERTY, "http://127.0.0.1:" + expired.getAddress().getPort() + "/api/");

        RefreshToken refresh = new RefreshToken();
        // A failed refresh makes run return null.
        assertNull(refresh.run());
        expired.stop(0);
        // A single counted call shows RefreshToken gave up after the first expired answer, and the
        // server's error text is kept for the caller.
        assertEquals(1, calls.get());
        assertEquals(BackendServer.EXPIRED_TOKEN, refresh.getError());
    }

    @Test
    public void aDatabaseLoadLeavesARunningLoginInPlace() {
        StandInBackend.Answer<String> load = new StandInBackend.Answer<>();
        // The stand-in answers no request while its lock is held, so the login keeps running.
        synchronized (backend.server) {
            userManager.login("anna", PASSWORD);
            // The loader's result is not checked; only the user stack matters once the load has
            // answered.
            userManager.runDbLoad(load, new Loader<String>() {
                @Override
                public String load() {
                    return "";
                }
            });
            load.await();
            // Checked while the monitor is still held: after the load has answered, the user stack
            // still shows the pending login.
            assertEquals(UserManagerType.LOGIN_NORMAL, userManager.getUserStack());
        }
    }

    @Test
    public void profileUpdateReachesTheServerAndTheStoredUser() {
        registerAndLogin("anna");
        // Every profile field differs from the registered account; the club is checked on the
        // server, and the email and paddle art in the stored user.
        UserDto changed = new UserDto("Berg", "Anna", "anna.berg@example.org", 65, "female", 0, "River Club", "SWE",
                "sup", null, "anna", "imperial", "metric", "metric", null, null);
        StandInBackend.Answer<Boolean> update = new StandInBackend.Answer<>();
        userManager.setUpdateUserCallback(update);
        userManager.update(changed);

        assertEquals(true, update.await());
        assertEquals("River Club", backend.server.getUser("anna").get("club").getAsString());
        assertEquals("anna.berg@example.org", userManager.getUser().getEmail());
        assertEquals("sup", userManager.getArtOfPaddle());
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        registerAndLogin("anna");
        StandInBackend.Answer<Boolean> change = new StandInBackend.Answer<>();
        userManager.setUpdatePwCallback(change);
        // Takes the current password first, then the new one.
        userManager.updatePassword(PASSWORD, "river22");

        assertEquals(true, change.await());
        // The old password is refused, so the login answer's data stays null.
        assertNull(login("anna", PASSWORD).data);
        assertEquals(true, login("anna", "river22").data);
    }

    @Test
    public void resetPasswordMailsANewPasswordThatLogsIn() {
        registerAndLogin("anna");
        // Logged out before the reset, as a user who forgot the password would be.
        UserPreferences.saveLogin(null, false);
        StandInBackend.Answer<Boolean> reset = new StandInBackend.Answer<>();
        userManager.setResetPwCallback(reset);
        userManager.resetPassword("anna@example.org");

        assertEquals(true, reset.await());
        String mail = backend.server.getMail("anna@example.org");
        // The new password is taken as the mail text after its last space, so the mail has to end
        // with it.
        assertEquals(true, login("anna", mail.substring(mail.lastIndexOf(' ') + 1)).data);
    }

    @Test
    public void wrongPasswordAndUsedUsernameAreRefusedWithTheAppsMessages() {
        registerAndLogin("anna");

        // errorHandlingWithToast turns the server's error text into a toast, which is compared
        // against the app's string resource.
        ServerService.errorHandlingWithToast(SelraRia.baseContext, login("anna", "wrong").error);
        assertEquals(SelraRia.baseContext.getString(R.string.error_user_invalid_credentials),
                ShadowToast.getTextOfLatestToast());

        // A second account that reuses the username anna with another email has to be refused.
        UserDto sameName = new UserDto("Kay", "Bo", "bo@example.org", 80, "male", 0, "Club", "DEU",
                "racing_kayaking", PASSWORD, "anna", "metric", "metric", "metric", null, null);
        StandInBackend.Answer<Boolean> register = new StandInBackend.Answer<>();
        userManager.setRegisterCallback(register);
        userManager.register(sameName);
        register.await();
        ServerService.errorHandlingWithToast(SelraRia.baseContext, register.error);
        assertEquals(SelraRia.baseContext.getString(R.string.error_user_username_used),
                ShadowToast.getTextOfLatestToast());
    }
}
