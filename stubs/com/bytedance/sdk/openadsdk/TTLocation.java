/* Stand-in for Pangle's TTLocation: a location the app may hand to the ad SDK. */
package com.bytedance.sdk.openadsdk;

public class TTLocation {
}
