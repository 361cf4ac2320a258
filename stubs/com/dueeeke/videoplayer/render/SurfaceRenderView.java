// Stand-in for the DKVideoPlayer library (com.dueeeke.videoplayer, 2.x/3.0 era): only the members this app calls.
package com.dueeeke.videoplayer.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dueeeke.videoplayer.ijk.IjkPlayer;

/** SurfaceView that hands its holder to the player. */
@SuppressLint("ViewConstructor")
public class SurfaceRenderView extends SurfaceView implements IRenderView, SurfaceHolder.Callback {
    private final IjkPlayer mPlayer;
    private int mVideoW, mVideoH, mScaleType;

    public SurfaceRenderView(Context context, IjkPlayer player) {
        super(context);
        mPlayer = player;
        getHolder().addCallback(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        mVideoW = videoWidth;
        mVideoH = videoHeight;
        requestLayout();
    }

    @Override
    public void setScaleType(int scaleType) {
        mScaleType = scaleType;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = IRenderView.measure(widthMeasureSpec, heightMeasureSpec, mVideoW, mVideoH, mScaleType);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    public void release() {
        getHolder().removeCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mPlayer.setDisplay(holder);
        } catch (IllegalStateException ignored) {
            // player already released
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
