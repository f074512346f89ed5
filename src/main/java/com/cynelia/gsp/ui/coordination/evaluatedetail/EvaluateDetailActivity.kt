/*
 * Hosts an EvaluateDetailFragment in one container and hands it the id, name, type and scorer
 * intent extras as arguments; a missing extra is passed on as null.
 */
package com.cynelia.gsp.ui.coordination.evaluatedetail

import android.os.Bundle
import com.cynelia.gsp.R
import com.cynelia.library.base.view.activity.BaseActivity

class EvaluateDetailActivity : BaseActivity() {
  companion object {
    private const val TAG = "EVALUATE_DETAIL"
  }
  override fun getLayoutId(): Int = R.layout.activity_fragment_container

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initFragment()
  }

  private fun initFragment() {
    val fragmentManager = supportFragmentManager
    // Looking up the tag first stops a recreated activity, whose fragment the manager restores,
    // from adding a second copy.
    if (fragmentManager.findFragmentByTag(TAG) == null) {
      val fragmentTransaction = fragmentManager.beginTransaction()
      val fragment =
          EvaluateDetailFragment().apply {
            this.arguments =
                Bundle().apply {
                  putString("id", intent.getStringExtra("id"))
                  putString("name", intent.getStringExtra("name"))
                  putString("type", intent.getStringExtra("type"))
                  putString("scorer", intent.getStringExtra("scorer"))
                }
          }

      // Allowing state loss avoids an exception if state was already saved, though the add may
      // then be lost.
      fragmentTransaction.add(R.id.fragmentContainer, fragment, TAG).commitAllowingStateLoss()
    }
  }
}
