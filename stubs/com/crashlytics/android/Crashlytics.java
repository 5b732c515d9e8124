// Stand-in for the Crashlytics crash-reporting kit (not served by any registry here).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
