/*
 * Turns an option chosen in the achievement picker into the fragment's current year, month or
 * quarter, then refreshes the fragment.
 */
package com.cynelia.gsp.ui.personal.fragment

import com.cynelia.gsp.ui.login.model.AchievementTimeModel
import com.cynelia.gsp.ui.login.model.ChildModel
import org.jaaksi.pickerview.dataset.OptionDataSet
import org.jaaksi.pickerview.picker.OptionPicker

internal class AchievementOptionSelectListener(private val factory: AchievementFragmentOptionPickerClosure2) :
    OptionPicker.OnOptionSelectListener {

    override fun onOptionSelect(
        picker: OptionPicker,
        indexes: IntArray,
        sets: Array<OptionDataSet?>
    ) {
        // Takes the second column's ChildModel id when that column has a selection, else the first
        // column's AchievementTimeModel id.
        var id=if (sets[1]!=null){
            (sets[1] as ChildModel).id
        }else{
            (sets[0] as AchievementTimeModel).id
        }
        when(factory.fragment.selectType){
            "YEAR"->{
                factory.fragment.currentYearStr=id
            }
            "MONTH"->{
                factory.fragment.currentMonthStr=id
            }
            "QUARTER"->{
                factory.fragment.currentSeasonStr=id
            }
        }
        // Runs even when selectType matches none of the three cases, so check and loadData then
        // work with unchanged values.
        factory.fragment.check(factory.fragment.selectType)
        factory.fragment.loadData()


    }
}
