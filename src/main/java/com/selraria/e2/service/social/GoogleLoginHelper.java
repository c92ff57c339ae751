/*
 * Runs Google sign-in from a fragment and hands the resulting SocialUser to a ManagerCallback.
 * login stores the callback and starts the sign-in activity with request code RC_SIGN_IN. The
 * result comes back through onActivityResult, which the hosting screen must forward here.
 * handleGoogleSignInResult then copies the account's email, id and display name into the inherited
 * fields before createSocialUser builds the user. A single GoogleSignInClient is built on first
 * use and reused for login and logout.
 */
package com.selraria.e2.service.social;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Scope;
import com.selraria.e2.R;
import com.selraria.e2.app.SelraRia;
import com.selraria.e2.model.SocialUser;
import com.selraria.e2.service.manager.ManagerCallback;

public class GoogleLoginHelper extends SocialLoginHelper {
    private static GoogleLoginHelper instance;

    /**
     * Kept from login until the sign-in result arrives, since the result is delivered through a
     * separate onActivityResult call.
     */
    private ManagerCallback<SocialUser> managerCallback;
    private static final int RC_SIGN_IN = 9001;
    private GoogleSignInClient googleSignInClient;

    private GoogleLoginHelper() {
    }

    /**
     * Builds the client once, requesting email, an id token and a server auth code for the client
     * id in the google_client_id string resource; later calls return the same client whatever
     * activity they pass.
     */
    private GoogleSignInClient getGoogleSignInClient(Activity activity) {
        if (googleSignInClient == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login")).requestServerAuthCode(SelraRia.baseContext.getString(R.string.google_client_id), false)
                    .requestIdToken(SelraRia.baseContext.getString(R.string.google_client_id)).requestEmail()
                    .build();
            googleSignInClient = GoogleSignIn.getClient(activity, gso);
        }
        return googleSignInClient;
    }

    public static GoogleLoginHelper getInstance() {
        if (instance == null) {
            instance = new GoogleLoginHelper();
        }
        return instance;
    }

    private void handleGoogleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            // A successful result without an account calls no callback at all.
            if (acct != null) {
                socialEmail = acct.getEmail();
                googleId = acct.getId();
                setFirstLastName(acct.getDisplayName());
                managerCallback.onDataAvailable(createSocialUser(), null);
            }
        } else {
            managerCallback.onDataAvailable(null, "social_error");
        }
    }

    @Override
    public void login(Fragment fragment, ManagerCallback<SocialUser> managerCallback) {
        this.managerCallback = managerCallback;
        Intent signInIntent = getGoogleSignInClient(fragment.getActivity()).getSignInIntent();
        fragment.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void logout(Activity activity) {
        getGoogleSignInClient(activity).signOut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);
        }
    }
}
