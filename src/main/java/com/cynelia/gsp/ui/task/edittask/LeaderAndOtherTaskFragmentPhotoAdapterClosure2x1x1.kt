/*
 * A stateless singleton grid-image click listener, so one instance serves every adapter it is
 * registered on.
 */
package com.cynelia.gsp.ui.task.edittask

import android.view.View
import com.cynelia.gsp.adapter.NewGridImageAdapter

// Photo item clicks are intentionally ignored.
internal object LeaderAndOtherTaskFragmentPhotoAdapterClosure2x1x1 : NewGridImageAdapter.OnItemClickListener {
    override fun onItemClick(position: Int, view: View?) {
    }
}
