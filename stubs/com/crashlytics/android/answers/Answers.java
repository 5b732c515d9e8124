// Stand-in for the Answers analytics kit of the crash-reporting service (not served by any registry here).
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
}
