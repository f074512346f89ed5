/*
 * Top-level picker option: id is the value, name the shown text, and child the nested options.
 */
package com.cynelia.gsp.ui.login.model

import org.jaaksi.pickerview.dataset.OptionDataSet

data class AchievementTimeModel(var id: String, var name: String, var child: MutableList<ChildModel> = ArrayList()) : OptionDataSet {
    override fun getValue() = id
    override fun getCharSequence() = name
    override fun getSubs() = child
}
