/*
 * Builds and wires the app's object graph. A builder takes the Application and creates one
 * component, which hands out repositories, Firebase handles and view model factories. Heavier
 * objects (database, analytics, crashlytics, auth, Firestore, storage, the ongoing session
 * repository and the upload repository) are created lazily, once per component, through
 * double-checked locking on MemoizedSentinel placeholders. Lighter helpers such as user info
 * repositories, event trackers and error loggers are rebuilt on each request around those cached
 * objects. Two child components, reached through nested builders, turn this graph into
 * ViewModelProvider.Factory instances. One maps only the onboarding view model; the other maps
 * eight screen view models, each behind a provider that switches on an integer id.
 */
package app.di.session;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.ktx.Firebase;
import com.google.firebase.storage.FirebaseStorage;

import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;

import database.db.AppDataBase;

import app.analytics.firebase.EventTracker;
import app.analytics.firebase.FirebaseEventTracker;
import app.analytics.param.CustomParamBuilder;
import app.analytics.util.EventNames;
import app.scheduler.SchedulerProvider;
import app.session.data.OngoingSessionStats;
import app.session.data.OngoingSessionStatsRepository;
import app.session.data.RecordedSessionRepository;
import app.session.data.UploadSessionRepository;
import app.model.ModelHolder;
import app.model.util.AppUtils;
import j.i.e.discovery.DiscoverySessionDataSource;
import j.i.e.discovery.DiscoverySessionDataSourceFactory;
import app.myrides.mapper.AdaptToRecordedSessionWithLocations;
import app.ride.listeners.LatLngBoundsAdapter;
import app.ride.listeners.LatLngListAdapter;
import app.ride.listeners.LocationToMapInfoMapper;
import app.ride.listeners.LocationsToMapInfoMapper;
import app.ride.listeners.MapDisplayWrapperAdapter;
import app.ride.listeners.PastSessionViewModelAdapter;
import app.ride.listeners.RideTypeIconAdapter;
import com.app.main.mappers.RideTypeListAdapter;
import app.ride.listeners.RideTypeUiAdapter;
import app.ride.listeners.SpeedListAdapter;
import app.session.AddressFormatter;
import app.session.ShowToast;
import app.session.CurrentLocationNameProvider;
import app.session.MapSnapshotSaver;
import app.session.MeasureUnitObserver;
import app.session.OngoingSessionController;
import app.session.RecordedSessionMapper;
import app.session.SessionDataSource;
import app.session.SessionLocalStore;
import app.session.SessionSummaryBuilder;
import app.session.SessionUploadScheduler;
import app.session.model.ViewModelFactory;
import app.ui.stats.SessionTimelineUseCase;
import app.ui.stats.TimelineSessionAdapter;
import app.myrides.viewmodel.DiscoveryListViewModel;
import app.myrides.viewmodel.HomeViewModel;
import app.myrides.viewmodel.MapViewModel;
import app.myrides.viewmodel.MyRidesViewModel;
import app.myrides.viewmodel.OnboardingViewModel;
import app.myrides.viewmodel.PastSessionDetailViewModel;
import app.myrides.viewmodel.RecordSessionViewModel;
import app.myrides.viewmodel.RecordedSessionsViewModel;
import app.myrides.viewmodel.SessionMapViewModel;
import app.rating.RatingDialogFragment;
import app.ride.listeners.DiscoverySessionAdapter;
import com.tordator.tracker.ui.DiscoveryFragment;
import app.user.repository.UserFlagRepository;
import app.core.data.repository.UserInfoRepository;

import adapter.RideTypeAdapter;
import adapter.RatingStateAdapter;
import adapter.UnitOfMeasureAdapter;
import logging.ErrorLogger;
import location.LocationProviderHolder;
import location.LocationRequestHolder;
import modules.DatabaseModule;
import modules.FirebaseModule;
import modules.SharedPreferencesModule;
import app.auth.FirebaseAuthObservable;
import app.firestore.RideLocationFetcher;
import app.firestore.RideSessionFetcher;
import app.ride.repository.RideSessionRepository;
import app.ride.repository.SessionLocationRepository;
import time.Clock;
import tracking.LocationProcessor;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * The constructor is private, so instances come only from AppComponentBuilderImpl.build, which
 * requires an Application first. The component then owns every lazily built instance in its cache
 * fields for as long as it lives, and the inner child components read those caches through
 * outerComponent.
 */
@SuppressWarnings("unchecked")
public final class SessionComponentImpl implements CallbackHolder {

    public final SharedPreferencesModule sharedPreferencesModule;

    public final DatabaseModule databaseModule;

    public final FirebaseModule firebaseModule;

    /**
     * Supplies the SharedPreferences that both the user flag repository and the user info
     * repository are built on.
     */
    public final ModelHolder appModule;

    public final EventNames analyticsModule;

    /**
     * Context source for the database, the shared preferences, the fused location client and
     * provideApplicationContext.
     */
    public final Application application;

