package app.injection;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import app.analytics.di.AnalyticsModule;
import app.analytics.firebase.FirebaseEventTracker;
import app.analytics.param.CustomParamBuilder;
import app.injection.module.AppModule;
import app.myride.ui.ProfileFragment;
import app.session.model.SessionTab;
import app.repository.UserInfoRepository;
import app.scheduler.SchedulerProvider;
import app.session.data.RecordedSessionRepository;
import app.session.data.SharePreferenceUserInfoRepository;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tordator.tracker.FeedbackActivity;
import com.tordator.tracker.MainActivity;
import com.tordator.tracker.MyApp;
import com.tordator.tracker.viewmodels.FeedbackActivityViewModel;
import com.tordator.tracker.viewmodels.ProfileFragmentViewModel;

import app.auth.FirebaseAuthObservable;
import app.firestore.FeedbackSubmitter;
import app.ride.repository.FeedbackUploader;

import database.db.AppDataBase;

import di.DatabaseModule;
import di.FirebaseModule;
import di.UserModule;

import i.o.h0;

import logging.ErrorLogger;

import prefs.UserInfoCleaner;
import prefs.UserInfoReader;
import prefs.UserInfoWriter;

import s.o.b.j_2;

import java.util.List;
import java.util.Map;

public final class DaggerApplicationComponent extends ApplicationComponent {
    /**
     * Each lazy field starts as a k.b.c instance and is replaced once, on first request, by the
     * real object; volatile lets other threads see the replacement.
     */
    public volatile Object firebaseAnalytics = new k.b.c();
    public volatile Object firestore = new k.b.c();
    public volatile Object appDatabase = new k.b.c();
    public volatile Object firebaseAuth = new k.b.c();
    public volatile Object firebaseCrashlytics = new k.b.c();
    public final AnalyticsModule analyticsModule;
    public final AppModule appModule;
    public final k.a.a.c.e.a applicationContextModule;
    public final FirebaseModule firebaseModule;
    public final DatabaseModule databaseModule;
    public final UserModule userModule;

    public DaggerApplicationComponent(AnalyticsModule analyticsModule, AppModule appModule, k.a.a.c.e.a applicationContextModule,
                                      UserModule userModule, DatabaseModule databaseModule, FirebaseModule firebaseModule) {
        this.analyticsModule = analyticsModule;
        this.appModule = appModule;
        this.applicationContextModule = applicationContextModule;
        this.firebaseModule = firebaseModule;
        this.databaseModule = databaseModule;
        this.userModule = userModule;
    }

    /**
     * Builds a new repository on every call; nothing here is cached.
     */
    public static UserInfoRepository provideUserInfoRepository(DaggerApplicationComponent component) {
        UserModule userModule = component.userModule;
        SharePreferenceUserInfoRepository repository = new SharePreferenceUserInfoRepository(
                j.e.a.b.d.m.q_2.B1(component.appModule, k.a.a.c.a.q(component.applicationContextModule)),
                new UserInfoReader(), new UserInfoWriter(), new UserInfoCleaner());
        // throw null raises NullPointerException; the check runs only after the repository is
        // already built.
        if (userModule == null) {
            throw null;
        }
        j_2.e(repository, "sharePreferenceUserInfoRepository");
        k.a.a.c.a.h(repository);
        return repository;
    }

    /**
     * The Crashlytics instance is cached in the component, but every call wraps it in a new
     * ErrorLogger.
     */
    public static ErrorLogger provideCrashlyticsHandler(DaggerApplicationComponent component) {
        Object tmp = component.firebaseCrashlytics;
        if (tmp instanceof k.b.c) {
            // Locks on the placeholder itself and re-reads the field, because another thread may
            // already have replaced it; without this recheck two instances could be stored.
            synchronized (tmp) {
                tmp = component.firebaseCrashlytics;
                if (tmp instanceof k.b.c) {
                    if (component.firebaseModule == null) {
                        throw null;
                    }
                    tmp = FirebaseCrashlytics.getInstance();
                    j_2.d(tmp, "getInstance()");
                    k.a.a.c.a.h(tmp);
                    k.b.a.b(component.firebaseCrashlytics, tmp);
                    // Written last, so a reader that sees a non-placeholder value gets the
                    // finished instance.
                    component.firebaseCrashlytics = tmp;
                }
            }
        }
        FirebaseCrashlytics crashlytics = (FirebaseCrashlytics) tmp;
        return new ErrorLogger(crashlytics);
    }

    public static ApplicationComponentBuilder builder() {
        return new ApplicationComponentBuilder();
    }

    @Override
    public k.a.a.c.b.b b() {
        return new RetainedComponentBuilder();
    }

