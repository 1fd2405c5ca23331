/*
 * Robolectric tests of UrlRouter: routing a scheme url to a module, starting a page Activity,
 * redirecting, sending events, and reporting failures. RecordingApp and MarkingInterceptor are
 * module hooks. RecordingApp keeps the last call in static fields, so the tests read results
 * there, and shadowOf(app) supplies the Intents of started Activities. The statics persist across
 * tests, so a test that depends on a fresh value resets it first.
 */
package com.calverex.smart.framework.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.router.RouterInterceptor;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.RedirectService;
import com.calverex.smart.api.service.RouteEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * The router: a scheme url reaches the ModuleApp configured for its target (after the target's
 * interceptor), a page route starts its Activity, events reach the listening modules, and an
 * unknown target is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UrlRouterTest {

    /**
     * The router, not the test, calls this module, so the arguments of the last call are kept in
     * static fields for the assertions to read.
     */
    public static class RecordingApp extends ModuleApp {
        static String routedTarget;
        static Bundle routedBundle;
        static String event;
        static Bundle eventBundle;

        @Override
        public void route(Context context, String url, Bundle bundle, int requestCode) {
            routedTarget = url;
            routedBundle = bundle;
        }

        @Override
        public void invokeEvent(String eventName, Bundle bundle) {
            event = eventName;
            eventBundle = bundle;
        }
    }

    public static class MarkingInterceptor implements RouterInterceptor {
        @Override
        public UrlBuilder intercept(UrlBuilder urlBuilder) {
            // The flag is added to the builder's params, so it appears in the routed bundle only
            // if this interceptor ran before the module's route.
            urlBuilder.params.putBoolean("intercepted", true);
            return urlBuilder;
        }
    }

    /**
     * This Activity is empty; the tests only compare its class name with the component of the
     * started Intent.
     */
    public static class TargetActivity extends Activity {
    }

    @Test
    public void schemeUrlReachesModuleThroughInterceptor() {
        Application app = RuntimeEnvironment.getApplication();
        UrlRouter.execute(app, "thingSmart://framework_test_module?name=joe");
        assertEquals("framework_test_module", RecordingApp.routedTarget);
        assertEquals("joe", RecordingApp.routedBundle.getString("name"));
        assertTrue(RecordingApp.routedBundle.getBoolean("intercepted"));
    }

    @Test
    public void pageRouteStartsItsActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // resolvePage maps a target name to its Activity class without starting anything.
        assertEquals(TargetActivity.class, UrlRouter.resolvePage("framework_test_page"));
        UrlRouter.execute(app, "thingSmart://framework_test_page?id=7");
        // This pops the most recent Intent recorded by the shadow application.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TargetActivity.class.getName(), started.getComponent().getClassName());
        // The query value "7" is expected to arrive as a String extra, not an int.
        assertEquals("7", started.getStringExtra("id"));
    }

    @Test
    public void redirectContinuesWithTheReplacementBuilder() {
        Application app = RuntimeEnvironment.getApplication();
        RedirectService redirect = MicroServiceManager.getInstance().findServiceByInterface(RedirectService.class.getName());
        // This rewrites the target, turning "framework_test_old" into "framework_test_module", and
        // replaces name=joe with name=ann.
        redirect.registerUrlInterceptor((source, callback) -> callback.onContinue(
                new UrlBuilder(source.context, "thingSmart://" + source.target.replace("old", "module") + "?name=ann")));
        try {
            // Cleared so the next assertion cannot pass on a value left over by another test.
            RecordingApp.routedTarget = null;
            UrlRouter.execute(app, "thingSmart://framework_test_old?name=joe");
            assertEquals("framework_test_module", RecordingApp.routedTarget);
            assertEquals("ann", RecordingApp.routedBundle.getString("name"));

            redirect.registerUrlInterceptor((source, callback) -> callback.onContinue(
                    new UrlBuilder(source.context, "thingSmart://framework_test_page?id=8")));
            UrlRouter.routePage(new UrlBuilder(app, "thingSmart://framework_test_page?id=7"));
            // The builder passed to routePage carries id=7, but 8 is expected, so the Activity
            // must be started from the builder given to onContinue.
            assertEquals("8", shadowOf(app).getNextStartedActivity().getStringExtra("id"));
        } finally {
            // Unregistered in finally so later tests route without a redirect even if an assertion
            // fails.
            redirect.registerUrlInterceptor(null);
        }
    }

    @Test
    public void eventReachesListeningModule() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", true);
        UrlRouter.sendEvent("framework_test_event", bundle);
        assertEquals("framework_test_event", RecordingApp.event);
        assertTrue(RecordingApp.eventBundle.getBoolean("login"));
    }

    @Test
    public void unknownTargetAndForeignSchemeAreReported() {
        // Slot 0 holds the no-target error, and slot 1 holds any other error type.
        final int[] errors = new int[2];
        UrlRouter.registerRouteEventListener(new RouteEventListener() {
            @Override
            public void onFaild(int errorType, UrlBuilder urlBuilder) {
                errors[errorType == RouteEventListener.ERR_NO_TARGET_FOUND ? 0 : 1] = errorType;
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        UrlRouter.execute(app, "thingSmart://no_such_target");
        assertEquals(RouteEventListener.ERR_NO_TARGET_FOUND, errors[0]);
        // A url with a scheme other than thingSmart is expected to be reported as an invalid
        // parameter, not as a missing target.
        UrlRouter.execute(app, "otherapp://framework_test_module");
        assertEquals(RouteEventListener.ERR_INVALID_PARAM, errors[1]);
        // Neither failing url may start an Activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
