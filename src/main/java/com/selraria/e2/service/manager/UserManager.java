/*
 * Singleton front for account actions. Password, Facebook and Google login, registration, profile
 * and password updates, password reset and logout each run a user request through runUser. Each
 * reports to a callback that must be registered beforehand through the matching setter. Stored
 * login state (the login DTO, user and tokens) is read from and written to UserPreferences, and
 * the token accessors are synchronized on this instance. Social logins first get a SocialUser from
 * a helper, keep it, and then send its credentials to the server. The host passes activity results
 * to both helpers through onActivityResult.
 */
package com.selraria.e2.service.manager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.selraria.e2.model.SocialUser;
import com.selraria.e2.model.User;
import com.selraria.e2.service.alarm.UploadTimer;
import com.selraria.e2.service.cloud_message.CloudMessagingInstanceIdService;
import com.selraria.e2.service.manager.helper.upload.ManagerUpload;
import com.selraria.e2.service.manager.helper.upload.UploadType;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.UserManagerType;
import com.selraria.e2.service.server.backend.LoginDto;
import com.selraria.e2.service.server.backend.UserDto;
import com.selraria.e2.service.server.database.UserPreferences;
import com.selraria.e2.service.server.service.user.UpdatePassword;
import com.selraria.e2.service.server.service.user.UserLogin;
import com.selraria.e2.service.server.service.user.UserLoginFacebook;
import com.selraria.e2.service.server.service.user.UserLoginGoogle;
import com.selraria.e2.service.server.service.user.UserLogout;
import com.selraria.e2.service.server.service.user.UserRegister;
import com.selraria.e2.service.server.service.user.UserResetPassword;
import com.selraria.e2.service.server.service.user.UserUpdate;
import com.selraria.e2.service.social.FacebookLoginHelper;
import com.selraria.e2.service.social.GoogleLoginHelper;

public class UserManager extends BaseManager {
    private static UserManager instance;

    private FacebookLoginHelper facebookLoginHelper;
    /**
     * One callback per kind of operation, each replaced whenever its setter is called. The
     * operations call these fields directly, so each must be set before its operation runs.
     */
    private ManagerCallback<Boolean> loginCallback, logoutCallback, registerCallback, updateUserCallback, updatePwCallback, resetPwCallback;

    private GoogleLoginHelper googleLoginHelper;
    /**
     * Assigned only after a successful Facebook or Google sign-in, and never reset anywhere in
     * this class, logout included.
     */
    private SocialUser socialUser;

    public static UserManager getInstance() {
        if(instance == null) {
            instance = new UserManager();
        }

        return instance;
    }

    private UserManager() {
        facebookLoginHelper = FacebookLoginHelper.getInstance();
        googleLoginHelper = GoogleLoginHelper.getInstance();
    }

    public void addLoginDto(LoginDto loginDto) {
        addLoginDto(loginDto, false);
    }

    /**
     * Every saved login, including the null saved during logout, also starts checkSystemInfo's
     * background cleanup.
     */
    public void addLoginDto(LoginDto loginDto, boolean writeDirectly) {
        UserPreferences.saveLogin(loginDto, writeDirectly);
        LogManager.getInstance().checkSystemInfo();
    }

    public void addUser(User user) {
        UserPreferences.saveUser(user);
    }

    /**
     * Falls back to "racing_kayaking" when no user is stored.
     */
    public String getArtOfPaddle() {
        User user = getUser();
        return user != null ? user.getArtOfPaddling() : "racing_kayaking";
    }

    public synchronized String getRefreshToken() {
        return UserPreferences.getRefreshToken();
    }

    public SocialUser getSocialUser() {
        return socialUser;
    }

    /**
     * Returns the same constant whatever the stored user.
     */
    public String getTrainingType() {
        return "kayak";
    }

    public User getUser() {
        return UserPreferences.getUser();
    }

    /**
     * Returns 0 when no user is stored, just as getUserName returns an empty string.
     */
    public long getUserId() {
        User user = getUser();
        return user != null ? user.getUserId() : 0;
    }

    public String getUserName() {
        User user = getUser();
        return user != null ? user.getUsername() : "";
    }

    public synchronized String getUserToken() {
        return UserPreferences.getToken();
    }

    public BaseManagerType login(String user, String pw) {
        runUser(new UserLogin(user, pw), loginCallback);
        return UserManagerType.LOGIN_NORMAL;
    }

