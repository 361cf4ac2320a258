/*
 * Playback overlay for a vertical video feed, inflated from R.layout.video_controller. It shows
 * author info, title, topic tag, like, comment and share controls, plus two progress displays: a
 * thin progress bar and a draggable seek bar. Clicks go first to an owner-supplied
 * onControllerClick; the play and pause views then toggle playback. setPlayState records the
 * duration once the video is prepared and starts the mShowProgress loop while playing. setProgress
 * then mirrors the position into both bars and the time label. Single taps switch between the info
 * panel and the seek-bar panel, double taps mark a like, and seek-bar drags seek in
 * onStopTrackingTouch.
 */
package com.elvilio.yyapp.yyvideo;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.dueeeke.videocontroller.CutoutUtil;
import com.dueeeke.videoplayer.controller.GestureVideoController;
import com.dueeeke.videoplayer.controller.MediaPlayerControl;
import com.dueeeke.videoplayer.util.L;
import com.dueeeke.videoplayer.util.PlayerUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.shehuan.niv.NiceImageView;
import com.elvilio.yyapp.R;

/**
 * Registers itself as its own GestureListener in initView, so slide, brightness and volume
 * callbacks from the base gesture handling land on the overrides below.
 */
public class YYVideoController<T extends MediaPlayerControl> extends GestureVideoController<T> implements GestureVideoController.GestureListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private ImageView mPlayButton;
    protected TextView mCurrTime;
    protected int mPadding;
    protected SeekBar mVideoProgress;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, setProgress returns 0
     * without touching any view, so the polling loop cannot move the thumb under the user's
     * finger.
     */
    private boolean mIsDragging;
    protected boolean mNeedAdaptCutout;
    protected MyVideoStatusView mStatusView;
    private TextView tv_theme;
    protected LinearLayout ln_detail;
    private RelativeLayout bottom_comment; //评论底部
    private RelativeLayout bottom_container; //video底部
    private ImageView img_do;
    private ProgressBar progressBar;
    private ImageView img_like;

    private Animation mShowAnim, mHideAnim;
    /**
     * Duration in milliseconds, written only in the STATE_PREPARED branch. Until then it is 0,
     * which disables the seek bar in setProgress and clamps every slide or drag position to 0.
     */
    private long videoDuration = 0;
    /**
     * False while the info panel (details, comment bar, thin progress bar) is shown, true while
     * the seek-bar panel is shown; show() flips it.
     */
    private boolean mShow = false;
    private ImageView mBackButton;
    private LinearLayout ln_like;
    private LinearLayout ln_comment, add_comment;
    private ImageView img_pause;
    private onControllerClick onControllerClick;
    private RelativeLayout mTopContainer;
    private LinearLayout ln_topic;
    /**
     * Boxed flag, unboxed in the follow checkbox listener; it only changes through setIsAttent.
     */
    private Boolean isAttent = false;
    private LinearLayout ln_userinfo;
    private CheckBox bt_add;
    private TextView userName;
    private TextView time;
    private TextView topic_title; //topic标题
    private TextView like_num, comment_num;
    private NiceImageView user_img;
    private LinearLayout ln_tag, ln_share;
    private OnAttentCheckedChangeListener mAttentCheckedChangeListener;
    private ExpandableTextView contentTV;
    private int mFutureTextViewWidth = 0;
    private RelativeLayout expandableRL;
    private FrameLayout rootView;
    private Context mContext;
    private boolean isNetWarning = false;

    public interface isShowListener {
        void onShowListener(boolean isShow);
    }

    /**
     * onClick receives the view id of every click routed through this class's onClick; onDClick is
     * called from onDoubleTap with the fixed value 99.
     */
    public interface onControllerClick {
        void onClick(int id);

        void onDClick(int id);
    }

    public interface OnAttentCheckedChangeListener {
        void onAttentCheckedChanged(CompoundButton buttonView,
                                    boolean isChecked);
    }

    public YYVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Only constructor that stores the click callback; it passes null attributes to the base
     * class.
     */
    public YYVideoController(Context context, onControllerClick onControllerClick) {
        super(context, null);
        mContext = context;
        this.onControllerClick = onControllerClick;
    }

    public YYVideoController(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so all three constructors end up with mContext set.
        this(context, attrs, 0);
        mContext = context;
    }

    @Override
    protected int getLayoutId() {
        // The base class inflates this layout into mControllerView, and initView looks every child
        // up inside it.
        return R.layout.video_controller;
    }

    @Override
    protected void initView() {
        // Must run first so mControllerView exists before the lookups below.
        super.initView();
        mBackButton = mControllerView.findViewById(R.id.back);
        mBackButton.setOnClickListener(this);
        img_do = mControllerView.findViewById(R.id.img_do);
        img_do.setOnClickListener(this);
        // Starting visibility matches mShow == false: detail and comment bars shown,
        // bottom_container and the seek bar hidden, thin progressBar shown.
        img_do.setVisibility(GONE);
        mPlayButton = mControllerView.findViewById(R.id.iv_play);
        mPlayButton.setOnClickListener(this);
        ln_like = mControllerView.findViewById(R.id.ln_like);
        ln_like.setOnClickListener(this);
        ln_comment = mControllerView.findViewById(R.id.ln_comment);
        contentTV = mControllerView.findViewById(R.id.tv_title);
        ln_tag = mControllerView.findViewById(R.id.ln_tag);
        ln_comment.setOnClickListener(this);
        add_comment = mControllerView.findViewById(R.id.add_comment);
        add_comment.setOnClickListener(this);
        bottom_comment = mControllerView.findViewById(R.id.bottom_comment);
        bottom_comment.setVisibility(VISIBLE);
        bottom_container = mControllerView.findViewById(R.id.bottom_container);
        bottom_container.setVisibility(GONE);
        mTopContainer = mControllerView.findViewById(R.id.top_container);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) mTopContainer.getLayoutParams();
        // Top margin equal to the status bar height keeps the top container below the status bar.
        layoutParams.setMargins(0, (int) PlayerUtils.getStatusBarHeight(getContext()), 0, 0);
        ln_topic = mControllerView.findViewById(R.id.ln_topic);
        ln_topic.setOnClickListener(this);
        ln_detail = mControllerView.findViewById(R.id.ln_detail);

        mTopContainer.setVisibility(VISIBLE);
        ln_detail.setVisibility(VISIBLE);
        mVideoProgress=mControllerView.findViewById(R.id.seekBar);
        mVideoProgress.setOnSeekBarChangeListener(this);
        mCurrTime = mControllerView.findViewById(R.id.curr_time);
        tv_theme = mControllerView.findViewById(R.id.tv_theme);
        img_like = mControllerView.findViewById(R.id.img_like);
        progressBar=mControllerView.findViewById(R.id.progress_bar);
        img_pause=mControllerView.findViewById(R.id.img_pause);
        topic_title = mControllerView.findViewById(R.id.topic_title);
        img_pause.setOnClickListener(this);
        progressBar.setVisibility(VISIBLE);
        mVideoProgress.setVisibility(GONE);
        setGestureListener(this);
        // The status view is created here and receives the player in setMediaPlayer, which
        // dereferences it, so initView must run before setMediaPlayer.
        mStatusView = new MyVideoStatusView(getContext());
        // Two 300 ms alpha fades: one from fully opaque to transparent, one the reverse.
        mHideAnim = new AlphaAnimation(1.0f, 0.0f);
        mHideAnim.setDuration(300);
        mShowAnim = new AlphaAnimation(0.0f, 1.0f);
        mShowAnim.setDuration(300);
        user_img = mControllerView.findViewById(R.id.user_img);
        ln_userinfo = mControllerView.findViewById(R.id.ln_userinfo);
        ln_userinfo.setOnClickListener(this);
        userName = mControllerView.findViewById(R.id.tv_userName);
        bt_add = mControllerView.findViewById(R.id.bt_add);
        time = mControllerView.findViewById(R.id.tv_time);
        like_num = mControllerView.findViewById(R.id.like_count);
        comment_num = mControllerView.findViewById(R.id.comment_count);
        ln_share = mControllerView.findViewById(R.id.ln_share);
        ln_share.setOnClickListener(this);
        bt_add.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mAttentCheckedChangeListener != null) {
                    mAttentCheckedChangeListener.onAttentCheckedChanged(buttonView, isChecked);
                }
                // isAttent starts false until the owner calls setIsAttent. After the callback, the
                // box is forced back to isAttent, so a tap changes nothing until the owner calls
                // setIsAttent. When the state does flip back, this listener runs once more with
                // the restored value.
                if (isAttent) {
                    bt_add.setText("已关注");
                    bt_add.setChecked(isAttent);
                } else {
                    bt_add.setText("关注");
                    bt_add.setChecked(isAttent);
                }
            }
        });
        bt_add.setOnClickListener(this);
        // These two are looked up on the controller view itself rather than on mControllerView, so
        // they are found anywhere in this view's tree.
        expandableRL=findViewById(R.id.expandable_rl);
        rootView=findViewById(R.id.video_root);
    }

    public void setTitle(String titleText){
        contentTV.setContent(titleText);
    }

    public void setAttentShow(boolean isShow) {
        if (isShow) {
            bt_add.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the user-info row does not
            // reflow.
            bt_add.setVisibility(View.INVISIBLE);
        }
    }

    public void setTheme(String themeText) {
        tv_theme.setText(themeText);
    }

    public void setUserImg(String userImg) {
        // A null or empty URL leaves whatever image is already shown; otherwise Glide loads it
        // with a circular crop.
        if (userImg != null && !userImg.isEmpty()) {
            Glide.with(mContext).load(userImg)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(user_img);
        }
    }

    public void setUserName(String userNameStr) {
        userName.setText(userNameStr);
    }

    public void setIsAttent(boolean IsAttent) {
        // The field is stored before setChecked because setChecked fires the checkbox listener,
        // which reads isAttent. For example, setIsAttent(true) on an unchecked box stores true,
        // then setChecked(true) runs the listener, which notifies the owner and sets the followed
        // label.
        isAttent = IsAttent;
        bt_add.setChecked(IsAttent);
    }

    public void setIsLike(boolean isLike) {
        // The selected flag is also what onDoubleTap reads to decide whether a like is still
        // pending.
        img_like.setSelected(isLike);
    }

    public void setTime(String timeStr) {
        time.setText(timeStr);
    }

    public void setLikeNum(String likeNumber) {
        like_num.setText(likeNumber);
    }

    public void setCommentNum(String commentNumber) {
        comment_num.setText(commentNumber);
    }

    public void setTopicTitle(String topicTitle) {
        // The tag row is hidden for a null or empty topic, so no empty tag is shown.
        if (topicTitle != null && !topicTitle.isEmpty()) {
            ln_tag.setVisibility(VISIBLE);
            topic_title.setText(topicTitle);
        } else {
            ln_tag.setVisibility(GONE);
        }
    }

    @Override
    public void setMediaPlayer(T mediaPlayer) {
        super.setMediaPlayer(mediaPlayer);
        // mMediaPlayer is the field the base class set in the call above.
        mStatusView.attachMediaPlayer(mMediaPlayer);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        checkCutout();
    }

    private void checkCutout() {
        // mPadding is only written when the cutout is allowed; otherwise it keeps its previous
        // value, 0 on first attach.
        mNeedAdaptCutout = CutoutUtil.allowDisplayToCutout(getContext());
        if (mNeedAdaptCutout)
            mPadding = (int) PlayerUtils.getStatusBarHeight(getContext());
        Log.d("tag", "needAdaptCutout: " + mNeedAdaptCutout + " padding: " + mPadding);
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every click is forwarded before local handling. Only the (Context, onControllerClick)
        // constructor sets onControllerClick, so the inflation constructors leave it null.
        if (onControllerClick != null) {
            onControllerClick.onClick(id);
        }
        if (id == R.id.back || id == R.id.img_do) {
            // handled by the click listener only
        } else if (id == R.id.iv_play || id == R.id.img_pause) {
            // doPauseResume comes from the base class and toggles between playing and paused. The
            // resulting STATE_PLAYING or STATE_PAUSED then shows or hides img_pause in
            // setPlayState.
            doPauseResume();
        }
    }

    public void setNetWarning(boolean isNetWarning) {
        // Read by showNetWarning. While false, no network warning is shown and the base decision
        // is never consulted.
        this.isNetWarning = isNetWarning;
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            case VideoView.STATE_IDLE: // idle
                // Resets both primary and buffered progress so a reused controller starts from
                // empty.
                mVideoProgress.setProgress(0);
                mVideoProgress.setSecondaryProgress(0);
                mStatusView.dismiss();
                break;
            case VideoView.STATE_PREPARING:
                if (img_pause.getVisibility() != GONE) {
                    img_pause.setVisibility(GONE);
                }
                mStatusView.dismiss();
                break;
            case VideoView.STATE_PREPARED: // prepared
                Log.d("tag", "STATE_PREPARED");
                // Captured once per preparation; setProgress, slideToChangePosition and the
                // seek-bar callbacks all scale by this value.
                videoDuration = mMediaPlayer.getDuration();
                break;
            case VideoView.STATE_PLAYING: // playing
                // Starts the polling loop; mShowProgress re-posts itself every 50 ms only while
                // the player reports playing.
                post(mShowProgress);
                Log.i("tag", "----->STATE_PLAYING");
                mPlayButton.setSelected(true);
                if (img_pause.getVisibility() != GONE) {
                    img_pause.setVisibility(GONE);
                }
                break;
            case VideoView.STATE_PAUSED: // paused
                mPlayButton.setSelected(false);
                Log.i("tag", "----->STATE_PAUSED");
                if (img_pause.getVisibility() == GONE) {
                    img_pause.setVisibility(VISIBLE);
                }
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
                // Stops the loop; any later setProgress call pins the position to videoDuration.
                removeCallbacks(mShowProgress);
                mPlayButton.setSelected(false);
                break;
            case VideoView.STATE_BUFFERING: // buffering
                L.e("STATE_BUFFERING");
                // While buffering, the play button mirrors whether the player is actually playing
                // rather than the last requested state.
                mPlayButton.setSelected(mMediaPlayer.isPlaying());
                break;
            case VideoView.STATE_BUFFERED: // buffered
                L.e("STATE_BUFFERED");
                mPlayButton.setSelected(mMediaPlayer.isPlaying());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean showNetWarning() {
        if (isNetWarning) {
            // The base decision is asked here to decide whether to show the status view, and asked
            // again for the return value.
            if (super.showNetWarning()) {
                mStatusView.showNetWarning(this);
            }
            return super.showNetWarning();
        } else {
            return false;
        }
    }

    @Override
    public void hideNetWarning() {
        mStatusView.dismiss();
    }

    @Override
    public boolean onBackPressed() {
        // While locked, back only re-shows the controls and a hint toast, and the press is
        // consumed.
        if (mIsLocked) {
            show();
            Toast.makeText(getContext(), R.string.dkplayer_lock_tip, Toast.LENGTH_SHORT).show();
            return true;
        }
        // Without a reachable Activity the base handles back; in fullscreen, back leaves
        // fullscreen and is consumed.
        if (PlayerUtils.scanForActivity(getContext()) == null) {
            return super.onBackPressed();
        } else if (mMediaPlayer.isFullScreen()) {
            stopFullScreenFromUser();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onStartSlide() {
        // hide is overridden below with an empty body, so starting a slide leaves the panels as
        // they are.
        hide();
    }

    @Override
    public void onStopSlide() {

    }

    @Override
    public void onPositionChange(int slidePosition, int currPosition, int duration) {

    }

    @Override
    public void onBrightnessChange(int percent) {
    }

    @Override
    public void onVolumeChange(int percent) {

    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A tap on a playing video switches panels through show; a tap on a non-playing video
        // starts playback and leaves the panels unchanged.
        if (mMediaPlayer.isPlaying()) {
            show();
        } else {
            mMediaPlayer.start();
        }
        return true;
    }

    /**
     * 双击点赞
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // A like is sent at most once: if the heart is already selected, a double tap does
        // nothing. The icon is selected right after the callback, so the next double tap is
        // ignored.
        if (!img_like.isSelected()) {
            if (onControllerClick != null) {
                onControllerClick.onDClick(99);
            }
            img_like.setSelected(!img_like.isSelected());
        }
        return true;
    }

    @Override
    public void hide() {
    }



    private void hideAllViews() {
        mTopContainer.setVisibility(GONE);
        mTopContainer.startAnimation(mHideAnim);
    }

    private void showAllViews() {
        mTopContainer.setVisibility(VISIBLE);
        mTopContainer.startAnimation(mShowAnim);
        ln_detail.setVisibility(VISIBLE);
        ln_detail.startAnimation(mShowAnim);
        bottom_comment.setVisibility(VISIBLE);
        bottom_comment.startAnimation(mShowAnim);
    }

    @Override
    public void show() {
        // Each call swaps panels. From the seek-bar panel it restores the info panel and thin bar;
        // from the info panel it shows the seek bar and bottom_container and hides the comment bar
        // and thin bar.
        if (mShow) {
            mTopContainer.setVisibility(VISIBLE);
            ln_detail.setVisibility(VISIBLE);
            bottom_comment.setVisibility(VISIBLE);
            bottom_container.setVisibility(GONE);
            mVideoProgress.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            img_do.setVisibility(GONE);
            mShow = false;
        } else {
            mTopContainer.setVisibility(VISIBLE);
            img_do.setVisibility(GONE);
            ln_detail.setVisibility(GONE);
            mVideoProgress.setVisibility(VISIBLE);
            bottom_container.setVisibility(VISIBLE);
            bottom_comment.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            mShow = true;
        }
    }

    protected Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            // Runs on the UI thread through post, so the view updates inside setProgress are made
            // on the view's thread.
            setProgress();
            if (mMediaPlayer.isPlaying()) {
                postDelayed(this, 50);
            }
        }
    };

    @Override
    protected int setProgress() {
        // Returns 0 with no update when there is no player or while the user drags the seek bar.
        if (mMediaPlayer == null || mIsDragging) {
            return 0;
        }
        int position;
        // After completion the player's position may not equal the duration, so the end is used to
        // keep both bars full.
        if (mCurrentPlayState == VideoView.STATE_PLAYBACK_COMPLETED) {
            position = (int) videoDuration;
        } else {
            position = (int) mMediaPlayer.getCurrentPosition();
        }
        if (mVideoProgress != null) {
            if (videoDuration > 0) {
                mVideoProgress.setEnabled(true);
                // Scales time to bar units. With position 15000 ms, duration 60000 ms and max
                // 1000, pos is 250. Both bars receive the same value.
                int pos = (int) (position * 1.0 / videoDuration * mVideoProgress.getMax());
                mVideoProgress.setProgress(pos);
                progressBar.setProgress(pos);
            } else {
                mVideoProgress.setEnabled(false);
            }
            int percent = mMediaPlayer.getBufferedPercentage();
            // Buffered percent is multiplied by 10, so 50% gives 500, which matches a bar whose
            // max is 1000. From 95% up the bar is filled to max.
            if (percent >= 95) { //解决缓冲进度不能100%问题
                mVideoProgress.setSecondaryProgress(mVideoProgress.getMax());
            } else {
                mVideoProgress.setSecondaryProgress(percent * 10);
            }
        }

        if (mCurrTime != null)
            mCurrTime.setText(stringForTime(position) + "/" + stringForTime((int) videoDuration));

        return position;
    }

    @Override
    protected void slideToChangePosition(float deltaX) {
        // A slide across the full view width moves by two minutes. With width 1080 and a negated
        // deltaX of 540, the target is curPos + 60000 ms.
        deltaX = -deltaX;
        int width = getMeasuredWidth();
        int curPos;
        if (mCurrentPlayState == VideoView.STATE_PLAYBACK_COMPLETED) {
            curPos = (int) videoDuration;
        } else {
            curPos = (int) mMediaPlayer.getCurrentPosition();
        }
        int duration = 2 * 60 * 1000;
        int position = (int) (curPos + duration * deltaX / width);
        // Clamped to the range 0 to videoDuration; before preparation videoDuration is 0, so every
        // slide yields 0.
        if (position > videoDuration) {
            position = (int) videoDuration;
        }
        if (position < 0) {
            position = 0;
        }
        if (mGestureListener != null) {
            // mGestureListener is this controller, whose onPositionChange does nothing.
            mGestureListener.onPositionChange(position, curPos, (int) videoDuration);
        }
        // No seek happens here; the target is stored in the base fields mPosition and mNeedSeek
        // for the base class to act on.
        mPosition = position;
        mNeedSeek = true;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops both the progress loop and the pending fade-out so neither acts while the thumb is
        // held.
        mIsDragging = true;
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mMediaPlayer.getDuration();
        // Long arithmetic keeps duration times progress from overflowing int. With duration 60000,
        // progress 250 and max 1000, the seek target is 15000 ms.
        long newPosition = (videoDuration * seekBar.getProgress()) / mVideoProgress.getMax();
        Log.i("tag", "--->" + newPosition);
        mMediaPlayer.seekTo((int) newPosition);
        mIsDragging = false;
        // Restarts the polling loop after the seek; it continues only if the player is playing.
        post(mShowProgress);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic updates from setProgress are ignored here; only user drags change the
        // label.
        if (!fromUser)
            return;
        long newPosition = (videoDuration * progress) / mVideoProgress.getMax();
        if (mCurrTime != null)
            mCurrTime.setText(stringForTime((int) newPosition));

    }

    public void setOnAttentCheckedChangeListener(OnAttentCheckedChangeListener l) {
        // The listener is called from the follow checkbox before the box is forced back to
        // isAttent.
        mAttentCheckedChangeListener = l;
    }

    public ImageView getImageLike() {
        // Exposes the like icon so the owner can read or change its selected state outside the
        // double-tap path.
        return img_like;
    }

    public RelativeLayout getExpandableRelativeLayout() {
        // Exposes views from the inflated tree for the owner to adjust layout or the expandable
        // title directly.
        return expandableRL;
    }
    public ExpandableTextView getExpandableTextView(){
        return contentTV;
    }

    public FrameLayout getVideoRootView() {
        return rootView;
    }
}
