// Stand-in for the AppLovin SDK's AppLovinSdkSettings: the stand-in has no settings.
package com.applovin.sdk;

public class AppLovinSdkSettings {
}
