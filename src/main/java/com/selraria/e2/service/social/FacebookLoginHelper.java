/*
 * Runs the Facebook SDK login for a fragment and turns the result into a SocialUser delivered
 * through a ManagerCallback. login starts the login with profile and email read permissions and
 * registers a callback on the helper's CallbackManager. On success the access token is kept, and a
 * Graph "me" request fetches the profile asynchronously. Its fields fill the inherited
 * SocialLoginHelper state before createSocialUser builds the result. The hosting screen must
 * forward its activity results to onActivityResult, otherwise the SDK never reaches the registered
 * callback.
 */
package com.selraria.e2.service.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.model.SocialUser;
import com.selraria.e2.service.manager.ManagerCallback;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookLoginHelper extends SocialLoginHelper {
    /**
     * Lazily created by getInstance; the one instance keeps the CallbackManager and the social
     * fields between logins.
     */
    private static FacebookLoginHelper instance;
    private CallbackManager callbackManager;

    private FacebookLoginHelper() {
        callbackManager = CallbackManager.Factory.create();
    }

    public static FacebookLoginHelper getInstance() {
        if (instance == null) {
            instance = new FacebookLoginHelper();
        }
        return instance;
    }

    @Override
    public void login(Fragment fragment, final ManagerCallback<SocialUser> managerCallback) {
        LoginManager.getInstance().logInWithReadPermissions(fragment,
                Arrays.asList("public_profile", "email"));
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Stored before the Graph request so createSocialUser includes the token
                        // once profile data arrives.
                        facebookToken = loginResult.getAccessToken().getToken();
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        try {
                                            setFirstLastName(object.getString("name"));
                                            socialEmail = object.getString("email");
                                            facebookId = object.getString("id");
                                            // Cleared so the SocialUser built here carries no
                                            // Google id.
                                            googleId = null;
                                            managerCallback.onDataAvailable(createSocialUser(), null);
                                        } catch (Exception e) {
                                            AppLog.log("FACEBOOK_LOGIN", "EXC", e);
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        // Names the profile fields the Graph request returns; the callback reads
                        // only id, name and email.
                        parameters.putString("fields", "id,name,email,gender, birthday");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        // Cancellation and SDK errors both reach the caller as a null user with
                        // the error key social_error.
                        managerCallback.onDataAvailable(null, "social_error");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        managerCallback.onDataAvailable(null, "social_error");
                    }
                });
    }

    @Override
    public void logout(Activity activity) {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
