/*
 * Binds HomeDataSource to the shared remote repository base class.
 */
package com.cynelia.gsp.ui.home

import com.cynelia.library.base.repository.BaseRepositoryRemote

class HomeRepository(dataSource: HomeDataSource) : BaseRepositoryRemote<HomeDataSource>(dataSource)
