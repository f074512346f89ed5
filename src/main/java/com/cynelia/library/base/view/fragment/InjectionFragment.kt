/*
 * Fragment base for Kodein dependency injection: it looks up the closest parent Kodein container
 * lazily and uses itself as the binding context.
 */
package com.cynelia.library.base.view.fragment

import androidx.fragment.app.Fragment
import com.cynelia.library.base.view.IView
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.kcontext

abstract class InjectionFragment : Fragment(), KodeinAware, IView {

    protected val parentKodein by closestKodein()

    override val kodeinContext: KodeinContext<Fragment> = kcontext(this)
}
