/*
 * Settings screen that toggles push on or off and opens the search settings explanation, both
 * protocol pages and feedback; the title bar closes it. The push icon's selected state mirrors a
 * per-user value in ACache. A click only asks SetViewModel for the change. Each emission of
 * stateLiveData then flips the icon and writes the new value back to the cache.
 */
package com.cynelia.gsp.ui.personal.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.cynelia.gsp.R
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.network.Request
import com.cynelia.gsp.ui.activity.FeedbackActivity
import com.cynelia.gsp.ui.activity.SearchSetExplainActivity
import com.cynelia.gsp.ui.activity.ShowWebActivity
import com.cynelia.gsp.ui.personal.module.setModule
import com.cynelia.gsp.ui.personal.viewmodel.SetViewModel
import com.cynelia.gsp.utils.ACache
import com.cynelia.gsp.widget.header.CommonTitleBar
import com.cynelia.library.base.view.fragment.BaseFragment
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class SetFragment : BaseFragment<SetViewModel>() ,View.OnClickListener{

    override val layoutId: Int get() = R.layout.activity_set_layout

    override val viewModel: SetViewModel by instance()

    /**
     * Read once per fragment instance from the key TempInfo.userId plus "_post_on_off", with a
     * missing value counting as "ENABLED". Later cache writes do not change it.
     */
    private val postOnOff by lazy { ACache.get(requireContext()).getAsString(TempInfo.userId.toString()+"_post_on_off","ENABLED") }

    /**
     * The view model is resolved from this container, which adds setModule on top of the parent's
     * bindings.
     */
    override val kodein: Kodein
        get() = Kodein.lazy {
            extend(parentKodein)
            import(setModule)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CommonTitleBar>(R.id.tv_equipment_title).setClickListener{
            requireActivity().finish()
        }

        requireView().findViewById<ImageView>(R.id.iv_push_on_off).setOnClickListener (this)
        requireView().findViewById<TextView>(R.id.tv_location_set).setOnClickListener (this)
        requireView().findViewById<TextView>(R.id.tv_protocol).setOnClickListener (this)
        requireView().findViewById<TextView>(R.id.tv_opinion).setOnClickListener (this)

        requireView().findViewById<ImageView>(R.id.iv_push_on_off).isSelected=postOnOff=="ENABLED"

        requireView().findViewById<TextView>(R.id.tv_person_protocol).setOnClickListener {
            ShowWebActivity.startProtocol(requireContext(),"用户协议",
                Request.PROTOCOL_POLICY_URL)
        }

        viewModel.stateLiveData.observe(viewLifecycleOwner, Observer {
            // Inverts the icon whatever value was emitted, then stores ENABLED or DISABLED to
            // match the new state.
            requireView().findViewById<ImageView>(R.id.iv_push_on_off).isSelected=!requireView().findViewById<ImageView>(R.id.iv_push_on_off).isSelected

            ACache.get(requireContext()).put(TempInfo.userId.toString()+"_post_on_off", if(requireView().findViewById<ImageView>(R.id.iv_push_on_off).isSelected)  "ENABLED" else "DISABLED")
        })

    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_push_on_off->{//开关
                // Sends the opposite of the current state; the icon stays unchanged until
                // stateLiveData emits.
                viewModel.changeStatus(!v.isSelected)
            }
            R.id.tv_location_set->{//搜索设置说明
                SearchSetExplainActivity.startActivity(requireContext())
            }
            R.id.tv_protocol->{//协议
                ShowWebActivity.startProtocol(requireContext(),"用户隐私协议",
                    Request.PROTOCOL_URL)
            }
            R.id.tv_opinion->{//意见反馈
                startActivity(Intent(requireContext(), FeedbackActivity::class.java))
            }
        }
    }

}
