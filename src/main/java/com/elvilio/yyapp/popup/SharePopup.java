/*
 * Bottom share sheet for a post. The constructor inflates popup_share, hides the delete row when
 * isShow is 1, and routes its five buttons to onClick. The two WeChat buttons start a Umeng
 * ShareAction with the post title and one image, and this popup, as the UMShareListener, hides the
 * loading view again when the share ends. Report and delete first close this sheet, then open
 * ReportPopup or DeletePopup with the ids given at construction.
 */
package com.elvilio.yyapp.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.elvilio.yyapp.R;
import com.elvilio.yyapp.recommend.entity.DetailsEntity;
import com.elvilio.yyapp.utils.toastUtils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import razerdp.basepopup.BasePopupWindow;

/**
 * 分享弹窗：微信好友、朋友圈（友盟分享，分享时显示加载中），举报，删除（仅自己的内容：is_show 不为 1），取消
 */
public class SharePopup extends BasePopupWindow implements View.OnClickListener, UMShareListener {

    private Context mContext;
    private Activity mActivity;
    private DetailsEntity.Details mDetails;
    private String uuid;//文章uuid/视频uuid
    private String mg_uuid;
    private String type;//article 或 video
    /**
     * Overlay inside the sheet; share shows it, and every end of a share hides it (result, error
     * or cancel).
     */
    private View loading;

    public SharePopup(Context context, Activity activity, DetailsEntity.Details details, int isShow,
                      String uuid, String mg_uuid, String type) {
        super(context);
        setContentView(R.layout.popup_share);
        this.mContext = context;
        this.mActivity = activity;
        this.mDetails = details;
        this.uuid = uuid;
        this.mg_uuid = mg_uuid;
        this.type = type;

        setPopupGravity(Gravity.BOTTOM);
        loading = findViewById(R.id.popup_share_loading);
        //别人的内容（is_show == 1 显示关注）不能删除
        findViewById(R.id.popup_share_delete).setVisibility(isShow == 1 ? View.GONE : View.VISIBLE);
        // Cancel has no case of its own in onClick; it reaches default, which only dismisses.
        int[] ids = {R.id.popup_share_wechat, R.id.popup_share_moments, R.id.popup_share_report,
                R.id.popup_share_delete, R.id.popup_share_cancel};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void dismissLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_share_wechat:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.popup_share_moments:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.popup_share_report:
                dismiss();
                //ReportPopup 发送时第三个参数作 mg_uuid（文章uuid），第二个作 comments_uuid
                new ReportPopup(mContext, mg_uuid, uuid).showPopupWindow();
                break;
            case R.id.popup_share_delete:
                dismiss();
                new DeletePopup(mContext, uuid, type).showPopupWindow();
                break;
            default:
                dismiss();
                break;
        }
    }

    private void share(SHARE_MEDIA platform) {
        loading.setVisibility(View.VISIBLE);
        // mActivity must be an on-screen Activity. Umeng reports back through the UMShareListener
        // methods below, and each of them hides the loading view.
        new ShareAction(mActivity).setPlatform(platform)
                .withText(mDetails.getContent_title())
                .withMedia(new UMImage(mActivity, shareImage()))
                .setCallback(this)
                .share();
    }

    //分享图：share_img，没有时视频用封面、图文用第一张图
    private String shareImage() {
        if (!TextUtils.isEmpty(mDetails.getShare_img())) {
            return mDetails.getShare_img();
        }
        // Reached only when share_img is empty. A video, or an article whose image list is null or
        // empty, uses video_img; otherwise the first content image is used, so an article with
        // images [a, b] shares a.
        if ("video".equals(type) || mDetails.getContent_image() == null || mDetails.getContent_image().isEmpty()) {
            return mDetails.getVideo_img();
        }
        return mDetails.getContent_image().get(0);
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Only success closes the sheet; onError and onCancel leave it open, so the user can try
        // again.
        dismissLoading();
        dismiss();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        dismissLoading();
        ToastUtils.showShort(mContext, "分享失败：" + t.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        dismissLoading();
    }
}
