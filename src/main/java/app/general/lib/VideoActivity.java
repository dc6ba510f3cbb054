/*
 * Plays one video URL full screen and remembers where playback stopped. The URL arrives in the
 * intent extra that start sets. onCreate loads the saved position for it from FileService, and
 * onResume seeks there and starts playback. onPause stores the current position and duration back,
 * or 0 once the video has finished. The prepared and completion flags, set by the player
 * callbacks, decide whether onPause saves anything and what it saves.
 */
package app.general.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import app.general.lib.video.db.FileBase;
import app.general.lib.video.db.FileService;
import app.general.lib.video.util.Log;

/**
 * 视频播放, 记住每个地址的播放位置
 */
public class VideoActivity extends Activity {

    /**
     * Extra key shared by start and onCreate.
     */
    private static final String KEY_URL = "url";

    private VideoView mVideoView;
    private FileService mFileService;
    private FileBase mFileBase;
    private String mUrl;
    private boolean mIsPrepared = false;
    private boolean mIsCompletion = false;

    public static void start(Context ctx, String url) {
        Intent intent = new Intent(ctx, VideoActivity.class);
        intent.putExtra(KEY_URL, url);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout mLayout = new FrameLayout(this);
        mLayout.setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(this);
        mLayout.addView(mVideoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(mLayout);

        mUrl = getIntent().getStringExtra(KEY_URL);
        mFileService = new FileService(this);
        // The stored record for this URL supplies mCurPos, in milliseconds.
        mFileBase = mFileService.getFileBase(mUrl);
        Log.i("play:" + mUrl + " curpos:" + mFileBase.mCurPos);

        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Until the player is prepared, onPause saves nothing, so pausing during loading
                // keeps the old position.
                mIsPrepared = true;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mIsCompletion = true;
                // Finishing here leads to onPause, which sees mIsCompletion and stores 0.
                finish();
            }
        });
        mVideoView.setVideoURI(Uri.parse(mUrl));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The seek is in milliseconds. VideoView holds a seek requested before preparation and
        // applies it once prepared.
        if (mFileBase.mCurPos > 0) {
            mVideoView.seekTo((int) mFileBase.mCurPos);
        }
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mIsPrepared) {
            // 播放完成后下次从头播放
            mFileBase.mCurPos = mIsCompletion ? 0 : mVideoView.getCurrentPosition();
            mFileBase.mDuration = mVideoView.getDuration();
            // The position is written to FileService on every pause, so it outlives this activity.
            mFileService.updateFileCurPos(mUrl, mFileBase.mCurPos, mFileBase.mDuration);
        }
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player. The position was already saved in onPause.
        mVideoView.stopPlayback();
    }
}
