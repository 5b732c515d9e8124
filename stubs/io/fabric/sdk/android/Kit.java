// Stand-in for the Fabric crash-reporting service's Kit type (not served by any registry here).
package io.fabric.sdk.android;

public abstract class Kit {
}
