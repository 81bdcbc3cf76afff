// Stand-in for the Facebook SDK's share dialog (see com.facebook.CallbackManager): it shares the
// link or the video through the system's share screen, and the screen's result reaches the
// registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareVideoContent;

public class ShareDialog {

    public static final int REQUEST_CODE = 0xface;

    private final Activity activity;
    private final Fragment fragment;

    public ShareDialog(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public ShareDialog(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class || contentType == ShareVideoContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(REQUEST_CODE, callback);
    }

    public void show(Object content) {
        // Sends through the system chooser with ACTION_SEND under a fixed request code, unlike the
        // SDK, which opens Facebook's own share screen.
        Intent send = new Intent(Intent.ACTION_SEND);
        if (content instanceof ShareVideoContent) {
            ShareVideoContent video = (ShareVideoContent) content;
            send.setType("video/*");
            send.putExtra(Intent.EXTRA_SUBJECT, video.title);
            send.putExtra(Intent.EXTRA_TEXT, video.description);
            send.putExtra(Intent.EXTRA_STREAM, video.video.localUrl);
        } else {
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, ((ShareLinkContent) content).contentUrl.toString());
        }
        Intent chooser = Intent.createChooser(send, null);
        if (fragment != null) {
            fragment.startActivityForResult(chooser, REQUEST_CODE);
        } else {
            activity.startActivityForResult(chooser, REQUEST_CODE);
        }
    }
}
