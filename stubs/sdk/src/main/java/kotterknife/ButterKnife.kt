/*
 * Stand-in for kotterknife (not served): `val v: V by bindView(id)` on an Activity, an androidx Fragment or a View,
 * the view looked up by its id on first use.
 */
package kotterknife

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment

/**
 * A view id that is not found throws IllegalArgumentException from requireViewById in this stub,
 * unlike kotterknife, which throws IllegalStateException.
 */
fun <V : View> Activity.bindView(id: Int): Lazy<V> = lazy { requireViewById<V>(id) }

fun <V : View> Fragment.bindView(id: Int): Lazy<V> = lazy { requireView().requireViewById<V>(id) }

fun <V : View> View.bindView(id: Int): Lazy<V> = lazy { requireViewById<V>(id) }
