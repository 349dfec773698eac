/*
 * Builds the speedometer app's object graph with Dagger. A builder takes a context module and a
 * data module and returns one application component. That component hands out per-screen
 * subcomponents, and each one sets the view-model factory of a single activity or fragment. The
 * Application, AppDatabase and Context are each created lazily, once per component, by memoizing
 * providers and then shared by everything built later; repositories and view-model factories are
 * created anew on every request. Control starts at inject(App), which gives the App a dispatching
 * injector that maps each screen class to a provider of its subcomponent factory.
 */
package com.brarelin.speedometer.di;

import android.app.Application;
import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.brarelin.beauty.ui.settings.SettingsViewModel;
import com.brarelin.speedometer.App;
import com.brarelin.speedometer.App_MembersInjector;
import com.brarelin.speedometer.database.AppDatabase;
import com.brarelin.speedometer.repositories.PurchasesRepositoryImpl;
import com.brarelin.speedometer.repositories.RoutesRepositoryImpl;
import com.brarelin.speedometer.repositories.trip.TripsRepositoryImpl;
import com.brarelin.speedometer.ui.main.MainActivity;
import com.brarelin.speedometer.ui.main.MainActivity_MembersInjector;
import com.brarelin.speedometer.ui.main.MainViewModel;
import com.brarelin.speedometer.ui.routes.RoutesActivity;
import com.brarelin.speedometer.ui.routes.RoutesActivity_MembersInjector;
import com.brarelin.speedometer.ui.routes.RoutesViewModel;
import com.brarelin.speedometer.ui.routes.details.RouteDetailsFragment;
import com.brarelin.speedometer.ui.routes.details.RouteDetailsFragment_MembersInjector;
import com.brarelin.speedometer.ui.routes.details.RouteDetailsViewModel;
import com.brarelin.speedometer.ui.routes.full_map.FullMapFragment;
import com.brarelin.speedometer.ui.routes.full_map.FullMapFragment_MembersInjector;
import com.brarelin.speedometer.ui.settings.SettingsActivity;
import com.brarelin.speedometer.ui.settings.SettingsActivity_MembersInjector;
import com.brarelin.speedometer.ui.subscriptions.aftersale.AfterSaleFragment;
import com.brarelin.speedometer.ui.subscriptions.aftersale.AfterSaleFragment_MembersInjector;
import com.brarelin.speedometer.ui.subscriptions.aftersale.AfterSaleViewModel;
import com.brarelin.speedometer.ui.subscriptions.presale.PreSaleFragment;
import com.brarelin.speedometer.ui.subscriptions.presale.PreSaleFragment_MembersInjector;
import com.brarelin.speedometer.ui.subscriptions.presale.PreSaleViewModel;
import com.brarelin.speedometer.ui.subscriptions.subscription.SubscriptionsFragment;
import com.brarelin.speedometer.ui.subscriptions.subscription.SubscriptionsFragment_MembersInjector;
import com.brarelin.speedometer.ui.subscriptions.subscription.SubscriptionsViewModel;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;

/**
 * Holds only the static entry point; the private constructor stops instances, so all graph state
 * lives in ApplicationComponentImpl.
 */
public final class DaggerApplicationComponent {
  private DaggerApplicationComponent() {
  }

  /**
   * Returns a fresh builder on each call. Each builder yields an independent component with its
   * own memoized providers, so two components would each obtain their own AppDatabase from their
   * own DataModule.
   */
  public static ApplicationComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Subcomponent for SubscriptionsFragment. It keeps only the parent link and takes every
   * dependency from the parent's providers and repository methods, so it holds no state of its
   * own.
   */
  private static final class SubscriptionsFragmentSubcomponentImpl implements ContributorsModule_ContributeSubscriptionsFragment.SubscriptionsFragmentSubcomponent {
    private final SubscriptionsFragmentSubcomponentImpl subscriptionsFragmentSubcomponentImpl = this;

    private final ApplicationComponentImpl applicationComponentImpl;