    /**
     * The database is created once and cached; each call still returns a new repository around it.
     */
    public final RecordedSessionRepository provideTotalSessionRepository() {
        Object tmp = this.appDatabase;
        if (tmp instanceof k.b.c) {
            synchronized (tmp) {
                tmp = this.appDatabase;
                if (tmp instanceof k.b.c) {
                    // The database needs the Application taken from the context module.
                    tmp = k.a.a.c.a.r(this.databaseModule, k.a.a.c.a.q(this.applicationContextModule));
                    k.b.a.b(this.appDatabase, tmp);
                    this.appDatabase = tmp;
                }
            }
        }
        return new RecordedSessionRepository((AppDataBase) tmp);
    }

    /**
     * Empty: injecting the application sets nothing.
     */
    @Override
    public void injectApp(MyApp app) {
    }

    public final class MainActivityComponentImpl extends MainActivityComponent {
        public volatile Object retainedLifecycle = new k.b.c();

        public MainActivityComponentImpl() {
        }

        @Override
        public k.a.a.c.b.a a() {
            return new ActivityComponentBuilder();
        }

        /**
         * Lazily creates one retained lifecycle object per MainActivityComponentImpl, using the
         * same double-checked pattern as the application fields.
         */
        @Override
        public k.a.a.a b() {
            Object tmp = this.retainedLifecycle;
            if (tmp instanceof k.b.c) {
                synchronized (tmp) {
                    tmp = this.retainedLifecycle;
                    if (tmp instanceof k.b.c) {
                        tmp = new k.a.a.c.d.c.d_2();
                        k.b.a.b(this.retainedLifecycle, tmp);
                        this.retainedLifecycle = tmp;
                    }
                }
            }
            return (k.a.a.a) tmp;
        }

        public final class FeedbackViewModelComponentImpl extends FeedbackViewModelComponent {
            /**
             * Providers are created on the first call to a() and reused afterwards.
             */
            public volatile r.a.a<FeedbackActivityViewModel> feedbackActivityViewModel;
            public volatile r.a.a<ProfileFragmentViewModel> profileFragmentViewModel;

            /**
             * The handle argument is ignored.
             */
            public FeedbackViewModelComponentImpl(i.o.f0 handle) {
            }

            /**
             * Returns a two-entry map keyed by fully qualified view model class names; the keys
             * must match those listed in FeedbackActivityComponentImpl.a().
             */
            @Override
            public Map<String, r.a.a<h0>> a() {
                r.a.a feedbackProvider = this.feedbackActivityViewModel;
                if (feedbackProvider == null) {
                    feedbackProvider = new SwitchingProvider<>(0);
                    this.feedbackActivityViewModel = feedbackProvider;
                }
                r.a.a profileProvider = this.profileFragmentViewModel;
                if (profileProvider == null) {
                    profileProvider = new SwitchingProvider<>(1);
                    this.profileFragmentViewModel = profileProvider;
                }
                j.e.a.b.d.m.q_2.A("com.tordator.tracker.viewmodels.FeedbackActivityViewModel", feedbackProvider);
                j.e.a.b.d.m.q_2.A("com.tordator.tracker.viewmodels.ProfileFragmentViewModel", profileProvider);
                // The 2 is the entry count; the array alternates key and provider.
                return j.e.b.b.k_2.c(2,
                        new Object[]{"com.tordator.tracker.viewmodels.FeedbackActivityViewModel", feedbackProvider,
                                "com.tordator.tracker.viewmodels.ProfileFragmentViewModel", profileProvider});
            }

            /**
             * id 0 builds FeedbackActivityViewModel, id 1 builds ProfileFragmentViewModel, any
             * other id throws AssertionError; every get() returns a new view model.
             */
            public final class SwitchingProvider<T> implements r.a.a<T> {
                public final int id;

                public SwitchingProvider(int id2) {
                    this.id = id2;
                }

