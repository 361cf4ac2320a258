/*
 * Wraps Glide for the two image shapes used. showCircleImage crops to a circle and shows the
 * placeholder both while loading and on failure. showRoundImage rounds twice: once on the bitmap
 * and once on the view's outline.
 */
package com.elvilio.yyapp.utils.imageUtils;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide）。url 为 null 时显示占位图。
 */
public class ImageUtils {

    //圆形头像
    public static void showCircleImage(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * 圆角图片：radius 是图片本身的圆角，viewRadius 是控件轮廓的圆角（加载中也是圆角）
     */
    public static void showRoundImage(Context context, String url, ImageView imageView, int radius, final int viewRadius) {
        // The outline clip rounds the view itself, so the view shows viewRadius corners even
        // before a bitmap arrives; each time the outline is computed, it reads the view's current
        // size.
        imageView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), viewRadius);
            }
        });
        imageView.setClipToOutline(true);
        // CenterCrop runs first, then RoundedCorners. The radius is raised to at least 1 because
        // RoundedCorners accepts only positive values; a radius of 0 therefore gives nearly square
        // corners.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))))
                .into(imageView);
    }
}