    SubscriptionsFragmentSubcomponentImpl(ApplicationComponentImpl applicationComponentImpl,
        SubscriptionsFragment instanceParam) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    /**
     * Builds a new factory on each call, with a new RoutesRepositoryImpl and a new
     * PurchasesRepositoryImpl. Both repositories still receive the same AppDatabase and Context,
     * because the parent's providers memoize them; the Application is likewise the parent's single
     * instance.
     */
    SubscriptionsViewModel.Factory subscriptionsViewModelFactory() {
      return new SubscriptionsViewModel.Factory(applicationComponentImpl.provideApplicationProvider.get(), applicationComponentImpl.routesRepositoryImpl(), applicationComponentImpl.purchasesRepositoryImpl());
    }

    @Override
    public void inject(SubscriptionsFragment instance) {
      injectSubscriptionsFragment(instance);
    }

    /**
     * Sets the fragment's factory through its members injector and returns the same instance;
     * inject(...) ignores the return value.
     */
    private SubscriptionsFragment injectSubscriptionsFragment(SubscriptionsFragment instance) {
      SubscriptionsFragment_MembersInjector.injectVmFactory(instance, subscriptionsViewModelFactory());
      return instance;
    }
  }

  /**
   * Factory that the dispatching injector gets from the parent's provider. The provider does not
   * memoize, so every dispatch receives a new factory object bound to the same parent.
   */
  private static final class SubscriptionsFragmentSubcomponentFactory implements ContributorsModule_ContributeSubscriptionsFragment.SubscriptionsFragmentSubcomponent.Factory {
    private final ApplicationComponentImpl applicationComponentImpl;

    private SubscriptionsFragmentSubcomponentFactory(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public ContributorsModule_ContributeSubscriptionsFragment.SubscriptionsFragmentSubcomponent create(SubscriptionsFragment instance) {
      // A null fragment fails here with a NullPointerException before any subcomponent is built.
      Preconditions.checkNotNull(instance);
      return new SubscriptionsFragmentSubcomponentImpl(applicationComponentImpl, instance);
    }
  }

  private static final class SettingsActivitySubcomponentImpl implements ContributorsModule_ContributeSettingsActivity.SettingsActivitySubcomponent {
    private final SettingsActivitySubcomponentImpl settingsActivitySubcomponentImpl = this;

    private final ApplicationComponentImpl applicationComponentImpl;

    SettingsActivitySubcomponentImpl(ApplicationComponentImpl applicationComponentImpl,
        SettingsActivity instanceParam) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    /**
     * Needs only the Application, so injecting SettingsActivity never forces the database or
     * context provider and opens no repository.
     */
    SettingsViewModel.Factory settingsViewModelFactory() {
      return new SettingsViewModel.Factory(applicationComponentImpl.provideApplicationProvider.get());
    }

    @Override
    public void inject(SettingsActivity instance) {
      injectSettingsActivity(instance);
    }

    /**
     * Writes the factory into the activity and hands the same object back; the caller drops it.
     */
    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      SettingsActivity_MembersInjector.injectVmFactory(instance, settingsViewModelFactory());
      return instance;
    }
  }

  private static final class SettingsActivitySubcomponentFactory implements ContributorsModule_ContributeSettingsActivity.SettingsActivitySubcomponent.Factory {
    private final ApplicationComponentImpl applicationComponentImpl;

    private SettingsActivitySubcomponentFactory(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public ContributorsModule_ContributeSettingsActivity.SettingsActivitySubcomponent create(SettingsActivity instance) {
      // Rejects a null activity before a subcomponent exists.
      Preconditions.checkNotNull(instance);
      return new SettingsActivitySubcomponentImpl(applicationComponentImpl, instance);
    }
  }

  /**
   * Subcomponent for RoutesActivity; like the other screens, it builds everything on demand from
   * the parent.
   */
  private static final class RoutesActivitySubcomponentImpl implements ContributorsModule_ContributeRoutesActivity.RoutesActivitySubcomponent {
    private final RoutesActivitySubcomponentImpl routesActivitySubcomponentImpl = this;

    private final ApplicationComponentImpl applicationComponentImpl;

    RoutesActivitySubcomponentImpl(ApplicationComponentImpl applicationComponentImpl,
        RoutesActivity instanceParam) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    /**
     * Each call gives a factory backed by a new routes repository and a new trips repository over
     * the one shared database, plus the shared Application.
     */
    RoutesViewModel.Factory routesViewModelFactory() {
      return new RoutesViewModel.Factory(applicationComponentImpl.provideApplicationProvider.get(), applicationComponentImpl.routesRepositoryImpl(), applicationComponentImpl.tripsRepositoryImpl());
    }

