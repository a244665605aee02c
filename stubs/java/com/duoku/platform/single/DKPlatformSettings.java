/*
 * Stand-in for the DKPlatform single-game SDK's settings (not served).
 */
package com.duoku.platform.single;

public class DKPlatformSettings {
    public enum SdkMode { SDK_PAY }
}
