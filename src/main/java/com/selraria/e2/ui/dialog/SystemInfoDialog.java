/*
 * Shows a read-only dialog listing device and app details taken from the system info held by the
 * LogManager singleton. The static showSystemInfoDialog entry point fetches that snapshot and
 * builds the dialog; the constructor formats it into one message string. Only an OK button is
 * shown, and pressing it runs no extra action.
 */
package com.selraria.e2.ui.dialog;

import android.content.Context;

import com.selraria.e2.R;
import com.selraria.e2.model.log.SystemInfo;
import com.selraria.e2.service.manager.LogManager;
import com.selraria.e2.ui.utils.DateFormatHelper;

public class SystemInfoDialog extends BaseDialog {

    /**
     * The title resource is set and then replaced by the same string with its first letter
     * upper-cased, so that string must be non-empty or substring(0, 1) throws.
     */
    private SystemInfoDialog(Context context, SystemInfo info) {
        super(context);
        setTitleRes(R.string.feedback_system_information);

        String title = context.getString(R.string.feedback_system_information);
        title = title.substring(0, 1).toUpperCase() + title.substring(1);
        setTitle(title);

        setBtnPosEnabled(true);
        setBtnPosTextRes(android.R.string.ok);
        setBtnNegVisible(false);

        String message = getMessage(info);
        builder.setMessage(message);
    }

    /**
     * Builds label/value pairs, each label on its own line with its value below and a blank line
     * between pairs; the last pair has no trailing newline. The timestamp is rendered through
     * DateFormatHelper's date-time format.
     */
    private String getMessage(SystemInfo info) {
        return
            context.getString(R.string.feedback_version_code) + "\n" + info.getVersionCode() + "\n\n" +
            context.getString(R.string.feedback_version_name) + "\n" + info.getVersionName() + "\n\n" +
            context.getString(R.string.feedback_timestamp) + "\n" + DateFormatHelper.getFormattedDate(DateFormatHelper.getDateTimeFormat(), info.getTimestamp()) + "\n\n" +
            context.getString(R.string.feedback_locale) + "\n" + info.getLocale() + "\n\n" +
            context.getString(R.string.feedback_brand) + "\n" + info.getBrand() + "\n\n" +
            context.getString(R.string.feedback_model) + "\n" + info.getModel() + "\n\n" +
            context.getString(R.string.feedback_os_version) + "\n" + info.getOsVersion() + "\n\n" +
            context.getString(R.string.feedback_username) + "\n" + info.getUserName();
    }

    /**
     * Empty on purpose: OK triggers no action of its own.
     */
    @Override
    protected void btnPosAction() {
    }

    /**
     * Reads the current snapshot at call time, so the dialog shows the values LogManager holds at
     * that moment.
     */
    public static void showSystemInfoDialog(Context context) {
        SystemInfo systemInfo = LogManager.getInstance().getSystemInfo();
        new SystemInfoDialog(context, systemInfo).showDialog();
    }

}
