/*
 * Registers six Kodein bindings: a view model, a MagicIndicator, a ViewPager, two list fragments
 * and one tagged value, each built by its own creator object. Every binding is scoped to a
 * Fragment through AndroidLifecycleScope, so each fragment that resolves one gets a single
 * instance for its lifecycle, and a new one once that scope ends.
 */
package com.cynelia.gsp.ui.equipment.module

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.cynelia.gsp.ui.equipment.fragment.HandDeviceListFragment
import com.cynelia.gsp.ui.equipment.fragment.UAVListFragment
import com.cynelia.library.base.viewmodel.BaseViewModel
import net.lucode.hackware.magicindicator.MagicIndicator
import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * As a function of Kodein.Builder, the object can be passed wherever a builder block is expected.
 */
internal object EquipmentManagerModuleEquipmentManagerModuleClosure : (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder) {
        with(builder) {
            // Bound as BaseViewModel itself, so callers must ask for that exact type to get this
            // instance.
            bind<BaseViewModel>() with scoped<Fragment>(AndroidLifecycleScope).singleton(
                creator = EquipmentManagerModuleEquipmentManagerModuleClosure1x1
            )

            bind<MagicIndicator>() with scoped<Fragment>(AndroidLifecycleScope).singleton(
                creator = EquipmentManagerModuleEquipmentManagerModuleClosure1x2
            )

            bind<ViewPager>() with scoped<Fragment>(AndroidLifecycleScope).singleton(
                creator = EquipmentManagerModuleEquipmentManagerModuleClosure1x3
            )

            bind<UAVListFragment>() with scoped<Fragment>(AndroidLifecycleScope).singleton(
                creator = EquipmentManagerModuleEquipmentManagerModuleClosure1x4
            )

            bind<HandDeviceListFragment>() with scoped<Fragment>(AndroidLifecycleScope).singleton(
                creator = EquipmentManagerModuleEquipmentManagerModuleClosure1x5
            )

            // Lookups must give both this tag and the Any type, or this binding is not found.
            bind<Any>("EQUIPMENT_LIST_FRAGMENT") with scoped<Fragment>(AndroidLifecycleScope).singleton(
                creator = EquipmentManagerModuleEquipmentManagerModuleClosure1x6
            )
        }
    }
}
