/*
 * Shows a search screen with a text field, four type filter tabs and a result list, all driven by
 * SearchViewModel. Two observed values feed the screen: searchInfo restyles the tabs, and result
 * replaces the list. Input flows the other way. Typing writes the keyword into the current Search.
 * The field's left drawable or the keyboard's search action calls search. Tapping a tab calls
 * setType with that tab's type string.
 */
package com.cynelia.gsp.ui.coordination.search

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.widget.XEditText
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.cynelia.library.util.hideKeyboard
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class SearchFragment : BaseFragment<SearchViewModel>() {

    override val viewModel: SearchViewModel by instance()

    override val layoutId: Int get() = R.layout.activity_coordination_search

    /**
     * Each read builds a new lazy container that extends the parent's bindings and imports
     * searchModule; viewModel is resolved from it.
     */
    override val kodein: Kodein
        get() = Kodein.lazy {
            extend(parentKodein)
            import(searchModule)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before bindView, so they already exist when its final setType
        // call runs.
        observe(viewModel.searchInfo, ::refreshInfo)
        observe(viewModel.result, ::searchResult)
        bindView()
    }

    private fun bindView() {
        requireView().findViewById<TextView>(R.id.titleSearch).setOnClickListener {
            requireActivity().finish()
        }
        // Changes the Search currently held in place instead of setting a new value. While no
        // value is held, typed text is dropped.
        requireView().findViewById<XEditText>(R.id.edtSearch).doAfterTextChanged { viewModel.searchInfo.value?.keyWord = it.toString() }
        requireView().findViewById<XEditText>(R.id.edtSearch).setDrawableLeftListener {
            viewModel.search()
        }
        // Handles only the keyboard's search action: it hides the keyboard, searches and returns
        // true to consume the event. Other actions return false and keep their default handling.
        requireView().findViewById<XEditText>(R.id.edtSearch).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                requireView().findViewById<XEditText>(R.id.edtSearch).hideKeyboard()
                viewModel.search()
                true
            } else {
                false
            }
        }
        // The tabs pass the same strings that refreshInfo looks for in dataType: all, operator,
        // event and task.
        requireView().findViewById<TextView>(R.id.tvAll).setOnClickListener {
            viewModel.setType("all")
        }
        requireView().findViewById<TextView>(R.id.tvPerson).setOnClickListener {
            viewModel.setType("operator")
        }
        requireView().findViewById<TextView>(R.id.tvEvent).setOnClickListener {
            viewModel.setType("event")
        }
        requireView().findViewById<TextView>(R.id.tvTask).setOnClickListener {
            viewModel.setType("task")
        }
        // Applies the all filter once when the view is bound, before any tap.
        viewModel.setType("all")
    }

    private fun searchResult(it: List<SearchItem>) {
        // A new adapter is built for every result, so each emission replaces the whole list
        // instead of updating it.
        requireView().findViewById<RecyclerView>(R.id.rcvSearch).adapter = SearchAdapter().apply { setList(it) }

    }

    /**
     * Styles each tab on its own by whether dataType contains its string. A match gives the
     * selected background and white text; otherwise the tab gets the unselected background and the
     * indicator color. Several tabs can look selected at once: dataType [event, task] highlights
     * both tvEvent and tvTask.
     */
    private fun refreshInfo(data: Search) {
        requireView().findViewById<TextView>(R.id.tvAll).setBackgroundResource(
            if (data.dataType.contains("all")) R.drawable.bg_round_coordination_search_selected else R.drawable.bg_round_coordination_search_un_select
        )
        requireView().findViewById<TextView>(R.id.tvPerson).setBackgroundResource(
            if (data.dataType.contains("operator")) R.drawable.bg_round_coordination_search_selected else R.drawable.bg_round_coordination_search_un_select
        )
        requireView().findViewById<TextView>(R.id.tvEvent).setBackgroundResource(
            if (data.dataType.contains("event")) R.drawable.bg_round_coordination_search_selected else R.drawable.bg_round_coordination_search_un_select
        )
        requireView().findViewById<TextView>(R.id.tvTask).setBackgroundResource(
            if (data.dataType.contains("task")) R.drawable.bg_round_coordination_search_selected else R.drawable.bg_round_coordination_search_un_select
        )
        requireView().findViewById<TextView>(R.id.tvAll)
            .setTextColor(
                if (data.dataType.contains("all")) resources.getColor(R.color.white,null) else resources.getColor(
                    R.color.station_rank_indicator_select,null
                )
            )
        requireView().findViewById<TextView>(R.id.tvPerson)
            .setTextColor(
                if (data.dataType.contains("operator")) resources.getColor(R.color.white,null) else resources.getColor(
                    R.color.station_rank_indicator_select,null
                )
            )
        requireView().findViewById<TextView>(R.id.tvEvent)
            .setTextColor(
                if (data.dataType.contains("event")) resources.getColor(R.color.white,null) else resources.getColor(
                    R.color.station_rank_indicator_select,null
                )
            )
        requireView().findViewById<TextView>(R.id.tvTask)
            .setTextColor(
                if (data.dataType.contains("task")) resources.getColor(R.color.white,null) else resources.getColor(
                    R.color.station_rank_indicator_select,null
                )
            )
    }

}
