/*
 * Builds a fixed menu of three analysis entries and shows them in a vertical RecyclerView. Tapping
 * a row runs that entry's stored lambda, which opens the matching screen. The view model is
 * resolved from a Kodein container that extends the parent container and imports analysisModule.
 */
package com.cynelia.gsp.ui.statistic_analysis.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.environment.activity.StationCalendarActivity
import com.cynelia.gsp.ui.environment.activity.StationHistoryActivity
import com.cynelia.gsp.ui.evolution.activity.EvolutionActivity
import com.cynelia.gsp.ui.statistic_analysis.adapter.StatisticAnalysisListAdapter
import com.cynelia.gsp.ui.statistic_analysis.model.StatisticAnalysisItemModel
import com.cynelia.gsp.ui.statistic_analysis.module.analysisModule
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.base.viewmodel.BaseViewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * 统计分析：空气质量日历、历史数据查询、污染演变分析
 */
class StatisticAnalysisFragment : BaseFragment<BaseViewModel>() {

    override val layoutId = R.layout.fragment_statistic_analysis
    /**
     * Built on first access; extending parentKodein keeps the parent's bindings visible alongside
     * those imported from analysisModule.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
        import(analysisModule)
    }
    /**
     * Resolved by type from the kodein container above on first access.
     */
    override val viewModel: BaseViewModel by instance()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each item holds icon, title and content resource IDs plus a click lambda. The lambdas
        // call requireActivity or requireContext only when invoked, so they must run while the
        // fragment is attached.
        val items = mutableListOf(
            StatisticAnalysisItemModel(
                R.drawable.icon_map_temperature_chart_pre,
                R.string.analysis_calendar_title,
                R.string.analysis_calendar_content
            ) { StationCalendarActivity.launch(requireActivity()) },
            StatisticAnalysisItemModel(
                R.drawable.icon_map_visibility_pre,
                R.string.analysis_history_title,
                R.string.analysis_history_content
            ) { StationHistoryActivity.launch(requireActivity()) },
            StatisticAnalysisItemModel(
                R.drawable.icon_map_wind_field_pre,
                R.string.analysis_evolution_title,
                R.string.analysis_evolution_content
            ) { startActivity(Intent(requireContext(), EvolutionActivity::class.java)) }
        )
        view.findViewById<RecyclerView>(R.id.rcy_analysis).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = StatisticAnalysisListAdapter(items, R.layout.item_statistic_analysis).apply {
                // The position indexes the same list that was handed to the adapter. For example,
                // position 2 runs the third lambda, which starts EvolutionActivity with a plain
                // Intent, while the first two use their activities' launch helpers.
                setOnItemClickListener { _, _, position -> items[position].listener() }
            }
        }
    }
}
