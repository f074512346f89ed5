/*
 * Inflates a subclass's layout and turns a BaseViewModel's UI events into a loading dialog, an
 * error toast, a logout or finishing the activity. Observers are registered in onViewCreated,
 * after the root view exists. Subclasses supply viewModel and layoutId and may override the dialog
 * and toast hooks.
 */
package com.cynelia.library.base.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import com.cynelia.library.R
import com.cynelia.library.UnifyManager
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.toast
import com.xiasuhuei321.loadingdialog.view.LoadingDialog

abstract class BaseFragment<VM : BaseViewModel> : InjectionFragment() {

    abstract val viewModel: VM

    /**
     * Assigned in onViewCreated, so reading it before then throws.
     */
    lateinit var loading: LoadingDialog
        protected set

    @get:LayoutRes
    abstract val layoutId: Int
    private var mRootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(layoutId, container, false).also {
            mRootView = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerDefUIChange()
        loading = LoadingDialog(context).setLoadingText(getString(R.string.label_loading))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the root view is not held after it is destroyed.
        mRootView = null
    }


    /**
     * 注册UI 事件
     */
    private fun registerDefUIChange() {
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // recreating the view does not add duplicates.
        viewModel.uiChange.showDialog.observe(viewLifecycleOwner, Observer { showLoading() })
        viewModel.uiChange.dismissDialog.observe(viewLifecycleOwner, Observer { dismissLoading() })
        viewModel.uiChange.sessionTimeout.observe(viewLifecycleOwner, Observer { logout() })
        viewModel.uiChange.toast.observe(viewLifecycleOwner, Observer { errorMsg -> showErrorToast(errorMsg) })
        // Finishes the whole host activity, not just this fragment.
        viewModel.uiChange.close.observe(viewLifecycleOwner, Observer { requireActivity().finish() })
    }

    open fun showLoading() {
        loading.show()
    }

    open fun dismissLoading() {
        loading.close()
    }

    open fun showErrorToast(errorMsg: String){
        requireContext().toast(errorMsg)
    }

    private fun logout(){
        UnifyManager.instance.logout()
    }

}
