/*
 * Plays one video from the local path or URL in the "videoPath" extra, with the standard
 * MediaController for play, pause and seek. onCreate wires up the player, onPause pauses it, and
 * onDestroy stops playback before the base class tears down.
 */
package com.cynelia.gsp.ui.activity

import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView

import com.cynelia.gsp.R
import com.cynelia.gsp.widget.header.CommonTitleBar

/**
 * 播放本地或远程视频，extra：videoPath 视频地址（本地路径或 url）
 */
class VideoPlayActivity : com.cynelia.library.base.view.activity.BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_video_play

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoPath = intent.getStringExtra("videoPath")

        findViewById<CommonTitleBar>(R.id.ctbVideoPlay).setClickListener {
            finish()
        }

        val videoView = findViewById<VideoView>(R.id.vvVideoPlay)
        val mediaController = MediaController(this)
        mediaController.setAnchorView(videoView)
        videoView.setMediaController(mediaController)
        // Playback starts by itself once the source is prepared. When it ends, the controller is
        // shown with timeout 0, which keeps it on screen until it is hidden.
        videoView.setOnPreparedListener { it.start() }
        videoView.setOnCompletionListener { mediaController.show(0) }
        videoView.setVideoPath(videoPath)
    }

    override fun onPause() {
        super.onPause()
        findViewById<VideoView>(R.id.vvVideoPlay).pause()
    }

    override fun onDestroy() {
        findViewById<VideoView>(R.id.vvVideoPlay).stopPlayback()
        super.onDestroy()
    }
}