    // Each cache holds a MemoizedSentinel until its instance has been created once.
    public volatile Object analyticsCache = new MemoizedSentinel();

    /**
     * Holds the FirebaseStorage from firebaseModule once getPerformanceMonitor has run; the
     * discovery adapter reads it.
     */
    public volatile Object performanceCache = new MemoizedSentinel();

    /**
     * Holds the single OngoingSessionStatsRepository, so every view model and controller built
     * here that asks for it gets that same instance.
     */
    public volatile Object sessionRepositoryCache = new MemoizedSentinel();

    public volatile Object locationCache = new MemoizedSentinel();

    /**
     * Holds FirebaseAuth; each getAuthRepository call wraps it in a new FirebaseAuthObservable.
     */
    public volatile Object authCache = new MemoizedSentinel();

    /**
     * Holds the FirebaseFirestore instance from firebaseModule, read by the discovery and session
     * map providers.
     */
    public volatile Object remoteConfigCache = new MemoizedSentinel();

    /**
     * Holds the UploadSessionRepository that every SessionUploadScheduler built by the recording
     * provider receives.
     */
    public volatile Object localRepositoryCache = new MemoizedSentinel();

    /**
     * Holds the FirebaseCrashlytics instance; ErrorLogger wrappers around it are new on each call.
     */
    public volatile Object crashlyticsCache = new MemoizedSentinel();

    /**
     * Holds the AppDataBase; every repository, mapper and local store built below wraps this one
     * database.
     */
    public volatile Object databaseCache = new MemoizedSentinel();

    /**
     * Only stores the six inputs. Nothing is created until a getter runs, so building the
     * component does no database or Firebase work.
     */
    private SessionComponentImpl(
            ModelHolder appModuleParam,
            DatabaseModule databaseModuleParam,
            SharedPreferencesModule sharedPreferencesModuleParam,
            EventNames analyticsModuleParam,
            FirebaseModule firebaseModuleParam,
            Application applicationParam) {
        this.analyticsModule = analyticsModuleParam;
        this.appModule = appModuleParam;
        this.application = applicationParam;
        this.firebaseModule = firebaseModuleParam;
        this.sharedPreferencesModule = sharedPreferencesModuleParam;
        this.databaseModule = databaseModuleParam;
    }

    /**
     * Returns a new FirebaseEventTracker over the cached FirebaseAnalytics, after requiring
     * analyticsModule to be set and the tracker to be non-null. The view model providers call this
     * static helper whenever they need an EventTracker, so each view model gets its own tracker
     * object over the shared analytics instance.
     */
    public static EventTracker provideAnalyticsEvent(SessionComponentImpl component) {
        EventNames module = component.analyticsModule;
        FirebaseEventTracker tracker = component.getAnalyticsRepository();
        if (module == null) {
            throw null;
        }
        Intrinsics.checkNotNullParameter(tracker, "firebaseAnalyticFireEvent");
        Preconditions.checkNotNullFromProvides(tracker);
        return tracker;
    }

    /**
     * Builds a new session-data UserFlagRepository on every call, backed by the SharedPreferences
     * that appModule gives for the application, and returns it as the app.user UserFlagRepository
     * type. The past session detail and session map view models each receive their own.
     */
    public static UserFlagRepository provideUserFlagRepository(SessionComponentImpl component) {
        SharedPreferencesModule module = component.sharedPreferencesModule;
        app.session.data.UserFlagRepository repository =
                new app.session.data.UserFlagRepository(component.appModule.provideSharedPreferences(component.application));
        if (module == null) {
            throw null;
        }
        Intrinsics.checkNotNullParameter(repository, "sharePreferenceUserFlagRepository");
        Preconditions.checkNotNullFromProvides(repository);
        return repository;
    }

    /**
     * Returns the same cached instance as getSessionRepository, typed as OngoingSessionStats.
     * Callers that use both routes end up with one shared repository, not two.
     */
    public static OngoingSessionStats provideLocationSessionRepository(SessionComponentImpl component) {
        ModelHolder module = component.appModule;
        OngoingSessionStatsRepository repository = component.getSessionRepository();
        if (module == null) {
            throw null;
        }
        Intrinsics.checkNotNullParameter(repository, "fusedLocationSessionRepository");
        Preconditions.checkNotNullFromProvides(repository);
        return repository;
    }

