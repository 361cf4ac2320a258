/*
 * Centered confirmation dialog for deleting an article, video or comment; both its prompt and its
 * request depend on the type string. Outside taps do not close it. Cancel only dismisses, while
 * confirm dismisses and sends a POST. Articles and videos go to the post deletion endpoint under
 * content_uuid, and comments go to the comment endpoint under comment_uuid. On success it posts a
 * DelEvent tagged "postDel" or "commentDel" on the default EventBus so lists holding the item can
 * drop it.
 */
package com.elvilio.yyapp.popup;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elvilio.yyapp.R;
import com.elvilio.yyapp.recommend.event.DelEvent;
import com.elvilio.yyapp.utils.BaseEntity;
import com.elvilio.yyapp.utils.http.Constants;
import com.elvilio.yyapp.utils.http.OkHttpHelper;
import com.elvilio.yyapp.utils.http.SimpleCallback;
import com.elvilio.yyapp.utils.toastUtils.ToastUtils;

import java.util.HashMap;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

/**
 * 删除弹窗
 */


public class DeletePopup extends BasePopupWindow implements View.OnClickListener {

    private Context mContext;
    private TextView title, btnCancel, btnConfirm;

    private String uuid = "";//文章uuid或评论uuid
    /**
     * Must be non-null, since a string switch throws NullPointerException on null. Any value other
     * than the three handled ones leaves the layout's own title, and confirm then only dismisses.
     */
    private String type = "";//文章或视频或评论

    public DeletePopup(Context context, String uuid, String type) {
        super(context);
        setContentView(onCreateContentView());

        this.mContext = context;
        this.uuid = uuid;
        this.type = type;

        initView(context);
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_delete);
    }

    private void initView(Context context) {
        //设置居中
        setPopupGravity(Gravity.CENTER);

        //设置是否允许点击外部消失
        setOutSideDismiss(false);

        //初始化控件
        title = findViewById(R.id.popup_delete_title);
        btnCancel = findViewById(R.id.popup_delete_cancel);
        btnConfirm = findViewById(R.id.popup_delete_confirm);

        // Video shares the article prompt because both go through the same post deletion request.
        switch (type) {
            case "article":
            case "video":
                title.setText("确定要删除该文章吗？");
                break;
            case "comment":
                title.setText("确定要删除该评论吗？");
                break;
            default:
                break;
        }

        //监听按钮
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }


    private void requestPostDel() {
        Log.e("requestPostDel", "requestPostDel: " + uuid);
        HashMap<String, Object> map = new HashMap<>();
        map.put("content_uuid", uuid);

        OkHttpHelper.getInstance().post(Constants.API.FOUR_POST_DEL,
                map, new SimpleCallback<BaseEntity>(mContext) {
                    // The reply body is not checked here: any response delivered to onSuccess
                    // counts as a deletion.
                    @Override
                    public void onSuccess(Response response, BaseEntity baseEntity) {
                        //eventbus事件及通知刷新删除元素
                        EventBus.getDefault().post(new DelEvent("postDel"));


                        ToastUtils.showShort(mContext, "删除成功");
                    }

                    // Failures are silent: no toast is shown and no event is posted.
                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    private void requestCommentDel() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("comment_uuid", uuid);

        OkHttpHelper.getInstance().post(Constants.API.FOUR_COMMENT_DEL,
                map, new SimpleCallback<BaseEntity>(mContext) {
                    @Override
                    public void onSuccess(Response response, BaseEntity baseEntity) {
                        //eventbus事件及通知刷新删除元素
                        EventBus.getDefault().post(new DelEvent("commentDel"));
                        ToastUtils.showShort(mContext, "删除成功");
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_delete_cancel:
                dismiss();
                break;
            case R.id.popup_delete_confirm:
                // The dialog closes before the request is sent; the outcome shows later, and only
                // as the success toast.
                dismiss();

                switch (type) {
                    case "article":
                    case "video":
                        requestPostDel();
                        break;
                    case "comment":
                        requestCommentDel();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