                @Override
                public T get() {
                    int id = this.id;
                    if (id != 0) {
                        if (id != 1) {
                            throw new AssertionError(this.id);
                        }
                        // Profile view model: new repository, new scheduler and new logger each
                        // time.
                        DaggerApplicationComponent component = DaggerApplicationComponent.this;
                        UserInfoRepository userInfoRepository = provideUserInfoRepository(component);
                        SchedulerProvider schedulerProvider = new SchedulerProvider();
                        ErrorLogger errorLogger = provideCrashlyticsHandler(component);
                        return (T) new ProfileFragmentViewModel(userInfoRepository, schedulerProvider, errorLogger);
                    }
                    DaggerApplicationComponent component = DaggerApplicationComponent.this;
                    // Firestore is cached in the application component with the double-checked
                    // pattern.
                    Object firestore = component.firestore;
                    if (firestore instanceof k.b.c) {
                        synchronized (firestore) {
                            firestore = component.firestore;
                            if (firestore instanceof k.b.c) {
                                firestore = k.a.a.c.a.s(component.firebaseModule);
                                k.b.a.b(component.firestore, firestore);
                                component.firestore = firestore;
                            }
                        }
                    }
                    j.e.c.m.l_2 firestoreInstance = (j.e.c.m.l_2) firestore;
                    FeedbackSubmitter feedbackSubmitter = new FeedbackSubmitter(firestoreInstance);
                    FeedbackUploader feedbackUploader = new FeedbackUploader(feedbackSubmitter);
                    AppModule appModule = component.appModule;
                    // Each call returns a separate session repository, though both share the one
                    // cached database.
                    RecordedSessionRepository sessionRepository = component.provideTotalSessionRepository();
                    // The appModule null check runs after the repository is obtained, so a null
                    // module still opens the database first.
                    if (appModule == null) {
                        throw null;
                    }
                    j_2.e(sessionRepository, "totalSessionDistanceRepository");
                    k.a.a.c.a.h(sessionRepository);
                    AppModule secondAppModule = component.appModule;
                    RecordedSessionRepository secondSessionRepository = component.provideTotalSessionRepository();
                    if (secondAppModule == null) {
                        throw null;
                    }
                    j_2.e(secondSessionRepository, "totalSessionDistanceRepository");
                    k.a.a.c.a.h(secondSessionRepository);
                    UserInfoRepository userInfoRepository = provideUserInfoRepository(component);
                    UserModule userModule = component.userModule;
                    // FirebaseAuth is cached in the application component like the other Firebase
                    // instances.
                    Object auth = component.firebaseAuth;
                    if (auth instanceof k.b.c) {
                        synchronized (auth) {
                            auth = component.firebaseAuth;
                            if (auth instanceof k.b.c) {
                                if (component.firebaseModule == null) {
                                    throw null;
                                }
                                auth = FirebaseAuth.getInstance();
                                j_2.d(auth, "getInstance()");
                                k.a.a.c.a.h(auth);
                                k.b.a.b(component.firebaseAuth, auth);
                                component.firebaseAuth = auth;
                            }
                        }
                    }
                    FirebaseAuth firebaseAuthInstance = (FirebaseAuth) auth;
                    FirebaseAuthObservable authObservable = new FirebaseAuthObservable(firebaseAuthInstance);
                    if (userModule == null) {
                        throw null;
                    }
                    j_2.e(authObservable, "observeAnonymousUser");
                    k.a.a.c.a.h(authObservable);
                    SchedulerProvider schedulerProvider = new SchedulerProvider();
                    ErrorLogger errorLogger = provideCrashlyticsHandler(component);
                    // The argument order must match the FeedbackActivityViewModel constructor;
                    // both session repositories have the same type, so a swap would still compile.
                    return (T) new FeedbackActivityViewModel(feedbackUploader, sessionRepository, secondSessionRepository,
                            userInfoRepository, authObservable, schedulerProvider, errorLogger);
                }
            }
        }

        public final class ViewModelComponentBuilder implements k.a.a.c.b.d_2 {
            public i.o.f0 handle;

            public ViewModelComponentBuilder() {
            }
        }

        public final class FeedbackActivityComponentImpl extends FeedbackActivityComponent {
            public FeedbackActivityComponentImpl(Activity activity) {
            }

            /**
             * Each call builds a new factory holding the Application, the view model key set and a
             * fresh builder.
             */
            @Override
            public k.a.a.c.c.c a() {
                Application application = k.a.a.c.a.q(DaggerApplicationComponent.this.applicationContextModule);
                k.a.a.c.a.h("com.tordator.tracker.viewmodels.FeedbackActivityViewModel");
                k.a.a.c.a.h("com.tordator.tracker.viewmodels.ProfileFragmentViewModel");
                // These keys must equal the map keys in FeedbackViewModelComponentImpl.a().
                j.e.b.b.f_2 viewModelKeys = j.e.b.b.f_2.y("com.tordator.tracker.viewmodels.FeedbackActivityViewModel",
                        "com.tordator.tracker.viewmodels.ProfileFragmentViewModel");
                ViewModelComponentBuilder viewModelComponentBuilder = new ViewModelComponentBuilder();
                return new k.a.a.c.c.c(application, viewModelKeys, viewModelComponentBuilder);
            }

