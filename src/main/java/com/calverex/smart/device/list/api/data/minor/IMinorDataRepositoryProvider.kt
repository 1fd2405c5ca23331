/*
 * Supplies the event handler, the repository list and the cache manager, each possibly null, and
 * lets repositories be added or removed.
 */
package com.calverex.smart.device.list.api.data.minor

interface IMinorDataRepositoryProvider {
    fun provideEventHandler(): IMinorDataEventHandler?
    fun provideMinorDataRepositories(): List<IMinorDataRepository>?
    fun provideMinorDataCacheManager(): IMinorDataCacheManager?

    fun addRepo(repository: IMinorDataRepository)
    fun removeRepo(repository: IMinorDataRepository)

}
