/*
 * Builds an OptionPicker on the fragment's context whose select listener holds this factory and
 * reaches the fragment through it.
 */
package com.cynelia.gsp.ui.personal.fragment

import org.jaaksi.pickerview.picker.OptionPicker

internal class AchievementFragmentOptionPickerClosure2(val fragment: AchievementFragment) : () -> OptionPicker {
    override fun invoke(): OptionPicker {
        val picker = OptionPicker.Builder(
            fragment.requireContext(),
            3,
            AchievementOptionSelectListener(this)
        ).create()
        return picker
    }
}
