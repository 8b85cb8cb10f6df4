// Stand-in for the Crashlytics kit (not served by any registry): a kit that reports nowhere.
package com.crashlytics.android;

public class Crashlytics {
}
