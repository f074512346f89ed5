/*
 * Binds the environment data source to the shared remote repository base without adding behaviour.
 */
package com.cynelia.gsp.ui.environment

import com.cynelia.library.base.repository.BaseRepositoryRemote

class EnvironmentRepository(dataSource: EnvironmentDataSource): BaseRepositoryRemote<EnvironmentDataSource>(dataSource)
