/*
 * Stand-in for the social share service's OnekeyShare (cn.sharesdk.onekeyshare), which is not
 * served on any registry: show() opens Android's own share chooser with the title, text and image
 * path it was given. No accounts, no sign-in.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OnekeyShare {
    private String title;
    private String text;
    private String imagePath;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text);
        send.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
        context.startActivity(Intent.createChooser(send, title));
    }
}
