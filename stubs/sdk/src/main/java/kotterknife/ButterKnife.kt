/*
 * Stand-in for Kotter Knife (kotterknife): `val v: V by bindView(id)` on an Activity, an androidx Fragment or a
 * View. The view is looked up with findViewById on first use and kept; a missing id throws.
 */
package kotterknife

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> =
    Lazy { t: Activity, desc -> t.findViewById<V>(id) ?: viewNotFound(id, desc) }

fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> =
    Lazy { t: Fragment, desc -> t.requireView().findViewById<V>(id) ?: viewNotFound(id, desc) }

fun <V : View> View.bindView(id: Int): ReadOnlyProperty<View, V> =
    Lazy { t: View, desc -> t.findViewById<V>(id) ?: viewNotFound(id, desc) }

private fun viewNotFound(id: Int, desc: KProperty<*>): Nothing =
    throw IllegalStateException("View ID $id for '${desc.name}' not found.")

private class Lazy<T, V>(private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    private var value: Any? = null
    private var initialized = false

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (!initialized) {
            value = initializer(thisRef, property)
            initialized = true
        }
        @Suppress("UNCHECKED_CAST")
        return value as V
    }
}