    @Override
    public void inject(RoutesActivity instance) {
      injectRoutesActivity(instance);
    }

    private RoutesActivity injectRoutesActivity(RoutesActivity instance) {
      RoutesActivity_MembersInjector.injectVmFactory(instance, routesViewModelFactory());
      return instance;
    }
  }

  private static final class RoutesActivitySubcomponentFactory implements ContributorsModule_ContributeRoutesActivity.RoutesActivitySubcomponent.Factory {
    private final ApplicationComponentImpl applicationComponentImpl;

    private RoutesActivitySubcomponentFactory(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public ContributorsModule_ContributeRoutesActivity.RoutesActivitySubcomponent create(RoutesActivity instance) {
      // Null check comes first, so a failed create leaves no partly built subcomponent.
      Preconditions.checkNotNull(instance);
      return new RoutesActivitySubcomponentImpl(applicationComponentImpl, instance);
    }
  }

  /**
   * Subcomponent for RouteDetailsFragment, with the same dependency set as RoutesActivity.
   */
  private static final class RouteDetailsFragmentSubcomponentImpl implements ContributorsModule_ContributeRouteDetailsFragment.RouteDetailsFragmentSubcomponent {
    private final RouteDetailsFragmentSubcomponentImpl routeDetailsFragmentSubcomponentImpl = this;

    private final ApplicationComponentImpl applicationComponentImpl;

    RouteDetailsFragmentSubcomponentImpl(ApplicationComponentImpl applicationComponentImpl,
        RouteDetailsFragment instanceParam) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    /**
     * Gives routes and trips repositories, each new on this call, sharing the component's single
     * AppDatabase and Context.
     */
    RouteDetailsViewModel.Factory routeDetailsViewModelFactory() {
      return new RouteDetailsViewModel.Factory(applicationComponentImpl.provideApplicationProvider.get(), applicationComponentImpl.routesRepositoryImpl(), applicationComponentImpl.tripsRepositoryImpl());
    }

    @Override
    public void inject(RouteDetailsFragment instance) {
      injectRouteDetailsFragment(instance);
    }

    private RouteDetailsFragment injectRouteDetailsFragment(RouteDetailsFragment instance) {
      RouteDetailsFragment_MembersInjector.injectVmFactory(instance, routeDetailsViewModelFactory());
      return instance;
    }
  }

  private static final class RouteDetailsFragmentSubcomponentFactory implements ContributorsModule_ContributeRouteDetailsFragment.RouteDetailsFragmentSubcomponent.Factory {
    private final ApplicationComponentImpl applicationComponentImpl;

    private RouteDetailsFragmentSubcomponentFactory(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public ContributorsModule_ContributeRouteDetailsFragment.RouteDetailsFragmentSubcomponent create(RouteDetailsFragment instance) {
      // Guards against a null fragment before construction.
      Preconditions.checkNotNull(instance);
      return new RouteDetailsFragmentSubcomponentImpl(applicationComponentImpl, instance);
    }
  }

  /**
   * Subcomponent for PreSaleFragment; its needs match SubscriptionsFragment (routes plus
   * purchases).
   */
  private static final class PreSaleFragmentSubcomponentImpl implements ContributorsModule_ContributePreSaleFragment.PreSaleFragmentSubcomponent {
    private final PreSaleFragmentSubcomponentImpl preSaleFragmentSubcomponentImpl = this;

    private final ApplicationComponentImpl applicationComponentImpl;

    PreSaleFragmentSubcomponentImpl(ApplicationComponentImpl applicationComponentImpl,
        PreSaleFragment instanceParam) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    /**
     * New routes and purchases repositories per call; only the Application, database and context
     * are shared across calls.
     */
    PreSaleViewModel.Factory preSaleViewModelFactory() {
      return new PreSaleViewModel.Factory(applicationComponentImpl.provideApplicationProvider.get(), applicationComponentImpl.routesRepositoryImpl(), applicationComponentImpl.purchasesRepositoryImpl());
    }

    @Override
    public void inject(PreSaleFragment instance) {
      injectPreSaleFragment(instance);
    }

    private PreSaleFragment injectPreSaleFragment(PreSaleFragment instance) {
      PreSaleFragment_MembersInjector.injectVmFactory(instance, preSaleViewModelFactory());
      return instance;
    }
  }

