/*
 * Leaf picker option that returns null subs, so the option hierarchy ends at this level.
 */
package com.cynelia.gsp.ui.login.model

import org.jaaksi.pickerview.dataset.OptionDataSet

data class ChildModel(var id: String, var name: String, var type: String) : OptionDataSet {
    override fun getValue() = id
    override fun getCharSequence() = name
    override fun getSubs(): List<OptionDataSet>? = null
}
