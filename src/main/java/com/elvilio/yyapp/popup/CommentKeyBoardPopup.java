/*
 * Bottom-anchored comment box that opens with the soft keyboard, tints its send button while it
 * holds text, and posts the comment to the server. A tap on send checks the trimmed text, closes
 * the popup and calls requestIssueComment. That method builds the form from the article id, the
 * text and the id of the comment being answered. A reply with code "2000" is broadcast as a
 * CommentAddEvent on the default EventBus so other screens can refresh.
 */
package com.elvilio.yyapp.popup;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvilio.yyapp.R;
import com.elvilio.yyapp.recommend.event.CommentAddEvent;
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
 *
 * 评论输入框弹窗
 */


public class CommentKeyBoardPopup extends BasePopupWindow {
    private Context mContext;

    private EditText mEditText;
    private TextView btnSend;

    private String content_uuid = "";//文章id
    private String content = "";
    /**
     * Id of the comment being replied to; it is sent exactly as given, even when empty.
     */
    private String comment_id = "";

    public CommentKeyBoardPopup(Context context, String content_uuid, String comment_id) {
        super(context);
        // The content view must be set before initView, because its findViewById lookups search
        // that view.
        setContentView(onCreateContentView());

        this.mContext = context;
        this.content_uuid = content_uuid;
        this.comment_id = comment_id;
        initView(context);
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_edittext);
    }

    private void requestIssueComment() {
        //获取内容
        content = mEditText.getText().toString().trim();
        // Skips the request without any message when there is no article id or the trimmed text is
        // empty.
        if (TextUtils.isEmpty(content_uuid) || TextUtils.isEmpty(content)) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("content_uuid", content_uuid);//文章id
        map.put("content", content);//评论内容
        map.put("comment_id", comment_id);//回复评论id

        OkHttpHelper.getInstance().post(Constants.API.FOUR_ISSUE_COMMENT,
                map, new SimpleCallback<BaseEntity>(mContext) {
                    @Override
                    public void onSuccess(Response response, BaseEntity baseEntity) {
                        // Only a "2000" code counts as success; other codes reach onError, which
                        // tells the user the comment was not posted.
                        if (baseEntity.getCode().equals("2000")) {
                            //通过eventbus发送评论添加事件
                            EventBus.getDefault().post(new CommentAddEvent(2000));
                            ToastUtils.showShort(mContext, "评论成功");
                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        ToastUtils.showShort(mContext, "评论失败");
                    }
                });
    }

    private void initView(Context context) {
        setPopupGravity(Gravity.BOTTOM);

        //初始化控件
        mEditText = findViewById(R.id.et_comment);
        btnSend = findViewById(R.id.btn_send);

        //输入法弹出时，PopupWindow同步上移
        setKeyboardAdaptive(true);

        setAutoShowInputMethod(mEditText, true);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Checks the raw length, so text made only of spaces still turns the button red,
                // even though send will reject it.
                if (editable.length() > 0) {
                    btnSend.setBackgroundResource(R.drawable.shape_btn_add_comment_red_bg);
                } else {
                    btnSend.setBackgroundResource(R.drawable.shape_btn_add_comment_normal_bg);
                }
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送评论
                if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                    // Dismissing first does not lose the input: mEditText keeps its text, and
                    // requestIssueComment reads it after the popup has closed.
                    dismiss();
                    requestIssueComment();
                } else {
                    Toast.makeText(mContext, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
