/*
 * Builds the app's object graph. The root holds six module objects and five singletons that are
 * created on first use, and inner classes form a chain from the retained component to activity,
 * fragment and view model components. Inner classes reach the root's fields through
 * DaggerApplicationComponent.this, so every activity and view model under one root shares the same
 * Firestore, database, auth, analytics and Crashlytics objects. Singletons are created with
 * double-checked locking on a MemoizedSentinel, while repositories, schedulers, loggers and
 * trackers are made anew on each request. View models come from a map, keyed by class name, of
 * SwitchingProvider instances.
 */
package app.injection;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import app.analytics.firebase.FirebaseEventTracker;
import app.analytics.param.CustomParamBuilder;
import app.myride.ui.ProfileFragment;
import app.session.model.SessionTab;
import app.core.data.repository.UserInfoRepository;
import app.scheduler.SchedulerProvider;
import app.session.data.RecordedSessionRepository;
import app.analytics.util.EventNames;
import app.model.ModelHolder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.ktx.Firebase;
import com.tordator.tracker.FeedbackActivity;
import com.tordator.tracker.MainActivity;
import com.tordator.tracker.MyApp;
import com.tordator.tracker.viewmodels.FeedbackActivityViewModel;
import com.tordator.tracker.viewmodels.ProfileFragmentViewModel;

import app.auth.FirebaseAuthObservable;
import app.firestore.FeedbackSubmitter;
import app.ride.repository.FeedbackUploader;

import database.db.AppDataBase;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import modules.DatabaseModule;
import modules.FirebaseModule;
import modules.SharedPreferencesModule;

import logging.ErrorLogger;

import adapter.RatingStateAdapter;
import adapter.RideTypeAdapter;
import adapter.UnitOfMeasureAdapter;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * builder() supplies default modules for any left unset and then calls the constructor, which
 * stores its arguments without checking them.
 */
public final class DaggerApplicationComponent extends ApplicationComponent {
    /**
     * Each lazy field starts as a MemoizedSentinel and is replaced once, on first request, by the
     * real object; volatile lets other threads see the replacement.
     */
    public volatile Object firebaseAnalytics = new MemoizedSentinel();
    /**
     * Firestore instance, created on the first request for a feedback view model.
     */
    public volatile Object firestore = new MemoizedSentinel();
    /**
     * AppDataBase from databaseModule, shared by every RecordedSessionRepository this component
     * makes.
     */
    public volatile Object appDatabase = new MemoizedSentinel();
    /**
     * FirebaseAuth instance, shared by the auth observables given to feedback view models.
     */
    public volatile Object firebaseAuth = new MemoizedSentinel();
    /**
     * Crashlytics instance; each provideCrashlyticsHandler call wraps it in a new ErrorLogger.
     */
    public volatile Object firebaseCrashlytics = new MemoizedSentinel();
    /**
     * Modules are final; where a provider needs one, it throws NullPointerException through throw
     * null if the field is null.
     */
    public final EventNames analyticsModule;
    public final ModelHolder appModule;
    public final ApplicationContextModule applicationContextModule;
    public final FirebaseModule firebaseModule;
    public final DatabaseModule databaseModule;
    public final SharedPreferencesModule userModule;

    /**
     * Parameter order differs from the field order, and ApplicationComponentBuilder.build() passes
     * the modules in this parameter order.
     */
    public DaggerApplicationComponent(EventNames analyticsModule, ModelHolder appModule, ApplicationContextModule applicationContextModule,
                                      SharedPreferencesModule userModule, DatabaseModule databaseModule, FirebaseModule firebaseModule) {
        this.analyticsModule = analyticsModule;
        this.appModule = appModule;
        this.applicationContextModule = applicationContextModule;
        this.firebaseModule = firebaseModule;
        this.databaseModule = databaseModule;
        this.userModule = userModule;
    }

