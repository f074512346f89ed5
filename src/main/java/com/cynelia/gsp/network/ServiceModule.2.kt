/*
 * Groups the network service bindings into one named Kodein module. Each bind pairs an interface
 * with the creator lambda declared in its sibling file, and singleton makes Kodein call that
 * lambda on the first request and reuse the result afterwards. Every creator pulls Retrofit from
 * the container, so any Kodein that imports this module must also provide a Retrofit binding. The
 * order of the binds does not matter, because no creator runs until a lookup.
 */
package com.cynelia.gsp.network

import com.cynelia.gsp.network.api.AchievementAPI
import com.cynelia.gsp.network.api.CoordinationAPI
import com.cynelia.gsp.network.api.LoginAPI
import com.cynelia.gsp.network.api.SignAPI
import com.cynelia.gsp.network.api.SubmitEventApi
import com.cynelia.gsp.network.api.UploadFileAPI
import com.cynelia.gsp.ui.environment.EnvironmentAPI
import com.cynelia.gsp.ui.equipment.EquipmentManagerAPI
import com.cynelia.gsp.ui.home.HomeAPI
import com.cynelia.gsp.ui.patrol.PatrolAPI

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton

/**
 * Name given to this module.
 */
private const val SERVICE_MODULE_TAG = "serviceModule"

// Each Retrofit service interface is created once from the shared Retrofit instance.
val serviceModule = Kodein.Module(name = SERVICE_MODULE_TAG) {
    bind<CoordinationAPI>() with singleton(creator = coordinationApiFactory)
    bind<SubmitEventApi>() with singleton(creator = submitEventApiFactory)
    bind<UploadFileAPI>() with singleton(creator = uploadFileApiFactory)
    bind<EnvironmentAPI>() with singleton(creator = environmentApiFactory)
    bind<HomeAPI>() with singleton(creator = homeApiFactory)
    bind<PatrolAPI>() with singleton(creator = patrolApiFactory)
    bind<LoginAPI>() with singleton(creator = loginApiFactory)
    bind<EquipmentManagerAPI>() with singleton(creator = equipmentManagerApiFactory)
    bind<AchievementAPI>() with singleton(creator = achievementApiFactory)
    bind<SignAPI>() with singleton(creator = signApiFactory)
}