  private static final class PreSaleFragmentSubcomponentFactory implements ContributorsModule_ContributePreSaleFragment.PreSaleFragmentSubcomponent.Factory {
    private final ApplicationComponentImpl applicationComponentImpl;

    private PreSaleFragmentSubcomponentFactory(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public ContributorsModule_ContributePreSaleFragment.PreSaleFragmentSubcomponent create(PreSaleFragment instance) {
      // Throws on a null fragment, as the other factories do.
      Preconditions.checkNotNull(instance);
      return new PreSaleFragmentSubcomponentImpl(applicationComponentImpl, instance);
    }
  }

  /**
   * Subcomponent for MainActivity, the widest consumer in this graph.
   */
  private static final class MainActivitySubcomponentImpl implements ContributorsModule_ContributeMainActivity.MainActivitySubcomponent {
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl = this;

    private final ApplicationComponentImpl applicationComponentImpl;

    MainActivitySubcomponentImpl(ApplicationComponentImpl applicationComponentImpl,
        MainActivity instanceParam) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    /**
     * Takes all three repositories. If MainActivity is the first screen injected, this call is
     * where the database and context providers first run and cache their values. Every later
     * repository in any screen reuses those values.
     */
    MainViewModel.Factory mainViewModelFactory() {
      return new MainViewModel.Factory(applicationComponentImpl.provideApplicationProvider.get(), applicationComponentImpl.routesRepositoryImpl(), applicationComponentImpl.purchasesRepositoryImpl(), applicationComponentImpl.tripsRepositoryImpl());
    }

    @Override
    public void inject(MainActivity instance) {
      injectMainActivity(instance);
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectVmFactory(instance, mainViewModelFactory());
      return instance;
    }
  }

  private static final class MainActivitySubcomponentFactory implements ContributorsModule_ContributeMainActivity.MainActivitySubcomponent.Factory {
    private final ApplicationComponentImpl applicationComponentImpl;

    private MainActivitySubcomponentFactory(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public ContributorsModule_ContributeMainActivity.MainActivitySubcomponent create(MainActivity instance) {
      // Null instances are refused before a subcomponent is created.
      Preconditions.checkNotNull(instance);
      return new MainActivitySubcomponentImpl(applicationComponentImpl, instance);
    }
  }

  /**
   * Subcomponent for FullMapFragment.
   */
  private static final class FullMapFragmentSubcomponentImpl implements ContributorsModule_ContributeFullMapFragment.FullMapFragmentSubcomponent {
    private final FullMapFragmentSubcomponentImpl fullMapFragmentSubcomponentImpl = this;

    private final ApplicationComponentImpl applicationComponentImpl;

    FullMapFragmentSubcomponentImpl(ApplicationComponentImpl applicationComponentImpl,
        FullMapFragment instanceParam) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    /**
     * Builds the same kind of factory as the RouteDetailsFragment subcomponent, with the same
     * three inputs. Each subcomponent still creates its own factory object, so the two fragments
     * never share one factory instance.
     */
    RouteDetailsViewModel.Factory routeDetailsViewModelFactory() {
      return new RouteDetailsViewModel.Factory(applicationComponentImpl.provideApplicationProvider.get(), applicationComponentImpl.routesRepositoryImpl(), applicationComponentImpl.tripsRepositoryImpl());
    }

    @Override
    public void inject(FullMapFragment instance) {
      injectFullMapFragment(instance);
    }

    private FullMapFragment injectFullMapFragment(FullMapFragment instance) {
      FullMapFragment_MembersInjector.injectVmFactory(instance, routeDetailsViewModelFactory());
      return instance;
    }
  }

  private static final class FullMapFragmentSubcomponentFactory implements ContributorsModule_ContributeFullMapFragment.FullMapFragmentSubcomponent.Factory {
    private final ApplicationComponentImpl applicationComponentImpl;

    private FullMapFragmentSubcomponentFactory(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public ContributorsModule_ContributeFullMapFragment.FullMapFragmentSubcomponent create(FullMapFragment instance) {
      // Throws on a null fragment before building.
      Preconditions.checkNotNull(instance);
      return new FullMapFragmentSubcomponentImpl(applicationComponentImpl, instance);
    }
  }

  /**
   * Collects the two modules the component needs. The setters can be called in any order, and
   * calling one again replaces the earlier value.
   */
  private static final class Builder implements ApplicationComponent.Builder {
    private ContextModule contextModule;

