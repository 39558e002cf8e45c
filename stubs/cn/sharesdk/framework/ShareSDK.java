/*
 * Stand-in for the social share service's ShareSDK (cn.sharesdk.framework), which is not served on
 * any registry. Sharing here goes through Android's own share chooser (see OnekeyShare), which
 * needs no set-up.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
