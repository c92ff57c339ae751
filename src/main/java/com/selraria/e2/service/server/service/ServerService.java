/*
 * Runs one backend request synchronously and turns the outcome into a typed result or an error
 * string. Subclasses build the Call in callRetrofit and pull the result out of a 2xx response in
 * handleServiceCommunication. run() drives runBase, which checks preCheck and connectivity,
 * executes the call, and stores error and serverWasReachable on the instance for the caller to
 * read afterwards. An expired access token leads to one token refresh and one retry.
 * errorHandlingWithToast maps stored error strings to user messages.
 */
package com.selraria.e2.service.server.service;

import android.content.Context;
import android.widget.Toast;

import com.selraria.e2.R;
import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.service.manager.LogManager;
import com.selraria.e2.service.manager.UserManager;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.server.InternetCheck;
import com.selraria.e2.service.server.backend.RefreshTokenDto;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public abstract class ServerService<E> {

    /**
     * ERROR_SERVER_COMMUNICATION and ERROR_INTERNET are assigned in runBase. The expired-token,
     * credential, registration, username and email texts are compared with strings that initError
     * pulls from server error bodies, so they must match them character for character.
     */
    private final static String ERROR_SERVER_COMMUNICATION = "server_communication_error";
    private final static String ERROR_EXPIRED_TOKEN = "Expired JWT Token";
    private final static String ERROR_INTERNET = "no_internet";
    private static final String ERROR_INVALID_CREDENTIALS = "INVALID_CREDENTIALS";
    public static final String ERROR_REGISTRATION_REQUIRED = "Registration required";
    private static final String ERROR_USED_USERNAME = "The username is already used.";
    private static final String ERROR_USED_EMAIL = "The email is already used.";
    public static final String ERROR_SOCIAL = "social_error";

    private String error;
    private boolean serverWasReachable;

    private LogManager logManager = LogManager.getInstance();

    /**
     * Any error string not listed here, including ERROR_EXPIRED_TOKEN, falls back to the
     * invalid-credentials message. ERROR_SOCIAL sets messageId to 0, so no toast appears, and a
     * null context or error also shows nothing.
     */
    public static void errorHandlingWithToast(Context context, String error) {
        int messageId = R.string.error_user_invalid_credentials;
        if (context == null || error == null) {
            return;
        }
        switch (error) {
            case ERROR_SERVER_COMMUNICATION:
                messageId = R.string.error_server;
                break;
            case ERROR_INTERNET:
                messageId = R.string.error_no_internet;
                break;
            case ERROR_REGISTRATION_REQUIRED:
                messageId = R.string.user_registration_required;
                break;
            case ERROR_USED_USERNAME:
                messageId = R.string.error_user_username_used;
                break;
            case ERROR_USED_EMAIL:
                messageId = R.string.error_user_email_used;
                break;
            case ERROR_SOCIAL:
                messageId = 0;
                break;
            case ERROR_INVALID_CREDENTIALS:
            default:
                break;
        }
        if (messageId != 0) {
            Toast.makeText(context, context.getString(messageId), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * serverWasReachable is reset to true on every run, but error is cleared only before the
     * retry, so an error from an earlier run on the same instance stays until something overwrites
     * it.
     */
    public final E run() {
        serverWasReachable = true;
        E result = runBase();
        // Retry once with refreshed tokens when the access token, not the refresh token, expired.
        if (result == null && ERROR_EXPIRED_TOKEN.equals(getError()) && !(this instanceof RefreshToken)) {
            // Clears error so a successful retry leaves no old expiry message. The retry runs even
            // when the refresh returned null, and it uses whatever tokens UserManager still holds.
            error = null;
            refreshToken();
            result = runBase();
        }
        return result;
    }

    /**
     * When preCheck is false, no network call is made and the cached result is returned with error
     * left unchanged. Only a 2xx code reaches handleServiceCommunication; for example, a 401 goes
     * to initError. Each logging call invokes callRetrofit again, so the logger gets a newly built
     * Call, not the one that was executed.
     */
    private E runBase() {
        E result = null;
        if (preCheck()) {
            boolean internet = isInternetAvailable();
            if (internet) {
                try {
                    Response<E> response = callRetrofit().execute();
                    int retrofitCode = response.code();
                    if ((retrofitCode >= 200) && (retrofitCode < 300)) {
                        result = handleServiceCommunication(response);
                        logManager.logServerSuccess(callRetrofit(), response);
                    } else {
                        initError(response);
                        logManager.logServerFail(callRetrofit(), response, error);
                    }
                } catch (Exception ex) {
                    // Network failures and exceptions thrown by handleServiceCommunication or the
                    // logger all land here. If the exception comes after result was assigned, that
                    // result is still returned even though error is also set.
                    AppLog.log("SEVER_EX", "", ex);
                    error = ERROR_SERVER_COMMUNICATION;
                    serverWasReachable = false;
                }
            } else {
                error = ERROR_INTERNET;
                serverWasReachable = false;
            }
        } else {
            result = getResultFromCache();
        }
        return result;
    }

    /**
     * Takes the first non-null value among the error, username and email fields of the JSON error
     * body; if none is present, error keeps its previous value. A body that is not a JSON object,
     * such as the JSON string "Registration required" with its quotes, makes the JSONObject
     * constructor throw. That raw text is then used with its double quotes removed, which gives
     * Registration required.
     */
    private void initError(Response<E> response) {
        String errorJson = null;
        try {
            errorJson = response.errorBody().string();
            JSONObject errorObj = new JSONObject(errorJson);
            if (!errorObj.isNull("error")) {
                error = errorObj.getString("error");
            } else if (!errorObj.isNull("username")) {
                error = errorObj.getString("username");
            } else if (!errorObj.isNull("email")) {
                error = errorObj.getString("email");
            }
        } catch (Exception ex) {
            AppLog.log("EXC", "", ex);
            String errorString = errorJson != null ? errorJson.replace("\"", "") : null;
            if (errorString != null) {
                error = errorString;
            }
        }
    }

    protected E getResultFromCache() {
        return null;
    }

    /**
     * Returning false makes runBase return getResultFromCache instead of calling the server. With
     * both defaults, every run goes to the network.
     */
    protected boolean preCheck() {
        return true;
    }

    public abstract BaseManagerType getManagerType();

    protected abstract Call<E> callRetrofit();

    protected abstract E handleServiceCommunication(Response<E> response);


    private boolean isInternetAvailable() {
        return InternetCheck.isAvailable();
    }

    /**
     * Reads the token from UserManager on every call, so a request built after a refresh carries
     * the new token.
     */
    protected String getToken() {
        return "Bearer " + UserManager.getInstance().getUserToken();
    }

    protected String getRefreshToken() {
        return UserManager.getInstance().getRefreshToken();
    }

    /**
     * Runs RefreshToken synchronously on the current thread. The tokens are stored only when it
     * returns a body, so a failed refresh leaves the old tokens in place.
     */
    private synchronized void refreshToken() {
        RefreshToken service = new RefreshToken();
        RefreshTokenDto refreshTokenDto = service.run();
        if (refreshTokenDto != null) {
            UserManager.getInstance().setTokens(refreshTokenDto.getToken(), refreshTokenDto.getRefreshToken());
        }
    }

    public String getError() {
        return error;
    }

    public boolean isServerWasReachable() {
        return serverWasReachable;
    }

}
