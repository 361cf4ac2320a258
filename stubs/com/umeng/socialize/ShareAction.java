// Stand-in for the Umeng Share SDK (com.umeng.socialize): only the members this app calls.
// The share service itself is not rebuilt: a share is handed to the WeChat app when it is
// installed (plain ACTION_SEND), otherwise the listener is told "WeChat not installed".
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    static final String WECHAT_PACKAGE = "com.tencent.mm";
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private String mText = "";
    private UMImage mImage;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text == null ? "" : text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mImage = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /** Answers asynchronously on the main thread, after onStart. */
    public void share() {
        if (mListener != null) {
            mListener.onStart(mPlatform);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    mActivity.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    if (mListener != null) {
                        mListener.onError(mPlatform, new Throwable("WeChat not installed"));
                    }
                    return;
                }
                String image = mImage == null || mImage.toUrl() == null ? "" : "\n" + mImage.toUrl();
                mActivity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE)
                        .setType("text/plain").putExtra(Intent.EXTRA_TEXT, mText + image));
                if (mListener != null) {
                    mListener.onResult(mPlatform);
                }
            }
        });
    }
}
