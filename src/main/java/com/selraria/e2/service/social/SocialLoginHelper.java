/*
 * Base class for social login helpers: it holds the profile fields that subclasses fill during
 * login and packs them into a SocialUser with createSocialUser.
 */
package com.selraria.e2.service.social;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.selraria.e2.model.SocialUser;
import com.selraria.e2.service.manager.ManagerCallback;

public abstract class SocialLoginHelper {
    protected String socialEmail;
    protected String facebookId;
    protected String facebookToken;
    protected String googleId;
    private String socialFirstName;
    private String socialLastName;

    public abstract void login(Fragment fragment, ManagerCallback<SocialUser> managerCallback);

    public abstract void logout(Activity activity);

    protected void setFirstLastName(String name) {
        // Splits on runs of whitespace and keeps at most two words: "Jane Q Doe" gives first name
        // Jane and last name Q, while "Jane" gives first name Jane and a null last name.
        String[] nameSplitter = name.split("\\s+");
        if (nameSplitter.length > 1) {
            socialFirstName = nameSplitter[0];
            socialLastName = nameSplitter[1];
        } else {
            socialFirstName = name;
            socialLastName = null;
        }
    }

    protected SocialUser createSocialUser() {
        return new SocialUser(socialFirstName, socialLastName, socialEmail, facebookId, facebookToken, googleId);
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