    /**
     * Makes a new repository on every call from SharedPreferences that appModule provides for the
     * application, plus new ride type, unit of measure and rating adapters. It is static and takes
     * the component so that nested providers can call it with DaggerApplicationComponent.this. It
     * returns the app.session.data implementation typed as the core repository.
     */
    public static UserInfoRepository provideUserInfoRepository(DaggerApplicationComponent component) {
        SharedPreferencesModule userModule = component.userModule;
        app.session.data.UserInfoRepository repository = new app.session.data.UserInfoRepository(
                component.appModule.provideSharedPreferences(ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.applicationContextModule)),
                new RideTypeAdapter(), new UnitOfMeasureAdapter(), new RatingStateAdapter());
        // throw null raises NullPointerException when userModule is missing.
        if (userModule == null) {
            throw null;
        }
        // Both checks throw on a null value; the string names the value in the message of the
        // Kotlin check.
        Intrinsics.checkNotNullParameter(repository, "sharePreferenceUserInfoRepository");
        Preconditions.checkNotNullFromProvides(repository);
        return repository;
    }

    /**
     * Returns a new ErrorLogger on each call, and all of them share the one FirebaseCrashlytics
     * cached in firebaseCrashlytics.
     */
    public static ErrorLogger provideCrashlyticsHandler(DaggerApplicationComponent component) {
        Object tmp = component.firebaseCrashlytics;
        // Once the field holds a real object, no lock is taken. Otherwise the code locks on the
        // sentinel and reads the field again, so only one thread creates the instance. Locking on
        // the sentinel works because it is replaced only once and every waiting thread read that
        // same object.
        if (tmp instanceof MemoizedSentinel) {
            synchronized (tmp) {
                tmp = component.firebaseCrashlytics;
                if (tmp instanceof MemoizedSentinel) {
                    // A null firebaseModule stops creation with NullPointerException before
                    // getInstance() is called.
                    if (component.firebaseModule == null) {
                        throw null;
                    }
                    tmp = FirebaseCrashlytics.getInstance();
                    Intrinsics.checkNotNullExpressionValue(tmp, "getInstance()");
                    Preconditions.checkNotNullFromProvides(tmp);
                    // reentrantCheck throws if the field no longer holds the sentinel and holds a
                    // different object, which can only happen when creating the instance asked for
                    // it again.
                    DoubleCheck.reentrantCheck(component.firebaseCrashlytics, tmp);
                    // The volatile write publishes the instance, and later calls skip the lock.
                    component.firebaseCrashlytics = tmp;
                }
            }
        }
        FirebaseCrashlytics crashlytics = (FirebaseCrashlytics) tmp;
        return new ErrorLogger(crashlytics);
    }

    /**
     * AppBase calls this, sets applicationContextModule and then calls build().
     */
    public static ApplicationComponentBuilder builder() {
        return new ApplicationComponentBuilder();
    }

    /**
     * Each call gives a new builder, and each build() makes a new MainActivityComponentImpl with
     * its own retained lifecycle.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new RetainedComponentBuilder();
    }

    /**
     * Returns a new RecordedSessionRepository on each call, and all of them wrap the single
     * AppDataBase cached in appDatabase.
     */
    public final RecordedSessionRepository provideTotalSessionRepository() {
        Object tmp = this.appDatabase;
        if (tmp instanceof MemoizedSentinel) {
            synchronized (tmp) {
                tmp = this.appDatabase;
                if (tmp instanceof MemoizedSentinel) {
                    // The database is created while the lock is held, so concurrent first callers
                    // wait rather than each opening a database.
                    tmp = this.databaseModule.provideDatabase(ApplicationContextModule_ProvideApplicationFactory.provideApplication(this.applicationContextModule));
                    DoubleCheck.reentrantCheck(this.appDatabase, tmp);
                    this.appDatabase = tmp;
                }
            }
        }
        return new RecordedSessionRepository((AppDataBase) tmp);
    }

    @Override
    public void injectApp(MyApp app) {
    }

    /**
     * Retained component; as an inner class it reads the root's modules and singletons, and it
     * builds the activity components.
     */
    public final class MainActivityComponentImpl extends MainActivityComponent {
        /**
         * One ActivityRetainedLifecycle per retained component, created on first request with the
         * same sentinel scheme as the root fields.
         */
        public volatile Object retainedLifecycle = new MemoizedSentinel();

        public MainActivityComponentImpl() {
        }

        /**
         * New builder on each call; its build() makes a FeedbackActivityComponentImpl for the
         * activity it was given.
         */
        @Override
        public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityComponentBuilder();
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // Repeated calls on this component return the same lifecycle object.
            Object tmp = this.retainedLifecycle;
            if (tmp instanceof MemoizedSentinel) {
                synchronized (tmp) {
                    tmp = this.retainedLifecycle;
                    if (tmp instanceof MemoizedSentinel) {
                        tmp = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
                        DoubleCheck.reentrantCheck(this.retainedLifecycle, tmp);
                        this.retainedLifecycle = tmp;
                    }
                }
            }
            return (ActivityRetainedLifecycle) tmp;
        }

        /**
         * View model component that supplies the map Hilt's view model factory uses to pick a
         * provider for the requested class name.
         */
        public final class FeedbackViewModelComponentImpl extends FeedbackViewModelComponent {
            /**
             * Providers are created on the first call to getHiltViewModelMap() and reused afterwards.
             */
            public volatile Provider<FeedbackActivityViewModel> feedbackActivityViewModel;
            public volatile Provider<ProfileFragmentViewModel> profileFragmentViewModel;

            public FeedbackViewModelComponentImpl(SavedStateHandle handle) {
            }

            /**
             * Returns a two-entry map keyed by fully qualified view model class names; the keys
             * must match those listed in FeedbackActivityComponentImpl.getHiltInternalFactoryFactory().
             */
            @Override
            public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
                // Providers are made on first use and hold only an id: 0 selects the feedback
                // branch of SwitchingProvider.get() and 1 the profile branch.
                Provider feedbackProvider = this.feedbackActivityViewModel;
                if (feedbackProvider == null) {
                    feedbackProvider = new SwitchingProvider<>(0);
                    this.feedbackActivityViewModel = feedbackProvider;
                }
                Provider profileProvider = this.profileFragmentViewModel;
                if (profileProvider == null) {
                    profileProvider = new SwitchingProvider<>(1);
                    this.profileFragmentViewModel = profileProvider;
                }
                // The 2 is the entry count.
                return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(2)
                        .put("com.tordator.tracker.viewmodels.FeedbackActivityViewModel", feedbackProvider)
                        .put("com.tordator.tracker.viewmodels.ProfileFragmentViewModel", profileProvider).build();
            }

            /**
             * One provider class serves both view models, chosen by id; get() builds a new view
             * model on every call and never caches it.
             */
            public final class SwitchingProvider<T> implements Provider<T> {
                public final int id;

                public SwitchingProvider(int id) {
                    this.id = id;
                }

                @Override
                public T get() {
                    // Example: id 1 enters the outer if and builds the profile view model, id 0
                    // skips it and falls through to the feedback code, and id 2 reaches the
                    // AssertionError.
                    int id = this.id;
                    if (id != 0) {
                        if (id != 1) {
                            throw new AssertionError(this.id);
                        }
                        DaggerApplicationComponent component = DaggerApplicationComponent.this;
                        // The profile view model gets a new repository, scheduler provider and
                        // logger each time; only the Crashlytics object inside the logger is
                        // shared.
                        UserInfoRepository userInfoRepository = provideUserInfoRepository(component);
                        SchedulerProvider schedulerProvider = new SchedulerProvider();
                        ErrorLogger errorLogger = provideCrashlyticsHandler(component);
                        return (T) new ProfileFragmentViewModel(userInfoRepository, schedulerProvider, errorLogger);
                    }
                    // id 0 assembles FeedbackActivityViewModel. Firestore is cached on the root,
                    // while the submitter and uploader around it are new on each call.
                    DaggerApplicationComponent component = DaggerApplicationComponent.this;
                    Object firestore = component.firestore;
                    if (firestore instanceof MemoizedSentinel) {
                        synchronized (firestore) {
                            firestore = component.firestore;
                            if (firestore instanceof MemoizedSentinel) {
                                // Created under the lock, once per root component.
                                firestore = component.firebaseModule.provideFirestore();
                                DoubleCheck.reentrantCheck(component.firestore, firestore);
                                component.firestore = firestore;
                            }
                        }
                    }
                    FirebaseFirestore firestoreInstance = (FirebaseFirestore) firestore;
                    FeedbackSubmitter feedbackSubmitter = new FeedbackSubmitter(firestoreInstance);
                    FeedbackUploader feedbackUploader = new FeedbackUploader(feedbackSubmitter);
                    ModelHolder appModule = component.appModule;
                    // Requested twice: each call returns a distinct RecordedSessionRepository over
                    // the same cached database, one for each of two constructor parameters.
                    RecordedSessionRepository sessionRepository = component.provideTotalSessionRepository();
                    // throw null raises NullPointerException when appModule is missing, before the
                    // non-null checks run.
                    if (appModule == null) {
                        throw null;
                    }
                    Intrinsics.checkNotNullParameter(sessionRepository, "totalSessionDistanceRepository");
                    Preconditions.checkNotNullFromProvides(sessionRepository);
                    ModelHolder secondAppModule = component.appModule;
                    RecordedSessionRepository secondSessionRepository = component.provideTotalSessionRepository();
                    if (secondAppModule == null) {
                        throw null;
                    }
                    Intrinsics.checkNotNullParameter(secondSessionRepository, "totalSessionDistanceRepository");
                    Preconditions.checkNotNullFromProvides(secondSessionRepository);
                    // Built the same way as for the profile view model.
                    UserInfoRepository userInfoRepository = provideUserInfoRepository(component);
                    SharedPreferencesModule userModule = component.userModule;
                    // FirebaseAuth uses the same double-checked caching as Crashlytics, and its
                    // creation likewise needs a non-null firebaseModule.
                    Object auth = component.firebaseAuth;
                    if (auth instanceof MemoizedSentinel) {
                        synchronized (auth) {
                            auth = component.firebaseAuth;
                            if (auth instanceof MemoizedSentinel) {
                                if (component.firebaseModule == null) {
                                    throw null;
                                }
                                auth = FirebaseAuth.getInstance();
                                Intrinsics.checkNotNullExpressionValue(auth, "getInstance()");
                                Preconditions.checkNotNullFromProvides(auth);
                                DoubleCheck.reentrantCheck(component.firebaseAuth, auth);
                                component.firebaseAuth = auth;
                            }
                        }
                    }
                    FirebaseAuth firebaseAuthInstance = (FirebaseAuth) auth;
                    // A new observable per view model, wrapping the shared FirebaseAuth.
                    FirebaseAuthObservable authObservable = new FirebaseAuthObservable(firebaseAuthInstance);
                    if (userModule == null) {
                        throw null;
                    }
                    Intrinsics.checkNotNullParameter(authObservable, "observeAnonymousUser");
                    Preconditions.checkNotNullFromProvides(authObservable);
                    SchedulerProvider schedulerProvider = new SchedulerProvider();
                    ErrorLogger errorLogger = provideCrashlyticsHandler(component);
                    // Arguments match the constructor order: uploader, the two session
                    // repositories, user info, auth observable, scheduler provider, logger.
                    return (T) new FeedbackActivityViewModel(feedbackUploader, sessionRepository, secondSessionRepository,
                            userInfoRepository, authObservable, schedulerProvider, errorLogger);
                }
            }
        }

        /**
         * Stores the SavedStateHandle and makes a new view model component on each build().
         */
        public final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
            public SavedStateHandle handle;

            public ViewModelComponentBuilder() {
            }

            @Override
            public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
                this.handle = handle;
                return this;
            }

            @Override
            public FeedbackViewModelComponent build() {
                return new FeedbackViewModelComponentImpl(handle);
            }
        }

        /**
         * Activity component that implements both the FeedbackActivity and the MainActivity
         * injectors; one is built per activity through ActivityComponentBuilder.
         */
        public final class FeedbackActivityComponentImpl extends FeedbackActivityComponent {
            public FeedbackActivityComponentImpl(Activity activity) {
            }

            @Override
            public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
                // The factory gets the application, the set of view model class names that have
                // providers and a builder for the view model component; each call makes a new
                // factory, set and builder.
                Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(DaggerApplicationComponent.this.applicationContextModule);
                Preconditions.checkNotNullFromProvides("com.tordator.tracker.viewmodels.FeedbackActivityViewModel");
                Preconditions.checkNotNullFromProvides("com.tordator.tracker.viewmodels.ProfileFragmentViewModel");
                // These keys must equal the map keys in FeedbackViewModelComponentImpl.getHiltViewModelMap().
                Set<String> viewModelKeys = SetBuilder.<String>newSetBuilder(2).add("com.tordator.tracker.viewmodels.FeedbackActivityViewModel")
                        .add("com.tordator.tracker.viewmodels.ProfileFragmentViewModel").build();
                // Given to the factory so that each view model it creates can get its own view
                // model component.
                ViewModelComponentBuilder viewModelComponentBuilder = new ViewModelComponentBuilder();
                return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(application, viewModelKeys, viewModelComponentBuilder);
            }

            /**
             * Sets two MainActivity fields: eventTracker, a new FirebaseEventTracker over the
             * shared FirebaseAnalytics, and startingTabs, the fixed list of tabs.
             */
            @Override
            public void injectMainActivity(MainActivity activity) {
                DaggerApplicationComponent component = DaggerApplicationComponent.this;
                EventNames analyticsModule = component.analyticsModule;
                Object tmp = component.firebaseAnalytics;
                if (tmp instanceof MemoizedSentinel) {
                    synchronized (tmp) {
                        tmp = component.firebaseAnalytics;
                        if (tmp instanceof MemoizedSentinel) {
                            if (component.analyticsModule == null) {
                                throw null;
                            }
                            // Analytics comes from the Firebase Kotlin extension on
                            // Firebase.INSTANCE.
                            tmp = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
                            Preconditions.checkNotNullFromProvides(tmp);
                            DoubleCheck.reentrantCheck(component.firebaseAnalytics, tmp);
                            component.firebaseAnalytics = tmp;
                        }
                    }
                }
                FirebaseAnalytics analytics = (FirebaseAnalytics) tmp;
                // The tracker and its parameter builder are new on each injection.
                CustomParamBuilder paramBuilder = new CustomParamBuilder();
                FirebaseEventTracker eventTracker = new FirebaseEventTracker(analytics, paramBuilder);
                // throw null raises NullPointerException when analyticsModule was null at the
                // start of this method.
                if (analyticsModule == null) {
                    throw null;
                }
                Intrinsics.checkNotNullParameter(eventTracker, "firebaseAnalyticFireEvent");
                Preconditions.checkNotNullFromProvides(eventTracker);
                activity.eventTracker = eventTracker;
                if (DaggerApplicationComponent.this.appModule == null) {
                    throw null;
                }
                // List order is the tab order: map, stats, speed, chart.
                SessionTab[] tabs = {SessionTab.MapTab.INSTANCE, SessionTab.StatsTab.INSTANCE,
                        SessionTab.SpeedTab.INSTANCE, SessionTab.ChartTab.INSTANCE};
                Intrinsics.checkNotNullParameter(tabs, "elements");
                // listOf over an array gives a fixed-size list view of the four tab objects.
                List startingTabs = CollectionsKt.listOf(tabs);
                Preconditions.checkNotNullFromProvides(startingTabs);
                activity.startingTabs = startingTabs;
            }

            /**
             * New builder on each call; its build() makes a FragmentComponentImpl for the given
             * fragment.
             */
            @Override
            public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
                return new FragmentComponentBuilder();
            }

            @Override
            public void injectFeedbackActivity(FeedbackActivity feedbackActivity) {
            }

            /**
             * Fragment component that takes the view model factory of the enclosing activity
             * component, so fragment view model lookups use the same class names and builder.
             */
            public final class FragmentComponentImpl extends MainFragmentComponent {
                public FragmentComponentImpl(Fragment fragment) {
                }

                @Override
                public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
                    // Delegates to the activity component, which builds a new factory on each
                    // call.
                    return FeedbackActivityComponentImpl.this.getHiltInternalFactoryFactory();
                }

                @Override
                public void injectProfileFragment(ProfileFragment fragment) {
                }
            }

            /**
             * Same shape as ActivityComponentBuilder: set the fragment, then call build().
             */
            public final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
                public Fragment fragment;

                public FragmentComponentBuilder() {
                }

                @Override
                public FragmentComponentBuilder fragment(Fragment fragment) {
                    this.fragment = fragment;
                    return this;
                }

                @Override
                public MainFragmentComponent build() {
                    return new FragmentComponentImpl(fragment);
                }
            }
        }

        /**
         * Hilt's ActivityComponentManager sets the activity and calls build() to get one component
         * per activity instance.
         */
        public final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
            public Activity activity;

            public ActivityComponentBuilder() {
            }

            @Override
            public ActivityComponentBuilder activity(Activity activity) {
                this.activity = activity;
                return this;
            }

            @Override
            public FeedbackActivityComponent build() {
                return new FeedbackActivityComponentImpl(activity);
            }
        }
    }

    /**
     * Holds no state; build() returns a new retained component each time.
     */
    public final class RetainedComponentBuilder implements ActivityRetainedComponentBuilder {
        public RetainedComponentBuilder() {
        }

        @Override
        public MainActivityComponent build() {
            return new MainActivityComponentImpl();
        }
    }

    /**
     * Only applicationContextModule has a setter method; the other five module fields stay null
     * until build() fills them.
     */
    public static final class ApplicationComponentBuilder {
        public EventNames analyticsModule;
        public ModelHolder appModule;
        public ApplicationContextModule applicationContextModule;
        public SharedPreferencesModule userModule;
        public DatabaseModule databaseModule;
        public FirebaseModule firebaseModule;

        public ApplicationComponentBuilder() {
        }

        public ApplicationComponentBuilder applicationContextModule(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = applicationContextModule;
            return this;
        }

        /**
         * Missing modules default to new instances; applicationContextModule has no default and is
         * passed to Preconditions.checkBuilderRequirement.
         */
        public ApplicationComponent build() {
            if (this.analyticsModule == null) {
                this.analyticsModule = new EventNames();
            }
            if (this.appModule == null) {
                this.appModule = new ModelHolder();
            }
            // Throws IllegalStateException if applicationContextModule() was never called, so no
            // default context module is ever made.
            Preconditions.checkBuilderRequirement(this.applicationContextModule, ApplicationContextModule.class);
            if (this.userModule == null) {
                this.userModule = new SharedPreferencesModule();
            }
            if (this.databaseModule == null) {
                this.databaseModule = new DatabaseModule();
            }
            if (this.firebaseModule == null) {
                this.firebaseModule = new FirebaseModule();
            }
            // Arguments follow the constructor's parameter order, not the order in which the
            // fields are declared.
            return new DaggerApplicationComponent(this.analyticsModule, this.appModule, this.applicationContextModule,
                    this.userModule, this.databaseModule, this.firebaseModule);
        }
    }
}
