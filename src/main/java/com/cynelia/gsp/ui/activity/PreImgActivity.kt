/*
 * Shows a single image full screen: GlideApp loads the url string extra from the launching Intent
 * into the image view, and the title bar closes the screen.
 */
package com.cynelia.gsp.ui.activity

import android.os.Bundle
import android.widget.ImageView

import com.cynelia.gsp.R
import com.cynelia.gsp.widget.header.CommonTitleBar
import com.cynelia.library.image.GlideApp

class PreImgActivity : com.cynelia.library.base.view.activity.BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_pre_img

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url")

        GlideApp.with(this)
                .load(url)
                .into(findViewById<ImageView>(R.id.ivPreImg))

        findViewById<CommonTitleBar>(R.id.ctbPreImg).setClickListener {
            finish()
        }

    }
}