    /**
     * When the helper yields no SocialUser, loginCallback receives false with the helper's error
     * code and no server login is attempted.
     */
    public BaseManagerType loginFacebook(Fragment fragment) {
        facebookLoginHelper.login(fragment, new ManagerCallback<SocialUser>() {
            @Override
            public void onDataAvailable(SocialUser socialUser, String errorCode) {
                if(socialUser != null) {
                    UserManager.this.socialUser = socialUser;
                    UserLoginFacebook userLoginFacebook = new UserLoginFacebook(
                            socialUser.getFacebookToken());

                    runUser(userLoginFacebook, loginCallback);
                } else {
                    loginCallback.onDataAvailable(false, errorCode);
                }
            }
        });

        return UserManagerType.LOGIN_FACEBOOK;
    }

    public BaseManagerType loginGoogle(Fragment fragment) {
        googleLoginHelper.login(fragment, new ManagerCallback<SocialUser>() {
            @Override
            public void onDataAvailable(SocialUser socialUser, String errorCode) {
                if(socialUser != null) {
                    UserManager.this.socialUser = socialUser;
                    // Google login sends the social email and Google id, whereas Facebook login
                    // sends only the Facebook token.
                    UserLoginGoogle userLoginGoogle = new UserLoginGoogle(socialUser.getSocialEmail(), socialUser.getGoogleId());
                    runUser(userLoginGoogle, loginCallback);
                } else {
                    loginCallback.onDataAvailable(false, errorCode);
                }
            }
        });

        return UserManagerType.LOGIN_GOOGLE;
    }

    /**
     * The stored login is replaced with null only when errorCode is non-null. Social logout, timer
     * cancellation and cloud token deletion run in either case, and then logoutCallback gets the
     * server's data and code unchanged.
     */
    public BaseManagerType logout(final Activity activity) {
        runUser(new UserLogout(), new ManagerCallback<Boolean>() {
            @Override
            public void onDataAvailable(Boolean data, String errorCode) {
                if(errorCode != null) {
                    addLoginDto(null);
                }

                socialLogout(activity);

                UploadTimer.getInstance().cancelAll();
                CloudMessagingInstanceIdService.deleteToken();

                logoutCallback.onDataAvailable(data, errorCode);
            }
        });
        return UserManagerType.LOGOUT;
    }

    /**
     * Passes every activity result to both social helpers, whichever login started it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        facebookLoginHelper.onActivityResult(requestCode, resultCode, data);
        googleLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    public BaseManagerType register(UserDto user) {
        runUser(new UserRegister(user), registerCallback);
        return UserManagerType.REGISTER;
    }

    public BaseManagerType resetPassword(String email) {
        runUser(new UserResetPassword(email), resetPwCallback);
        return UserManagerType.RESET_PW;
    }

    public void setLoginCallback(ManagerCallback<Boolean> loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setLogoutCallback(ManagerCallback<Boolean> logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public void setRegisterCallback(ManagerCallback<Boolean> registerCallback) {
        this.registerCallback = registerCallback;
    }

    public void setResetPwCallback(ManagerCallback<Boolean> resetPwCallback) {
        this.resetPwCallback = resetPwCallback;
    }

    /**
     * Synchronized on the same instance as getUserToken and getRefreshToken, so a token read
     * cannot run in the middle of this save.
     */
    public synchronized void setTokens(String token, String refreshToken) {
        UserPreferences.saveTokens(token, refreshToken);
    }

    public void setUpdatePwCallback(ManagerCallback<Boolean> updatePwCallback) {
        this.updatePwCallback = updatePwCallback;
    }

    public void setUpdateUserCallback(ManagerCallback<Boolean> updateUserCallback) {
        this.updateUserCallback = updateUserCallback;
    }

    /**
     * Logs out of both Facebook and Google, even if only one was used.
     */
    public void socialLogout(Activity activity) {
        facebookLoginHelper.logout(activity);
        googleLoginHelper.logout(activity);
    }

    public BaseManagerType update(UserDto updateUser) {
        runUser(new UserUpdate(updateUser), updateUserCallback);
        return UserManagerType.UPDATE_USER;
    }

    public BaseManagerType updatePassword(String oldPassword, String newPassword) {
        runUser(new UpdatePassword(oldPassword, newPassword), updatePwCallback);
        return UserManagerType.UPDATE_PW;
    }

    /**
     * Returns true only when ManagerUpload accepted the token onto its upload stack.
     */
    public boolean uploadPushId(String token) {
        if(ManagerUpload.addToStack(
                UploadType.PUSH_ID_UPLOAD, token)) {
            return true;
        }

        return false;
    }
}