    /**
     * Returns the Application's own application context; the Kotlin checks throw if the
     * application field or the returned context is null.
     */
    public static Context provideApplicationContext(SessionComponentImpl component) {
        ModelHolder module = component.appModule;
        Application app = component.application;
        if (module == null) {
            throw null;
        }
        Intrinsics.checkNotNullParameter(app, "application");
        Context applicationContext = app.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "application.applicationContext");
        Preconditions.checkNotNullFromProvides(applicationContext);
        return applicationContext;
    }

    /**
     * Entry point for creating the component: each call returns a new, empty builder that must be
     * given an Application before build.
     */
    public static CallbackHolder.Callback builder() {
        return new AppComponentBuilderImpl();
    }

    /**
     * Double-checked lazy init. The unsynchronized volatile read keeps later calls lock-free, and
     * the lock is the sentinel object itself, so concurrent first callers queue on it. Example:
     * two threads both read the sentinel; the first locks it, creates the database and stores it;
     * the second then re-reads databaseCache inside the lock, finds the database and returns it,
     * so provideDatabase runs only once.
     */
    public final AppDataBase getDatabase() {
        Object local = databaseCache;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = databaseCache;
                if (local instanceof MemoizedSentinel) {
                    local = databaseModule.provideDatabase(application);
                    // reentrantCheck throws if the cache was already filled with a different
                    // instance while this one was being built, which would mean provideDatabase
                    // reached this getter again on the same thread.
                    DoubleCheck.reentrantCheck(databaseCache, local);
                    // Publishing through the volatile field is what lets later callers skip the
                    // lock entirely.
                    databaseCache = local;
                }
            }
        }
        return (AppDataBase) local;
    }

    /**
     * Caches only the FirebaseAnalytics handle obtained through the Firebase KTX accessor. The
     * returned FirebaseEventTracker and its CustomParamBuilder are new on every call, so two
     * callers get distinct trackers over one analytics instance.
     */
    public final FirebaseEventTracker getAnalyticsRepository() {
        Object local = analyticsCache;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = analyticsCache;
                if (local instanceof MemoizedSentinel) {
                    if (analyticsModule == null) {
                        throw null;
                    }
                    local = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
                    Preconditions.checkNotNullFromProvides(local);
                    DoubleCheck.reentrantCheck(analyticsCache, local);
                    analyticsCache = local;
                }
            }
        }
        return new FirebaseEventTracker((FirebaseAnalytics) local,
                new CustomParamBuilder());
    }

    /**
     * Same locking pattern as getDatabase. The cached value is the Firestore instance from
     * firebaseModule; the ride session repository, its fetcher and the ride location fetcher all
     * read through it.
     */
    public final FirebaseFirestore getRemoteConfig() {
        Object local = remoteConfigCache;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = remoteConfigCache;
                if (local instanceof MemoizedSentinel) {
                    local = firebaseModule.provideFirestore();
                    DoubleCheck.reentrantCheck(remoteConfigCache, local);
                    remoteConfigCache = local;
                }
            }
        }
        return (FirebaseFirestore) local;
    }

    /**
     * Same locking pattern; returns the one FirebaseStorage instance from firebaseModule.
     */
    public final FirebaseStorage getPerformanceMonitor() {
        Object local = performanceCache;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = performanceCache;
                if (local instanceof MemoizedSentinel) {
                    local = firebaseModule.provideFirebaseStorage();
                    DoubleCheck.reentrantCheck(performanceCache, local);
                    performanceCache = local;
                }
            }
        }
        return (FirebaseStorage) local;
    }

    /**
     * Builds the ongoing session repository once per component from a fixed session id, a
     * LocationProcessor over new provider and request holders, a Clock and a SchedulerProvider.
     * Every later call, including those through provideLocationSessionRepository and
     * createLocationRepository, returns that same instance.
     */
    public final OngoingSessionStatsRepository getSessionRepository() {
        Object local = sessionRepositoryCache;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = sessionRepositoryCache;
                if (local instanceof MemoizedSentinel) {
                    if (appModule == null) {
                        throw null;
                    }
                    Preconditions.checkNotNullFromProvides("session_iod");
                    local = new OngoingSessionStatsRepository("session_iod",
                            new LocationProcessor(new LocationProviderHolder(),
                                    new LocationRequestHolder()), new Clock(), new SchedulerProvider());
                    DoubleCheck.reentrantCheck(sessionRepositoryCache, local);
                    sessionRepositoryCache = local;
                }
            }
        }
        return (OngoingSessionStatsRepository) local;
    }

    /**
     * Caches the FirebaseCrashlytics instance but wraps it in a new ErrorLogger on each call. The
     * Kotlin check throws if getInstance returns null, before anything is cached.
     */
    public final ErrorLogger getCrashlyticsLogger() {
        Object local = crashlyticsCache;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = crashlyticsCache;
                if (local instanceof MemoizedSentinel) {
                    if (firebaseModule == null) {
                        throw null;
                    }
                    local = FirebaseCrashlytics.getInstance();
                    Intrinsics.checkNotNullExpressionValue(local, "getInstance()");
                    Preconditions.checkNotNullFromProvides(local);
                    DoubleCheck.reentrantCheck(crashlyticsCache, local);
                    crashlyticsCache = local;
                }
            }
        }
        return new ErrorLogger((FirebaseCrashlytics) local);
    }

    /**
     * Caches FirebaseAuth the same way and returns a new FirebaseAuthObservable around it on every
     * call.
     */
    public final FirebaseAuthObservable getAuthRepository() {
        Object local = authCache;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = authCache;
                if (local instanceof MemoizedSentinel) {
                    if (firebaseModule == null) {
                        throw null;
                    }
                    local = FirebaseAuth.getInstance();
                    Intrinsics.checkNotNullExpressionValue(local, "getInstance()");
                    Preconditions.checkNotNullFromProvides(local);
                    DoubleCheck.reentrantCheck(authCache, local);
                    authCache = local;
                }
            }
        }
        return new FirebaseAuthObservable((FirebaseAuth) local);
    }

    @Override
    public FusedLocationProviderClient provideFusedLocationProviderClient() {
        // Not cached: LocationServices is asked for a client on each call, with the Application as
        // context.
        return LocationServices.getFusedLocationProviderClient(application);
    }

    @Override
    public ValueHolder.Value getViewModelFactoryBuilder() {
        // Each call returns a new builder for the onboarding-only factory component.
        return new ViewModelComponentBuilderImpl();
    }

    @Override
    public ProviderHolder.Provider getComponentBuilder() {
        // Each call returns a new builder for the component that maps the eight screen view
        // models.
        return new ViewModelsComponentBuilderImpl();
    }

    /**
     * These interface aliases all delegate to the getters above, so any of them yields the cached
     * session repository or a new builder, whichever name the caller uses.
     */
    @Override public OngoingSessionStatsRepository provideOngoingSessionStatsRepo() { return getSessionRepository(); }
    @Override public ValueHolder.Value viewModelFactoryBuilder() { return getViewModelFactoryBuilder(); }
    public ValueHolder.Value getOnboardingComponentBuilder() { return getViewModelFactoryBuilder(); }
    @Override public ProviderHolder.Provider componentBuilder() { return getComponentBuilder(); }
    @Override public ProviderHolder.Provider subcomponent() { return getComponentBuilder(); }
    @Override public ProviderHolder.Provider createSessionComponent() { return getComponentBuilder(); }
    public ProviderHolder.Provider getDiscoveryMapComponentBuilder() { return getComponentBuilder(); }

    /**
     * One UploadSessionRepository per component, shared by every SessionUploadScheduler created below.
     */
    public final UploadSessionRepository getLocalRepository() {
        // Same sentinel-locked pattern as getDatabase; the repository takes no constructor
        // arguments, so nothing from the modules is needed.
        Object local = localRepositoryCache;
        if (local instanceof MemoizedSentinel) {
            synchronized (local) {
                local = localRepositoryCache;
                if (local instanceof MemoizedSentinel) {
                    local = new UploadSessionRepository();
                    DoubleCheck.reentrantCheck(localRepositoryCache, local);
                    localRepositoryCache = local;
                }
            }
        }
        return (UploadSessionRepository) local;
    }

    /**
     * Builds a new UserInfoRepository on every call over the appModule SharedPreferences plus
     * fresh ride type, unit of measure and rating state adapters. Callers never share the
     * repository object itself; a view model provider can therefore hold several, for example one
     * directly and one inside a MeasureUnitObserver.
     */
    public final UserInfoRepository getUserInfoRepository() {
        SharedPreferencesModule module = sharedPreferencesModule;
        app.session.data.UserInfoRepository repository = new app.session.data.UserInfoRepository(
                appModule.provideSharedPreferences(application),
                new RideTypeAdapter(), new UnitOfMeasureAdapter(),
                new RatingStateAdapter());
        if (module == null) {
            throw null;
        }
        Intrinsics.checkNotNullParameter(repository, "sharePreferenceUserInfoRepository");
        Preconditions.checkNotNullFromProvides(repository);
        return repository;
    }

    /**
     * Holds only the Application. The modules are not configurable and are created fresh in build,
     * so two components built from two builders share no cached objects.
     */
    public static final class AppComponentBuilderImpl implements CallbackHolder.Callback {
        public Application application;

        private AppComponentBuilderImpl() {
        }

        @Override
        public CallbackHolder.Callback setApplication(Application application) {
            // Returns this so the call can be chained straight into build.
            this.application = application;
            return this;
        }

        /**
         * Alias that sets the same field through setApplication.
         */
        @Override public CallbackHolder.Callback application(Application application) { return setApplication(application); }

        @Override
        public CallbackHolder build() {
            // Fails with IllegalStateException when no Application was set, before any module is
            // created.
            Preconditions.checkBuilderRequirement(application, Application.class);
            return new SessionComponentImpl(new ModelHolder(),
                    new DatabaseModule(), new SharedPreferencesModule(),
                    new EventNames(), new FirebaseModule(), application);
        }
    }

    /**
     * Inner rather than static, so the component it builds can reach this outer component's
     * caches; each build passes a new AppUtils.
     */
    public final class ViewModelComponentBuilderImpl implements ValueHolder.Value {

        private ViewModelComponentBuilderImpl() {
        }

        @Override
        public ValueHolder build() {
            return new ViewModelFactoryComponentImpl(new AppUtils());
        }
    }

    public final class ViewModelsComponentBuilderImpl implements ProviderHolder.Provider {

        private ViewModelsComponentBuilderImpl() {
        }

        @Override
        public ProviderHolder build() {
            return new ViewModelsComponentImpl(new ResourceFactory());
        }

        @Override public ProviderHolder plus() { return build(); }
        @Override public ProviderHolder createViewModelsComponent() { return build(); }
    }

    /**
     * Child component whose factory resolves only OnboardingViewModel; any other view model class
     * is not in its map.
     */
    public final class ViewModelFactoryComponentImpl implements ValueHolder {

        public final AppUtils viewModelModule;

        /**
         * Created on the first createViewModelMap call and reused afterwards, so repeated
         * factories share one provider; the provider still builds a new view model on every get.
         */
        public volatile javax.inject.Provider<ViewModel> viewModelProvider;

        private ViewModelFactoryComponentImpl(AppUtils viewModelModuleParam) {
            this.viewModelModule = viewModelModuleParam;
        }

        /**
         * Builds a one-entry map from OnboardingViewModel.class to the provider and wraps it in a
         * ViewModelFactory; the map and the factory are new on each call.
         */
        public final ViewModelProvider.Factory createViewModelMap() {
            ModelHolder module = appModule;
            javax.inject.Provider<ViewModel> provider = viewModelProvider != null ? viewModelProvider : (viewModelProvider = new ViewModelProviderFactory<>(0));
            Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> map =
                    MapBuilder.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>newMapBuilder(1).put(OnboardingViewModel.class, provider).build();
            if (module == null) {
                throw null;
            }
            Intrinsics.checkNotNullParameter(map, "map");
            ViewModelFactory factory = new ViewModelFactory(map);
            Preconditions.checkNotNullFromProvides(factory);
            return factory;
        }

        /**
         * Provider keyed by an integer id. Only id 0 is defined; its get builds a new
         * OnboardingViewModel each time from a new user info repository and a new event tracker.
         */
        public final class ViewModelProviderFactory<T> implements javax.inject.Provider<T> {
            public final int providerId;

            public ViewModelProviderFactory(int providerIdParam) {
                this.providerId = providerIdParam;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (providerId) {
                    case 0: {
                        AppUtils module = viewModelModule;
                        OnboardingViewModel viewModel = new OnboardingViewModel(
                                outerComponent().getUserInfoRepository(),
                                provideAnalyticsEvent(outerComponent()));
                        if (module == null) {
                            throw null;
                        }
                        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
                        Preconditions.checkNotNullFromProvides(viewModel);
                        return (T) viewModel;
                    }

                    default:
                        // Any id other than 0 fails fast with an AssertionError carrying the id.
                        throw new AssertionError(providerId);
                }
            }
        }

        /**
         * Lets the nested provider call the enclosing session component's getters and static
         * helpers.
         */
        final SessionComponentImpl outerComponent() {
            return SessionComponentImpl.this;
        }
    }

    /**
     * Child component for the main screens. Its eight provider fields start null and are filled
     * lazily by createViewModelMap, each fixed to one case of ViewModelSwitchingProvider.
     */
    public final class ViewModelsComponentImpl implements ProviderHolder {

        public final ResourceFactory viewModelModule;

        /**
         * Each provider field caches the provider for one id, ongoing at 0 through profile at 7,
         * in the order createViewModelMap registers them.
         */
        public volatile javax.inject.Provider<ViewModel> ongoingProvider;

        public volatile javax.inject.Provider<ViewModel> tripProvider;

        public volatile javax.inject.Provider<ViewModel> distanceProvider;

        public volatile javax.inject.Provider<ViewModel> sessionProvider;

        public volatile javax.inject.Provider<ViewModel> historyProvider;

        public volatile javax.inject.Provider<ViewModel> statsProvider;

        public volatile javax.inject.Provider<ViewModel> settingsProvider;

        public volatile javax.inject.Provider<ViewModel> profileProvider;

        private ViewModelsComponentImpl(ResourceFactory viewModelModuleParam) {
            this.viewModelModule = viewModelModuleParam;
        }

        /**
         * Wraps a new UserInfoRepository, so the recording, past detail and recorded sessions view
         * models each get their own observer.
         */
        public final MeasureUnitObserver createUserInfoSource() {
            return new MeasureUnitObserver(outerComponent().getUserInfoRepository());
        }

        /**
         * Sets the rating dialog's two injected fields: a new user info repository and a new clock.
         */
        @Override
        public void inject(RatingDialogFragment fragment) {
            fragment.userInfoRepository = outerComponent().getUserInfoRepository();
            fragment.myClock = new Clock();
        }

        /**
         * Sets the discovery list's view model factory and its adapter over the cached storage.
         */
        @Override
        public void inject(DiscoveryFragment fragment) {
            // Each injection builds a fresh factory map, but the providers behind it are the ones
            // cached in this component's fields, so repeated injections reuse them.
            fragment.viewModelFactory = createViewModelMap();
            fragment.adapter = new DiscoverySessionAdapter(outerComponent().getPerformanceMonitor(), new RideTypeUiAdapter());
        }

        /**
         * Builds an OngoingSessionController from the application context and the ongoing session
         * repository, which is fetched twice with the same checks. Because getSessionRepository is
         * cached, both repository arguments are the same instance. A new controller is built on
         * each call; the record and home view models each receive one.
         */
        public final OngoingSessionController createLocationRepository() {
            Context context = provideApplicationContext(outerComponent());
            ModelHolder module = outerComponent().appModule;
            OngoingSessionStatsRepository repository = outerComponent().getSessionRepository();
            if (module == null) {
                throw null;
            }
            Intrinsics.checkNotNullParameter(repository, "fusedLocationSessionRepository");
            Preconditions.checkNotNullFromProvides(repository);
            ModelHolder secondModule = outerComponent().appModule;
            OngoingSessionStatsRepository secondRepository = outerComponent().getSessionRepository();
            if (secondModule == null) {
                throw null;
            }
            Intrinsics.checkNotNullParameter(secondRepository, "fusedLocationSessionRepository");
            Preconditions.checkNotNullFromProvides(secondRepository);
            return new OngoingSessionController(context, repository, secondRepository);
        }

        @Override public ViewModelProvider.Factory viewModelFactory() { return createViewModelMap(); }

        /**
         * Registers eight view model classes against lazily created providers with ids 0 to 7.
         * Example: a factory asked for HomeViewModel.class finds distanceProvider, whose id 2
         * makes get run case 2 and return a new HomeViewModel. The map and factory are rebuilt on
         * every call, while the providers come from the fields.
         */
        @SuppressWarnings("unchecked")
        public final ViewModelProvider.Factory createViewModelMap() {
            ModelHolder module = appModule;
            // Eight is the expected entry count, one for each put below.
            MapBuilder<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapBuilder = MapBuilder.newMapBuilder(8);

            mapBuilder.put(RecordSessionViewModel.class,
                    ongoingProvider != null ? ongoingProvider : (ongoingProvider = new ViewModelSwitchingProvider<>(0)));
            mapBuilder.put(MapViewModel.class,
                    tripProvider != null ? tripProvider : (tripProvider = new ViewModelSwitchingProvider<>(1)));
            mapBuilder.put(HomeViewModel.class,
                    distanceProvider != null ? distanceProvider : (distanceProvider = new ViewModelSwitchingProvider<>(2)));
            mapBuilder.put(PastSessionDetailViewModel.class,
                    sessionProvider != null ? sessionProvider : (sessionProvider = new ViewModelSwitchingProvider<>(3)));
            mapBuilder.put(RecordedSessionsViewModel.class,
                    historyProvider != null ? historyProvider : (historyProvider = new ViewModelSwitchingProvider<>(4)));
            mapBuilder.put(DiscoveryListViewModel.class,
                    statsProvider != null ? statsProvider : (statsProvider = new ViewModelSwitchingProvider<>(5)));
            mapBuilder.put(SessionMapViewModel.class,
                    settingsProvider != null ? settingsProvider : (settingsProvider = new ViewModelSwitchingProvider<>(6)));
            mapBuilder.put(MyRidesViewModel.class,
                    profileProvider != null ? profileProvider : (profileProvider = new ViewModelSwitchingProvider<>(7)));
            Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> map = mapBuilder.build();
            if (module == null) {
                throw null;
            }
            Intrinsics.checkNotNullParameter(map, "map");
            ViewModelFactory factory = new ViewModelFactory(map);
            Preconditions.checkNotNullFromProvides(factory);
            return factory;
        }

        /**
         * One provider class serves all eight view models by switching on providerId; each get
         * builds a new set of helpers around the component's cached objects.
         */
        public final class ViewModelSwitchingProvider<T> implements javax.inject.Provider<T> {

            public final int providerId;

            public ViewModelSwitchingProvider(int providerIdParam) {
                this.providerId = providerIdParam;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (providerId) {
                    case 0: {
                        ResourceFactory module = viewModelModule;
                        ModelHolder modelHolder = outerComponent().appModule;
                        // This is the same cached repository that provideLocationSessionRepository
                        // and createLocationRepository return below, so the recording view model
                        // sees one instance through three routes.
                        OngoingSessionStatsRepository sessionRepository = outerComponent().getSessionRepository();
                        if (modelHolder == null) {
                            throw null;
                        }
                        Intrinsics.checkNotNullParameter(sessionRepository, "fusedLocationSessionRepository");
                        Preconditions.checkNotNullFromProvides(sessionRepository);
                        // The summary builder gets its own user info repository, clock, location
                        // name provider over the shared ongoing repository, scheduler, logger and
                        // a snapshot saver on the application context. The upload scheduler gets
                        // the cached upload repository, and three separate ErrorLogger wrappers
                        // share one Crashlytics instance.
                        RecordSessionViewModel viewModel = new RecordSessionViewModel(
                                sessionRepository,
                                createUserInfoSource(),
                                provideLocationSessionRepository(outerComponent()),
                                new SessionDataSource(outerComponent().getDatabase()),
                                new SessionSummaryBuilder(outerComponent().getUserInfoRepository(),
                                        new Clock(),
                                        new CurrentLocationNameProvider(
                                                provideLocationSessionRepository(outerComponent()),
                                                new AddressFormatter(),
                                                outerComponent().getCrashlyticsLogger(),
                                                provideApplicationContext(outerComponent())),
                                        new SchedulerProvider(),
                                        outerComponent().getCrashlyticsLogger(),
                                        new MapSnapshotSaver(provideApplicationContext(outerComponent()))),
                                createLocationRepository(),
                                new AdaptToRecordedSessionWithLocations(),
                                new SessionUploadScheduler(outerComponent().getLocalRepository(),
                                        provideApplicationContext(outerComponent())),
                                new ShowToast(provideApplicationContext(outerComponent())),
                                provideAnalyticsEvent(outerComponent()),
                                new SchedulerProvider(),
                                outerComponent().getCrashlyticsLogger());
                        if (module == null) {
                            throw null;
                        }
                        Intrinsics.checkNotNullParameter(viewModel, "viewModelOnGoing");
                        Preconditions.checkNotNullFromProvides(viewModel);
                        return (T) viewModel;
                    }

                    case 1: {
                        ResourceFactory module = viewModelModule;
                        // The map view model reads the shared ongoing session repository and
                        // converts locations with two fresh mappers.
                        MapViewModel viewModel = new MapViewModel(
                                provideLocationSessionRepository(outerComponent()),
                                new LocationsToMapInfoMapper(), new LocationToMapInfoMapper(),
                                new SchedulerProvider());
                        if (module == null) {
                            throw null;
                        }
                        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
                        Preconditions.checkNotNullFromProvides(viewModel);
                        return (T) viewModel;
                    }

                    case 2: {
                        ResourceFactory module = viewModelModule;
                        ModelHolder modelHolder = outerComponent().appModule;
                        // Two separate RecordedSessionRepository objects are built over the one
                        // cached database, each checked the same way, and passed as the first two
                        // HomeViewModel arguments.
                        RecordedSessionRepository firstDistanceRepository =
                                new RecordedSessionRepository(outerComponent().getDatabase());
                        if (modelHolder == null) {
                            throw null;
                        }
                        Intrinsics.checkNotNullParameter(firstDistanceRepository, "totalSessionDistanceRepository");
                        Preconditions.checkNotNullFromProvides(firstDistanceRepository);
                        ModelHolder secondModelHolder = outerComponent().appModule;
                        RecordedSessionRepository secondDistanceRepository =
                                new RecordedSessionRepository(outerComponent().getDatabase());
                        if (secondModelHolder == null) {
                            throw null;
                        }
                        Intrinsics.checkNotNullParameter(secondDistanceRepository, "totalSessionDistanceRepository");
                        Preconditions.checkNotNullFromProvides(secondDistanceRepository);
                        HomeViewModel viewModel = new HomeViewModel(
                                firstDistanceRepository,
                                secondDistanceRepository,
                                createLocationRepository(),
                                outerComponent().getUserInfoRepository(),
                                new Clock(), provideAnalyticsEvent(outerComponent()), new SchedulerProvider());
                        if (module == null) {
                            throw null;
                        }
                        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
                        Preconditions.checkNotNullFromProvides(viewModel);
                        return (T) viewModel;
                    }

                    case 3: {
                        ResourceFactory module = viewModelModule;
                        // Takes the tracker straight from getAnalyticsRepository, without the
                        // checks provideAnalyticsEvent adds; either way the result is a new
                        // tracker over the same analytics instance.
                        PastSessionDetailViewModel viewModel = new PastSessionDetailViewModel(
                                new RecordedSessionMapper(outerComponent().getDatabase()),
                                createUserInfoSource(),
                                new PastSessionViewModelAdapter(), new LatLngListAdapter(),
                                new LatLngBoundsAdapter(),
                                new RideTypeIconAdapter(new RideTypeAdapter(),
                                        new RideTypeUiAdapter()),
                                new SpeedListAdapter(),
                                outerComponent().getAnalyticsRepository(),
                                provideUserFlagRepository(outerComponent()), new SchedulerProvider());
                        if (module == null) {
                            throw null;
                        }
                        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
                        Preconditions.checkNotNullFromProvides(viewModel);
                        return (T) viewModel;
                    }

                    case 4: {
                        ResourceFactory module = viewModelModule;
                        // A recorded session repository and a session local store are built as two
                        // separate wrappers over the same cached database.
                        RecordedSessionsViewModel viewModel = new RecordedSessionsViewModel(
                                new app.session.RecordedSessionRepository(outerComponent().getDatabase()),
                                new SessionLocalStore(outerComponent().getDatabase()),
                                createUserInfoSource(),
                                new PastSessionViewModelAdapter(),
                                provideAnalyticsEvent(outerComponent()),
                                new SchedulerProvider(), outerComponent().getCrashlyticsLogger());
                        if (module == null) {
                            throw null;
                        }
                        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
                        Preconditions.checkNotNullFromProvides(viewModel);
                        return (T) viewModel;
                    }

                    case 5: {
                        ResourceFactory module = viewModelModule;
                        UserInfoRepository userInfoRepository = outerComponent().getUserInfoRepository();
                        // The repository and its fetcher both receive getRemoteConfig, so they
                        // work on one cached Firestore instance.
                        RideSessionRepository rideSessionRepository = new RideSessionRepository(
                                outerComponent().getRemoteConfig(),
                                new RideSessionFetcher(outerComponent().getRemoteConfig()));
                        FirebaseAuthObservable authObservable = outerComponent().getAuthRepository();
                        RideTypeListAdapter rideTypeListAdapter = new RideTypeListAdapter(
                                new RideTypeAdapter()
                        );
                        // getCrashlyticsLogger is called here and again below, giving two
                        // ErrorLogger wrappers over the same Crashlytics instance.
                        ErrorLogger errorLogger = outerComponent().getCrashlyticsLogger();
                        if (outerComponent().appModule == null) {
                            throw null;
                        }
                        // Each discovery data source gets its own new CompositeDisposable rather
                        // than sharing one across view models.
                        CompositeDisposable disposables = new CompositeDisposable();
                        Preconditions.checkNotNullFromProvides(disposables);
                        DiscoveryListViewModel viewModel = new DiscoveryListViewModel(
                                userInfoRepository,
                                new DiscoverySessionDataSourceFactory(new DiscoverySessionDataSource(
                                        rideSessionRepository,
                                        authObservable,
                                        rideTypeListAdapter,
                                        errorLogger,
                                        disposables)),
                                provideAnalyticsEvent(outerComponent()),
                                new SchedulerProvider(),
                                outerComponent().getCrashlyticsLogger());
                        if (module == null) {
                            throw null;
                        }
                        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
                        Preconditions.checkNotNullFromProvides(viewModel);
                        return (T) viewModel;
                    }

                    case 6: {
                        ResourceFactory module = viewModelModule;
                        // The session map reads ride locations through a fetcher on the cached
                        // Firestore and also gets a new user info repository, tracker, user flag
                        // repository and logger.
                        SessionMapViewModel viewModel = new SessionMapViewModel(
                                new SessionLocationRepository(
                                        new RideLocationFetcher(
                                                outerComponent().getRemoteConfig()
                                        )
                                ),
                                new MapDisplayWrapperAdapter(),
                                new RideTypeUiAdapter(),
                                outerComponent().getUserInfoRepository(),
                                outerComponent().getAnalyticsRepository(),
                                new SchedulerProvider(), provideUserFlagRepository(outerComponent()),
                                outerComponent().getCrashlyticsLogger());
                        if (module == null) {
                            throw null;
                        }
                        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
                        Preconditions.checkNotNullFromProvides(viewModel);
                        return (T) viewModel;
                    }

                    case 7: {
                        ResourceFactory module = viewModelModule;
                        // The timeline use case and the local store both wrap the cached database,
                        // while the use case also gets its own user info repository.
                        MyRidesViewModel viewModel = new MyRidesViewModel(
                                new SessionTimelineUseCase(
                                        outerComponent().getUserInfoRepository(),
                                        new app.session.RecordedSessionRepository(
                                                outerComponent().getDatabase()
                                        ),
                                        new TimelineSessionAdapter()
                                ),
                                new SchedulerProvider(),
                                new SessionLocalStore(outerComponent().getDatabase()),
                                provideAnalyticsEvent(outerComponent()),
                                outerComponent().getCrashlyticsLogger());
                        if (module == null) {
                            throw null;
                        }
                        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
                        Preconditions.checkNotNullFromProvides(viewModel);
                        return (T) viewModel;
                    }

                    default:
                        // Ids outside 0 to 7 throw an AssertionError carrying the id;
                        // createViewModelMap uses only ids in that range.
                        throw new AssertionError(providerId);
                }
            }
        }

        /**
         * Lets the providers and factory methods reach the enclosing session component's caches
         * and static helpers.
         */
        final SessionComponentImpl outerComponent() {
            return SessionComponentImpl.this;
        }
    }
}
