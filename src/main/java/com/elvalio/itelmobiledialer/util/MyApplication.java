/*
 * Sets up crash reporting for the whole app: the ACRA annotation has crashes reported through a
 * dialog whose texts and icons come from resources, and onCreate passes a new Crashlytics instance
 * into calls in the io.fabric.sdk.android package.
 */
package com.elvalio.itelmobiledialer.util;

import android.app.Application;

import com.farassoo.jer_just_talk.R;

import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
        mailTo = "crash-reports@mail.example",
        mode = ReportingInteractionMode.DIALOG,
        resToastText = R.string.crash_toast_text,
        resDialogText = R.string.crash_dialog_text,
        resNotifIcon = android.R.drawable.stat_notify_error,
        resNotifText = R.string.crash_notif_text,
        resNotifTitle = R.string.crash_notif_title,
        resNotifTickerText = R.string.crash_notif_ticker_text,
        resDialogTitle = R.string.crash_dialog_title,
        resDialogIcon = android.R.drawable.ic_dialog_info,
        resDialogCommentPrompt = R.string.crash_dialog_comment_prompt,
        resDialogOkToast = R.string.crash_dialog_ok_toast
)

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Application.onCreate runs once per process before any activity is created, so this setup
        // comes before other app code.
        io.fabric.sdk.android.f.a(new io.fabric.sdk.android.i(this).a(new com.crashlytics.android.Crashlytics()).a().b());
    }
}
