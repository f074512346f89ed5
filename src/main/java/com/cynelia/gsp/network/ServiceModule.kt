/*
 * Registers one singleton per type in a Kodein module: eight services are built with no-argument
 * constructors, and two Retrofit API interfaces are created from the container's Retrofit
 * instance.
 */
package com.cynelia.gsp.network

import com.cynelia.gsp.network.api.AchievementAPI
import com.cynelia.gsp.ui.equipment.EquipmentManagerAPI
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import retrofit2.Retrofit

/**
 * 依赖注入
 */
val serviceModule = Kodein.Module {
    // Each service is constructed lazily, on its first injection, and then reused.
    bind<EquipmentService>() with singleton {
        EquipmentService()
    }
    bind<WaterService>() with singleton {
        WaterService()
    }
    bind<GarbageService>() with singleton {
        GarbageService()
    }
    bind<EnvironmentService>() with singleton {
        EnvironmentService()
    }
    bind<UnitService>() with singleton {
        UnitService()
    }
    bind<SubGeneralService>() with singleton {
        SubGeneralService()
    }
    bind<LocationService>() with singleton {
        LocationService()
    }
    bind<EquipmentManagerAPI>() with singleton {
        // This needs a Retrofit binding in the same container; the proxy is created once, on first
        // retrieval, and then shared.
        instance<Retrofit>().create(EquipmentManagerAPI::class.java)
    }
    bind<AchievementAPI>() with singleton {
        instance<Retrofit>().create(AchievementAPI::class.java)
    }
    bind<EquipmentUrbanService>() with singleton {
        EquipmentUrbanService()
    }
}
