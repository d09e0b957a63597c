/*
 * Stand-in for com.potyvideo.library's AndExoPlayerView, which only JitPack serves and this build
 * cannot reach. It plays the file through android.widget.VideoView, with a MediaController to
 * start and pause it.
 */
package com.potyvideo.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

public class AndExoPlayerView extends FrameLayout {
    private final VideoView videoView;

    public AndExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        videoView.setMediaController(new MediaController(context));
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setSource(String source) {
        videoView.setVideoPath(source);
    }
}
