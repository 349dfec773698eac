/*
 * Binds each repository interface to its implementation, so anything that asks for
 * RoutesRepository, TripRepository or PurchasesRepository receives the matching Impl class.
 */
package com.brarelin.speedometer.di

import com.brarelin.speedometer.repositories.PurchasesRepository
import com.brarelin.speedometer.repositories.PurchasesRepositoryImpl
import com.brarelin.speedometer.repositories.RoutesRepository
import com.brarelin.speedometer.repositories.RoutesRepositoryImpl
import com.brarelin.speedometer.repositories.trip.TripRepository
import com.brarelin.speedometer.repositories.trip.TripsRepositoryImpl
import dagger.Binds
import dagger.Module

@Module
internal abstract class ImplementationsModule {
    @Binds
    internal abstract fun bindRoutesRepository(routesRepository: RoutesRepositoryImpl): RoutesRepository

    @Binds
    internal abstract fun bindTripsRepository(tripsRepository: TripsRepositoryImpl): TripRepository

    @Binds
    internal abstract fun bindPurchasesRepository(purchasesRepository: PurchasesRepositoryImpl): PurchasesRepository
}
