package com.elvalio.itelmobiledialer.topup;

import android.content.Context;

import com.elvalio.itelmobiledialer.util.LineClient;

/**
 * The session with the top-up server. start keeps where and as whom to log in (and ends the
 * session of the previous start); getInstance opens the session on its first call.
 */
public final class TopUpManager extends LineClient {
    private static String user, password, host;
    private static int port;
    private static TopUpManager instance;

    private TopUpManager(Context context) {
        super(context, host, port, user, password, lines -> { });
    }

    public static void start(String user, String password, String host, int port) {
        TopUpManager.user = user;
        TopUpManager.password = password;
        TopUpManager.host = host;
        TopUpManager.port = port;
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    public static TopUpManager getInstance(Context context) {
        if (instance == null) {
            instance = new TopUpManager(context.getApplicationContext());
        }
        return instance;
    }
}
