// Stand-in for the Youzan shop SDK's basic adapter (not served): the app only creates one to
// pass to YouzanSDK.init.
package com.youzan.androidsdk.basic;

public class YouzanBasicSDKAdapter {
}
