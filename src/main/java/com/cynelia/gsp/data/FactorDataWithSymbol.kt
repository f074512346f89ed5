/*
 * Holds a selectable entry with styled name text; init runs after the empty default, so id ends as
 * passed.
 */
package com.cynelia.gsp.data

import android.text.SpannableStringBuilder

class FactorDataWithSymbol(isCho:Boolean,name: SpannableStringBuilder,id:String) {
    var id = ""
    init {
        this.id = id
    }
    var name: SpannableStringBuilder? = name
    var isChoice = isCho

}
