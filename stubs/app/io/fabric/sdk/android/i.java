// Stand-in for the Fabric SDK's builder (not served by any registry): collects the kits and
// builds the instance that f.a starts.
package io.fabric.sdk.android;

import android.content.Context;

public class i {
    private final Context context;
    private Object[] kits = new Object[0];

    public i(Context context) {
        this.context = context;
    }

    public i a(Object... kits) {
        this.kits = kits;
        return this;
    }

    public i a() {
        return this;
    }

    public f b() {
        return new f(context, kits);
    }
}
