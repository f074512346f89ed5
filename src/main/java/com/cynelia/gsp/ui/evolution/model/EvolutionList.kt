package com.cynelia.gsp.ui.evolution.model

import java.util.ArrayList

/**
 * 演变图 实体
 */
data class EvolutionList(
    var list : ArrayList<EvolutionItem>?
) {

}
