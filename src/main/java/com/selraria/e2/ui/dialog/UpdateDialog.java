/*
 * Offers an optional app update that the user may postpone. showUpdateDialog shows the dialog only
 * when a newer version code is known and no snooze is active. The neutral button stores a time
 * seven days ahead in private shared preferences, and the dialog stays hidden until that time
 * passes. The positive button opens the app's store page.
 */
package com.selraria.e2.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.selraria.e2.R;
import com.selraria.e2.app.SelraRia;
import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.app.utils.VersionHelper;

public class UpdateDialog extends BaseDialog {

    /**
     * Name of the preferences file and the key that hold the end of the snooze, in epoch
     * milliseconds.
     */
    private static final String DB_UPDATE_REMINDER = "db_update_reminder";
    private static final String KEY_REMINDER_TIMESTAMP = "key_reminder_timestamp";
    private static final long REMINDER_DAYS = 7;

    private UpdateDialog(Context context) {
        super(context);
        setTitleRes(R.string.dialog_update_title);
        setBtnPosEnabled(true);
        setBtnPosTextRes(R.string.dialog_update_pos_button);
        setBtnNegVisible(true);
        setBtnNegTextRes(R.string.other_cancel);

        showNeutralButton();
    }

    private static SharedPreferences getSharedPreferences() {
        return SelraRia.baseContext.getSharedPreferences(DB_UPDATE_REMINDER, Context.MODE_PRIVATE);
    }

    /**
     * True once the snooze has run out. With no stored value the default 0 makes this true, so a
     * first-time user sees the dialog at once.
     */
    private static boolean isReminderTimestampInvalid() {
        SharedPreferences prefs = getSharedPreferences();
        long timestamp = prefs.getLong(KEY_REMINDER_TIMESTAMP, 0L);
        return System.currentTimeMillis() >= timestamp;
    }

    private static void setReminderTimestamp() {
        // The int product 1000*60*60*24 = 86,400,000 fits in an int and then becomes a long when
        // multiplied by REMINDER_DAYS: 7 days gives 604,800,000 ms.
        long reminderDaysMs = 1000 * 60 * 60 * 24 * REMINDER_DAYS;
        long reminderTimestamp = System.currentTimeMillis() + reminderDaysMs;
        getSharedPreferences().edit().putLong(KEY_REMINDER_TIMESTAMP, reminderTimestamp).apply();
    }

    /**
     * Pressing the neutral button only records the snooze; the dialog then closes through the
     * builder's normal button handling.
     */
    private void showNeutralButton() {
        builder.setNeutralButton(context.getString(R.string.dialog_update_neut_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setReminderTimestamp();
            }
        });
    }

    /**
     * Returns true only when the dialog was actually shown. A null version code, a version that is
     * not newer, an active snooze, or an exception while showing (logged) all return false.
     */
    public static boolean showUpdateDialog(Context context, Integer latestVersionCode) {
        if (latestVersionCode != null) {
            int currentVersionCode = VersionHelper.getVersionCode();
            if (latestVersionCode > currentVersionCode && isReminderTimestampInvalid()) {
                try {
                    new UpdateDialog(context).showDialog();
                    return true;
                } catch (Exception e) {
                    AppLog.log("CONTEXT_EXP", "", e);
                }
            }
        }
        return false;
    }

    @Override
    protected void btnPosAction() {
        // Opens the store listing through a market: URI for this package. If no app can handle it,
        // the ActivityNotFoundException is logged and nothing else happens.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            AppLog.log("APP_EX", "", e);
        }
    }

}
