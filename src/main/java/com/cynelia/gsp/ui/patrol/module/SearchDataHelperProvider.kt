/*
 * Hands the container whatever SearchDataHelper.instance holds; the singleton binding caches it,
 * so a later reassignment is not seen.
 */
package com.cynelia.gsp.ui.patrol.module

import com.cynelia.gsp.db.helper.SearchDataHelper
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object SearchDataHelperProvider : (NoArgSimpleBindingKodein<Any?>) -> SearchDataHelper {
    override fun invoke(bindingKodein: NoArgSimpleBindingKodein<Any?>): SearchDataHelper =
        SearchDataHelper.instance
}
