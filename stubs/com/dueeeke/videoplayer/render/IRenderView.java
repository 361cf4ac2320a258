// Stand-in for the DKVideoPlayer library (com.dueeeke.videoplayer, 2.x/3.0 era): only the members this app calls.
package com.dueeeke.videoplayer.render;

import android.view.View;

/** The surface a VideoView shows its video on. */
public interface IRenderView {
    View getView();

    void setVideoSize(int videoWidth, int videoHeight);

    /** Scale types as VideoView.setScreenScaleType: 0 fit (keep aspect), 3 fill, 5 center crop. */
    void setScaleType(int scaleType);

    void release();

    /**
     * Measures a render view for the video size and scale type inside the given specs: fit keeps
     * the aspect inside the box, 3 fills it, 5 covers it keeping the aspect. Example: a 1920x1080
     * video in a 1080x1920 box fits as 1080x607.
     */
    static int[] measure(int widthSpec, int heightSpec, int videoW, int videoH, int scaleType) {
        int w = View.MeasureSpec.getSize(widthSpec);
        int h = View.MeasureSpec.getSize(heightSpec);
        if (videoW <= 0 || videoH <= 0 || scaleType == 3 || w == 0 || h == 0) {
            return new int[]{w, h};
        }
        boolean wider = (long) videoW * h > (long) videoH * w;
        if (scaleType == 5 ? !wider : wider) {
            return new int[]{w, (int) ((long) w * videoH / videoW)};
        }
        return new int[]{(int) ((long) h * videoW / videoH), h};
    }
}