    private DataModule dataModule;

    @Override
    public Builder contextModule(ContextModule contextModule) {
      // A null module fails immediately with a NullPointerException instead of at build().
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    @Override
    public Builder dataModule(DataModule dataModule) {
      // Same immediate null check as the context setter.
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    @Override
    public ApplicationComponent build() {
      // Both modules are mandatory. If a setter was never called, build() throws an
      // IllegalStateException naming the missing module class, and no component is created.
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      Preconditions.checkBuilderRequirement(dataModule, DataModule.class);
      // Each build() creates a separate component. The arguments are passed data module first and
      // context module second, matching the constructor's order.
      return new ApplicationComponentImpl(dataModule, contextModule);
    }
  }

  /**
   * Root component. It owns the three memoized providers and the eight per-screen factory
   * providers that every subcomponent reads through its parent link.
   */
  private static final class ApplicationComponentImpl implements ApplicationComponent {
    /**
     * Self-reference that the anonymous providers in initialize capture, so each factory they
     * create points back to this component.
     */
    private final ApplicationComponentImpl applicationComponentImpl = this;

    /**
     * One provider per injectable screen class, eight in total. All of them feed the dispatching
     * map, and none caches what it returns.
     */
    Provider<ContributorsModule_ContributeRoutesActivity.RoutesActivitySubcomponent.Factory> routesActivitySubcomponentFactoryProvider;

    Provider<ContributorsModule_ContributeMainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

    Provider<ContributorsModule_ContributePreSaleFragment.PreSaleFragmentSubcomponent.Factory> preSaleFragmentSubcomponentFactoryProvider;

    Provider<ContributorsModule_ContributeAfterSaleFragment.AfterSaleFragmentSubcomponent.Factory> afterSaleFragmentSubcomponentFactoryProvider;

    Provider<ContributorsModule_ContributeRouteDetailsFragment.RouteDetailsFragmentSubcomponent.Factory> routeDetailsFragmentSubcomponentFactoryProvider;

    Provider<ContributorsModule_ContributeFullMapFragment.FullMapFragmentSubcomponent.Factory> fullMapFragmentSubcomponentFactoryProvider;

    Provider<ContributorsModule_ContributeSettingsActivity.SettingsActivitySubcomponent.Factory> settingsActivitySubcomponentFactoryProvider;

    Provider<ContributorsModule_ContributeSubscriptionsFragment.SubscriptionsFragmentSubcomponent.Factory> subscriptionsFragmentSubcomponentFactoryProvider;

    /**
     * Memoized once initialize runs. Every view-model factory in the subcomponents reads the
     * Application through it.
     */
    Provider<Application> provideApplicationProvider;

    /**
     * Memoized database provider. The first get() calls into DataModule, and every later get()
     * returns that same AppDatabase.
     */
    Provider<AppDatabase> providesDatabaseProvider;

    /**
     * Memoized Context, passed to every repository alongside the database.
     */
    Provider<Context> provideContextProvider;

    /**
     * All providers are assigned here, so every field is set before any inject method can be
     * reached.
     */
    ApplicationComponentImpl(DataModule dataModuleParam,
        ContextModule contextModuleParam) {

      initialize(dataModuleParam, contextModuleParam);
    }

    private void initialize(final DataModule dataModuleParam,
        final ContextModule contextModuleParam) {
      // Anonymous providers defer creating each subcomponent factory until dispatch asks for one,
      // and return a new factory on every get().
      this.routesActivitySubcomponentFactoryProvider = new Provider<ContributorsModule_ContributeRoutesActivity.RoutesActivitySubcomponent.Factory>() {
        @Override
        public ContributorsModule_ContributeRoutesActivity.RoutesActivitySubcomponent.Factory get() {
          return new RoutesActivitySubcomponentFactory(applicationComponentImpl);
        }
      };
      this.mainActivitySubcomponentFactoryProvider = new Provider<ContributorsModule_ContributeMainActivity.MainActivitySubcomponent.Factory>() {
        @Override
        public ContributorsModule_ContributeMainActivity.MainActivitySubcomponent.Factory get() {
          return new MainActivitySubcomponentFactory(applicationComponentImpl);
        }
      };
      this.preSaleFragmentSubcomponentFactoryProvider = new Provider<ContributorsModule_ContributePreSaleFragment.PreSaleFragmentSubcomponent.Factory>() {
        @Override
        public ContributorsModule_ContributePreSaleFragment.PreSaleFragmentSubcomponent.Factory get() {
          return new PreSaleFragmentSubcomponentFactory(applicationComponentImpl);
        }
      };
      this.afterSaleFragmentSubcomponentFactoryProvider = new Provider<ContributorsModule_ContributeAfterSaleFragment.AfterSaleFragmentSubcomponent.Factory>() {
        @Override
        public ContributorsModule_ContributeAfterSaleFragment.AfterSaleFragmentSubcomponent.Factory get() {
          return new AfterSaleFragmentSubcomponentFactory(applicationComponentImpl);
        }
      };
      this.routeDetailsFragmentSubcomponentFactoryProvider = new Provider<ContributorsModule_ContributeRouteDetailsFragment.RouteDetailsFragmentSubcomponent.Factory>() {
        @Override
        public ContributorsModule_ContributeRouteDetailsFragment.RouteDetailsFragmentSubcomponent.Factory get() {
          return new RouteDetailsFragmentSubcomponentFactory(applicationComponentImpl);
        }
      };
      this.fullMapFragmentSubcomponentFactoryProvider = new Provider<ContributorsModule_ContributeFullMapFragment.FullMapFragmentSubcomponent.Factory>() {
        @Override
        public ContributorsModule_ContributeFullMapFragment.FullMapFragmentSubcomponent.Factory get() {
          return new FullMapFragmentSubcomponentFactory(applicationComponentImpl);
        }
      };
      this.settingsActivitySubcomponentFactoryProvider = new Provider<ContributorsModule_ContributeSettingsActivity.SettingsActivitySubcomponent.Factory>() {
        @Override
        public ContributorsModule_ContributeSettingsActivity.SettingsActivitySubcomponent.Factory get() {
          return new SettingsActivitySubcomponentFactory(applicationComponentImpl);
        }
      };
      this.subscriptionsFragmentSubcomponentFactoryProvider = new Provider<ContributorsModule_ContributeSubscriptionsFragment.SubscriptionsFragmentSubcomponent.Factory>() {
        @Override
        public ContributorsModule_ContributeSubscriptionsFragment.SubscriptionsFragmentSubcomponent.Factory get() {
          return new SubscriptionsFragmentSubcomponentFactory(applicationComponentImpl);
        }
      };
      // DoubleCheck wraps the module's factory so the module method runs at most once per
      // component, even under concurrent first calls. After that, the cached Application is
      // returned.
      this.provideApplicationProvider = DoubleCheck.provider(ContextModule_ProvideApplicationFactory.create(contextModuleParam));
      // The database is not created when the component is built. It is created on the first get(),
      // which happens inside the first repository construction.
      this.providesDatabaseProvider = DoubleCheck.provider(DataModule_ProvidesDatabaseFactory.create(dataModuleParam));
      // Memoized in the same way, so all repositories share one Context instance.
      this.provideContextProvider = DoubleCheck.provider(ContextModule_ProvideContextFactory.create(contextModuleParam));
    }

    /**
     * Entry point for the App. It gives the App a dispatching injector that can reach every screen
     * subcomponent listed in the map.
     */
    @Override
    public void inject(App app) {
      injectApp(app);
    }

    /**
     * Builds a new map and a new dispatching injector on each call. Injecting the App twice
     * therefore gives it a different injector object backed by the same providers and singletons.
     */
    private App injectApp(App instance) {
      App_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    // Each injectable Android class mapped to the provider of its subcomponent factory.
    @SuppressWarnings({"unchecked", "rawtypes"})
    Map<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      // Maps each screen class to its factory provider. For example, when a MainActivity is
      // dispatched, the lookup by MainActivity.class finds
      // mainActivitySubcomponentFactoryProvider. Its get() creates a
      // MainActivitySubcomponentFactory, create(activity) builds the subcomponent, and inject sets
      // the activity's factory. The raw casts let the specifically typed providers into a map
      // typed for generic injector factories. The expected size of 8 matches the eight put calls,
      // and a repeated key would make build() throw IllegalArgumentException.
      return ImmutableMap.<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(8).put(RoutesActivity.class, (javax.inject.Provider) routesActivitySubcomponentFactoryProvider).put(MainActivity.class, (javax.inject.Provider) mainActivitySubcomponentFactoryProvider).put(PreSaleFragment.class, (javax.inject.Provider) preSaleFragmentSubcomponentFactoryProvider).put(AfterSaleFragment.class, (javax.inject.Provider) afterSaleFragmentSubcomponentFactoryProvider).put(RouteDetailsFragment.class, (javax.inject.Provider) routeDetailsFragmentSubcomponentFactoryProvider).put(FullMapFragment.class, (javax.inject.Provider) fullMapFragmentSubcomponentFactoryProvider).put(SettingsActivity.class, (javax.inject.Provider) settingsActivitySubcomponentFactoryProvider).put(SubscriptionsFragment.class, (javax.inject.Provider) subscriptionsFragmentSubcomponentFactoryProvider).build();
    }

    DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      // The second map passed to the injector is empty, so dispatch can use only the class-keyed
      // entries above. A class absent from that map finds no factory here.
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    /**
     * Creates a new repository on every call, so each view-model factory gets its own
     * RoutesRepositoryImpl. All of them use the component's single AppDatabase and Context.
     */
    RoutesRepositoryImpl routesRepositoryImpl() {
      return new RoutesRepositoryImpl(providesDatabaseProvider.get(), provideContextProvider.get());
    }

    /**
     * A new trips repository per call over the shared database and context; RoutesActivity,
     * RouteDetailsFragment, FullMapFragment, AfterSaleFragment and MainActivity each request one.
     */
    TripsRepositoryImpl tripsRepositoryImpl() {
      return new TripsRepositoryImpl(providesDatabaseProvider.get(), provideContextProvider.get());
    }

    /**
     * A new purchases repository per call over the shared database and context; MainActivity,
     * PreSaleFragment and SubscriptionsFragment request it.
     */
    PurchasesRepositoryImpl purchasesRepositoryImpl() {
      return new PurchasesRepositoryImpl(providesDatabaseProvider.get(), provideContextProvider.get());
    }
  }

  /**
   * Subcomponent for AfterSaleFragment. Unlike PreSaleFragment, it takes routes and trips
   * repositories, not purchases.
   */
  private static final class AfterSaleFragmentSubcomponentImpl implements ContributorsModule_ContributeAfterSaleFragment.AfterSaleFragmentSubcomponent {
    private final AfterSaleFragmentSubcomponentImpl afterSaleFragmentSubcomponentImpl = this;

    private final ApplicationComponentImpl applicationComponentImpl;

    AfterSaleFragmentSubcomponentImpl(ApplicationComponentImpl applicationComponentImpl,
        AfterSaleFragment instanceParam) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    /**
     * Builds the factory on each call from the shared Application, a new routes repository and a
     * new trips repository over the one database.
     */
    AfterSaleViewModel.Factory afterSaleViewModelFactory() {
      return new AfterSaleViewModel.Factory(applicationComponentImpl.provideApplicationProvider.get(), applicationComponentImpl.routesRepositoryImpl(), applicationComponentImpl.tripsRepositoryImpl());
    }

    @Override
    public void inject(AfterSaleFragment instance) {
      injectAfterSaleFragment(instance);
    }

    /**
     * Sets the fragment's factory and returns the same fragment; inject(...) discards it.
     */
    private AfterSaleFragment injectAfterSaleFragment(AfterSaleFragment instance) {
      AfterSaleFragment_MembersInjector.injectVmFactory(instance, afterSaleViewModelFactory());
      return instance;
    }
  }

  /**
   * Factory reached through afterSaleFragmentSubcomponentFactoryProvider in the dispatch map. A
   * new one is produced on each dispatch.
   */
  private static final class AfterSaleFragmentSubcomponentFactory implements ContributorsModule_ContributeAfterSaleFragment.AfterSaleFragmentSubcomponent.Factory {
    private final ApplicationComponentImpl applicationComponentImpl;

    private AfterSaleFragmentSubcomponentFactory(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public ContributorsModule_ContributeAfterSaleFragment.AfterSaleFragmentSubcomponent create(AfterSaleFragment instance) {
      // A null fragment throws here before any subcomponent is constructed.
      Preconditions.checkNotNull(instance);
      return new AfterSaleFragmentSubcomponentImpl(applicationComponentImpl, instance);
    }
  }
}
