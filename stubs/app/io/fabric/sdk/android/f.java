// Stand-in for the Fabric SDK's entry class (not served by any registry): it only records the
// instance it is started with; nothing is reported anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class f {
    public static f started;
    final Context context;
    final Object[] kits;

    f(Context context, Object[] kits) {
        this.context = context;
        this.kits = kits;
    }

    public static f a(f fabric) {
        started = fabric;
        return fabric;
    }
}
