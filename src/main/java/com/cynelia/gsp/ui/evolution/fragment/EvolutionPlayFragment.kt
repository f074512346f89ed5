/*
 * Shows a list of evolution images one at a time, with a horizontal thumbnail strip, a play/pause
 * button and a time label. The current image is not stored in a field: it is whichever
 * EvolutionItem has isSelected set. currentIndex reads that flag and select rewrites it, then
 * updates every view. During playback, playRunnable runs on a main-thread Handler every
 * PLAY_INTERVAL and moves the selection forward. setPlaying is the only place that starts or stops
 * that loop. The list is placed in the view model once from the fragment arguments, and the
 * LiveData observer then fills the adapter and restores a selection.
 */
package com.cynelia.gsp.ui.evolution.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.ui.evolution.adapter.EvolutionPlayAdapter
import com.cynelia.gsp.ui.evolution.model.EvolutionItem
import com.cynelia.gsp.ui.evolution.module.evolutionPlayModule
import com.cynelia.gsp.ui.evolution.viewmodel.EvolutionPlayViewModel
import com.cynelia.gsp.widget.header.CommonTitleBar
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.image.GlideApp
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * 演变图播放：逐张显示演变图，可播放/暂停，点击缩略图跳到该张
 */
class EvolutionPlayFragment : BaseFragment<EvolutionPlayViewModel>() {

    companion object {
        // 每张演变图显示的时间
        private const val PLAY_INTERVAL = 1000L
    }

    /**
     * The child container inherits parentKodein and adds evolutionPlayModule, and the viewModel
     * below is resolved from it.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(evolutionPlayModule)
    }

    override val viewModel by instance<EvolutionPlayViewModel>()

    override val layoutId: Int
        get() = R.layout.fragment_evolution_play

    private val playAdapter = EvolutionPlayAdapter()
    /**
     * Uses the main looper, so playRunnable runs on the UI thread and can touch views directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Tracks whether a playRunnable run is pending; it is changed only through setPlaying.
     */
    private var isPlaying = false

    /**
     * Each run moves the selection one step and posts itself again. Example with 3 items: if index
     * 1 is selected, next is 2, so it selects 2 and reposts; on the next run, next is 3 >= 3, so
     * playback stops. If nothing is selected, currentIndex gives -1 and next is 0.
     */
    private val playRunnable = object : Runnable {
        override fun run() {
            // A missing or empty list returns without reposting, which ends the loop.
            val list = viewModel.listLiveData.value ?: return
            if (list.isEmpty()) return
            // 播放到最后一张后停止
            val next = currentIndex(list) + 1
            if (next >= list.size) {
                setPlaying(false)
                return
            }
            select(list, next)
            handler.postDelayed(this, PLAY_INTERVAL)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The factor argument is also used as the title bar text below.
        viewModel.factor = arguments?.getString("factor") ?: ""

        requireView().findViewById<CommonTitleBar>(R.id.playTitleBar).apply {
            setTitle(viewModel.factor)
            setClickListener {
                requireActivity().finish()
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rcvPlay).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = playAdapter
        }
        // Playback stops first so that a pending run cannot move the selection away from the
        // tapped thumbnail.
        playAdapter.setOnItemClickListener { _, _, position ->
            setPlaying(false)
            viewModel.listLiveData.value?.let { select(it, position) }
        }

        requireView().findViewById<TextView>(R.id.tvPlayControl).setOnClickListener {
            val list = viewModel.listLiveData.value ?: return@setOnClickListener
            if (list.isEmpty()) return@setOnClickListener
            // Pressing play while paused on the last image starts again from the first one.
            // Example with 5 items: index 4 is selected, so index 0 is selected and then playback
            // starts. In any other case, play resumes from the current image.
            if (!isPlaying && currentIndex(list) == list.size - 1) {
                // 已在最后一张时从头播放
                select(list, 0)
            }
            setPlaying(!isPlaying)
        }

        // On every emission the adapter gets the new list. An existing selection is kept; when
        // none exists, indexOfFirst gives -1, and coerceAtLeast turns that into 0, the first
        // image.
        viewModel.listLiveData.observe(viewLifecycleOwner, Observer {
            playAdapter.setList(it)
            if (it.isNotEmpty()) select(it, currentIndex(it).coerceAtLeast(0))
        })

        // The list is seeded from the arguments only when the LiveData has no value yet, so a
        // value that is already present, along with its selection flags, is left as it is.
        if (viewModel.listLiveData.value == null) {
            viewModel.setList(arguments?.getParcelableArrayList<EvolutionItem>("list") ?: arrayListOf())
        }
    }

    override fun onDestroyView() {
        // A pending run calls select, which uses requireView; requireView throws once the view is
        // gone, so the callback is removed before the view is destroyed.
        handler.removeCallbacks(playRunnable)
        super.onDestroyView()
    }

    /**
     * Returns -1 when no item is selected.
     */
    private fun currentIndex(list: List<EvolutionItem>): Int = list.indexOfFirst { it.isSelected }

    /**
     * 选中第 index 张：显示其图片与发布时间，缩略图中标出
     */
    private fun select(list: List<EvolutionItem>, index: Int) {
        // Sets isSelected on exactly the item at index and clears it on the others; index must be
        // within the list, or list[index] throws. The whole adapter is refreshed because at least
        // two rows change.
        list.forEachIndexed { i, item -> item.isSelected = i == index }
        playAdapter.notifyDataSetChanged()
        val item = list[index]
        requireView().findViewById<TextView>(R.id.tvPlayTime).text = item.pubTime
        GlideApp.with(this).load(item.contourPath).into(requireView().findViewById<ImageView>(R.id.ivPlay))
        requireView().findViewById<RecyclerView>(R.id.rcvPlay).scrollToPosition(index)
    }

    private fun setPlaying(playing: Boolean) {
        isPlaying = playing
        // Removing before posting keeps at most one run pending, so calling setPlaying(true)
        // repeatedly does not speed up playback.
        handler.removeCallbacks(playRunnable)
        if (playing) handler.postDelayed(playRunnable, PLAY_INTERVAL)
        // The label names the action the next press will perform.
        requireView().findViewById<TextView>(R.id.tvPlayControl).text = if (playing) "暂停" else "播放"
    }
}
