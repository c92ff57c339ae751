/*
 * Persists the signed-in user's profile, a social-login flag and the auth tokens in one private
 * SharedPreferences file, and keeps in-memory copies so repeated reads skip storage. saveLogin is
 * the path for a login result: it stores the user, then the flag, then the tokens. Passing null
 * clears the stored values, after which getUser returns null because no email is stored. Like the
 * other storage classes, it relies on SelraRia.baseContext being set before any call.
 */
package com.selraria.e2.service.server.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.selraria.e2.app.SelraRia;
import com.selraria.e2.app.utils.ConvertDouble;
import com.selraria.e2.model.User;
import com.selraria.e2.service.server.backend.LoginDto;

public class UserPreferences {

    /**
     * Loaded lazily by getUser and replaced by saveUser.
     */
    private static User cachedUser;
    /**
     * Volatile and only written or lazily loaded inside synchronized methods, so a token saved on
     * one thread is visible to others.
     */
    private static volatile String token;
    private static volatile String refreshToken;

    public static User getUser() {
        String userEmail = getPreferences().getString("user_email", null);

        // A user is rebuilt from storage only when nothing is cached and an email is stored, and
        // otherwise the cached value, possibly null, is returned.
        if (cachedUser == null && userEmail != null) {
            // Keys that were never saved fall back to defaults: 0 for numbers, null for text, and
            // fixed strings for paddling style and units. Body weight is stored as a long and
            // turned back into a double by ConvertDouble, mirroring saveUser.
            cachedUser = new User(
                    getPreferences().getLong("user_id", 0),
                    getPreferences().getString("user_name", null),
                    userEmail,
                    getPreferences().getString("user_first_name", null),
                    getPreferences().getString("user_last_name", null),
                    getPreferences().getLong("user_birth_date", 0),
                    getPreferences().getString("user_club", null),
                    ConvertDouble.getDoubleValue(getPreferences().getLong("user_body_weight", 0)),
                    getPreferences().getString("user_country", null),
                    getPreferences().getString("user_gender", null),
                    getPreferences().getString("user_art_of_paddling", "racing_kayaking"),
                    getPreferences().getString("unit_weight", "metric"),
                    getPreferences().getString("unit_speed", "metric"),
                    getPreferences().getString("unit_pace", "metric")
            );
        }
        return cachedUser;
    }

    public static void saveUser(User user) {
        // These defaults are written when user is null, which clears the stored profile so that a
        // later getUser returns null.
        long userId = 0;
        String userName = null;
        String userEmail = null;
        String userFirstName = null;
        String userLastName = null;
        long userBirthDate = 0;
        String userClub = null;
        double userBodyWeight = 0.;
        String userCountry = null;
        String userGender = null;
        String artOfPaddling = null;
        String unitWeight = null;
        String unitSpeed = null;
        String unitPace = null;
        if (user != null) {
            userId = user.getUserId();
            userName = user.getUsername();
            userEmail = user.getEmail();
            userFirstName = user.getFirstName();
            userLastName = user.getLastName();
            userBirthDate = user.getBirthDate();
            userClub = user.getClub();
            userBodyWeight = user.getBodyWeight();
            userCountry = user.getCountry();
            userGender = user.getGender();
            artOfPaddling = user.getArtOfPaddling();
            unitWeight = user.getUnitWeight();
            // The user's distance unit is stored under the unit_speed key.
            unitSpeed = user.getUnitDistance();
            unitPace = user.getUnitPace();
        }

        SharedPreferences.Editor preferencesEditor = getPreferences().edit();
        preferencesEditor.putLong("user_id", userId);
        preferencesEditor.putString("user_name", userName);
        preferencesEditor.putString("user_email", userEmail);
        preferencesEditor.putString("user_first_name", userFirstName);
        preferencesEditor.putString("user_last_name", userLastName);
        preferencesEditor.putLong("user_birth_date", userBirthDate);
        preferencesEditor.putString("user_club", userClub);
        // SharedPreferences has no double type, so ConvertDouble packs the weight into a long, and
        // getUser reverses the conversion.
        preferencesEditor.putLong("user_body_weight", ConvertDouble.getLongValue(userBodyWeight));
        preferencesEditor.putString("user_country", userCountry);
        preferencesEditor.putString("user_gender", userGender);
        preferencesEditor.putString("user_art_of_paddling", artOfPaddling);
        preferencesEditor.putString("unit_weight", unitWeight);
        preferencesEditor.putString("unit_speed", unitSpeed);
        preferencesEditor.putString("unit_pace", unitPace);
        // apply writes to disk asynchronously, and the cache is updated right after so readers see
        // the new user at once.
        preferencesEditor.apply();
        cachedUser = user;
    }

    public static void saveLogin(LoginDto loginDto, boolean isSocial) {
        String userToken = null;
        String userRefreshToken = null;
        User user = null;
        if (loginDto != null) {
            user = loginDto.getUser();
            userToken = loginDto.getToken();
            userRefreshToken = loginDto.getRefreshToken();
        }
        // A null loginDto stores a null user and null tokens, which clears the local session.
        saveUser(user);

        SharedPreferences.Editor preferencesEditor = getPreferences().edit();
        preferencesEditor.putBoolean("is_social", isSocial);
        preferencesEditor.apply();

        // Tokens are saved last, in their own synchronized write.
        saveTokens(userToken, userRefreshToken);
    }

    /**
     * Shares the class lock with getToken and getRefreshToken, so neither getter can run in the
     * middle of a save.
     */
    public static synchronized void saveTokens(String userToken, String userRefreshToken) {
        SharedPreferences.Editor preferencesEditor = getPreferences().edit();
        preferencesEditor.putString("user_token", userToken);
        preferencesEditor.putString("refresh_token", userRefreshToken);
        preferencesEditor.apply();
        token = userToken;
        refreshToken = userRefreshToken;
    }

    public static synchronized String getToken() {
        // Null means the token is not loaded yet or was cleared, and in the cleared case rereading
        // storage also yields null.
        if (token == null) {
            token = getPreferences().getString("user_token", null);
        }
        return token;
    }

    public static synchronized String getRefreshToken() {
        if (refreshToken == null) {
            refreshToken = getPreferences().getString("refresh_token", null);
        }
        return refreshToken;
    }

    private static SharedPreferences getPreferences() {
        // Every call looks the file up by the same name, so all methods here read and write one
        // shared store.
        return SelraRia.baseContext.getSharedPreferences("com.selraria.selraria.server.db_user", Context.MODE_PRIVATE);
    }
}
