// Stand-in for the DKVideoPlayer library (com.dueeeke.videoplayer, 2.x/3.0 era): only the members this app calls.
package com.dueeeke.videoplayer.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.dueeeke.videoplayer.ijk.IjkPlayer;

/** TextureView that hands its surface to the player. */
@SuppressLint("ViewConstructor")
public class TextureRenderView extends TextureView implements IRenderView, TextureView.SurfaceTextureListener {
    private final IjkPlayer mPlayer;
    private Surface mSurface;
    private int mVideoW, mVideoH, mScaleType;

    public TextureRenderView(Context context, IjkPlayer player) {
        super(context);
        mPlayer = player;
        setSurfaceTextureListener(this);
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
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        mSurface = new Surface(texture);
        try {
            mPlayer.setSurface(mSurface);
        } catch (IllegalStateException ignored) {
            // player already released
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        release();
        // Returning true lets the texture be freed whenever the view detaches, as when the
        // container moves for full screen, and a new Surface is made on reattach. The library's
        // TextureRenderView keeps its texture and reuses it instead.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
