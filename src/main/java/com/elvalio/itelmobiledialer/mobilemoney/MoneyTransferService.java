package com.elvalio.itelmobiledialer.mobilemoney;

import android.content.Context;
import android.content.Intent;

import com.elvalio.itelmobiledialer.util.LineClient;

/**
 * A session with the money transfer server. start keeps where and as whom to log in; each
 * getInstance opens a session of its own, which close ends. A successful login goes out as the
 * global broadcast "login_success_action", the history as "money_transfer_action" (both kept to
 * this app's package).
 */
public final class MoneyTransferService extends LineClient {
    private static String user, password, host;
    private static int port;
    private final Context context;

    private MoneyTransferService(final Context context) {
        super(context, host, port, user, password, lines -> {
            if (lines[0].equals("OK")) {
                context.sendBroadcast(new Intent("login_success_action").setPackage(context.getPackageName()));
            }
        });
        this.context = context;
    }

    public static void start(String user, String password, String host, int port) {
        MoneyTransferService.user = user;
        MoneyTransferService.password = password;
        MoneyTransferService.host = host;
        MoneyTransferService.port = port;
    }

    public static MoneyTransferService getInstance(Context context) {
        return new MoneyTransferService(context.getApplicationContext());
    }

    /** The reply lines go out as the String[] extra "money_transfer_lines". */
    public void history() {
        history(lines -> context.sendBroadcast(new Intent("money_transfer_action").setPackage(context.getPackageName())
                .putExtra("money_transfer_lines", lines)));
    }
}