            /**
             * Sets eventTracker and startingTabs on the activity; any other members stay
             * untouched.
             */
            @Override
            public void injectMainActivity(MainActivity activity) {
                DaggerApplicationComponent component = DaggerApplicationComponent.this;
                AnalyticsModule analyticsModule = component.analyticsModule;
                // FirebaseAnalytics is created once and cached; a new FirebaseEventTracker is
                // built on every injection.
                Object tmp = component.firebaseAnalytics;
                if (tmp instanceof k.b.c) {
                    synchronized (tmp) {
                        tmp = component.firebaseAnalytics;
                        if (tmp instanceof k.b.c) {
                            if (component.analyticsModule == null) {
                                throw null;
                            }
                            tmp = j.e.c.g.b.a.a(j.e.c.s.a.a);
                            k.a.a.c.a.h(tmp);
                            k.b.a.b(component.firebaseAnalytics, tmp);
                            component.firebaseAnalytics = tmp;
                        }
                    }
                }
                FirebaseAnalytics analytics = (FirebaseAnalytics) tmp;
                CustomParamBuilder paramBuilder = new CustomParamBuilder();
                FirebaseEventTracker eventTracker = new FirebaseEventTracker(analytics, paramBuilder);
                if (analyticsModule == null) {
                    throw null;
                }
                j_2.e(eventTracker, "firebaseAnalyticFireEvent");
                k.a.a.c.a.h(eventTracker);
                activity.eventTracker = eventTracker;
                if (DaggerApplicationComponent.this.appModule == null) {
                    throw null;
                }
                // This order becomes the order of startingTabs: map, stats, speed, chart.
                SessionTab[] tabs = {SessionTab.MapTab.INSTANCE, SessionTab.StatsTab.INSTANCE,
                        SessionTab.SpeedTab.INSTANCE, SessionTab.ChartTab.INSTANCE};
                j_2.e(tabs, "elements");
                List startingTabs = q.c.x.h.a.b(tabs);
                k.a.a.c.a.h(startingTabs);
                activity.startingTabs = startingTabs;
            }

            @Override
            public k.a.a.c.b.c d() {
                return new FragmentComponentBuilder();
            }

            @Override
            public void injectFeedbackActivity(FeedbackActivity feedbackActivity) {
            }

            public final class FragmentComponentImpl extends MainFragmentComponent {
                public FragmentComponentImpl(Fragment fragment) {
                }

                @Override
                public k.a.a.c.c.c a() {
                    // Fragments get the same view model keys as their activity.
                    return FeedbackActivityComponentImpl.this.a();
                }

                /**
                 * Empty: the profile fragment receives nothing from injection.
                 */
                @Override
                public void injectProfileFragment(ProfileFragment fragment) {
                }
            }

            public final class FragmentComponentBuilder implements k.a.a.c.b.c {
                public Fragment fragment;

                public FragmentComponentBuilder() {
                }
            }
        }

        public final class ActivityComponentBuilder implements k.a.a.c.b.a {
            public Activity activity;

            public ActivityComponentBuilder() {
            }
        }
    }

    public final class RetainedComponentBuilder implements k.a.a.c.b.b {
        public RetainedComponentBuilder() {
        }
    }

    public static final class ApplicationComponentBuilder {
        public AnalyticsModule analyticsModule;
        public AppModule appModule;
        public k.a.a.c.e.a applicationContextModule;
        public UserModule userModule;
        public DatabaseModule databaseModule;
        public FirebaseModule firebaseModule;

        public ApplicationComponentBuilder() {
        }

        /**
         * The only setter; every other module falls back to a default in build().
         */
        public ApplicationComponentBuilder applicationContextModule(k.a.a.c.e.a applicationContextModule2) {
            this.applicationContextModule = applicationContextModule2;
            return this;
        }

        /**
         * Missing modules default to new instances; applicationContextModule has no default and is
         * passed to k.a.a.c.a.e.
         */
        public ApplicationComponent build() {
            if (this.analyticsModule == null) {
                this.analyticsModule = new AnalyticsModule();
            }
            if (this.appModule == null) {
                this.appModule = new AppModule();
            }
            k.a.a.c.a.e(this.applicationContextModule, k.a.a.c.e.a.class);
            if (this.userModule == null) {
                this.userModule = new UserModule();
            }
            if (this.databaseModule == null) {
                this.databaseModule = new DatabaseModule();
            }
            if (this.firebaseModule == null) {
                this.firebaseModule = new FirebaseModule();
            }
            return new DaggerApplicationComponent(this.analyticsModule, this.appModule, this.applicationContextModule,
                    this.userModule, this.databaseModule, this.firebaseModule);
        }
    }
}
