/*
 * Robolectric tests of MicroServiceManager lookup by interface name. EchoService is the lookup
 * key, and EchoServiceImpl's "echo:" prefix identifies the configured implementation. The tests
 * check that a lookup returns a shared instance unless a new one is requested, that an unknown
 * name yields null and notifies listeners, and that an instance registered through RedirectService
 * is returned only while redirect is enabled. The manager is a singleton, so redirect is switched
 * off again in finally.
 */
package com.calverex.smart.framework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.RedirectService;
import com.calverex.smart.api.service.ServiceEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The micro service registry: a service named in the module config (src/test/resources
 * META-INF/thing/module-config.json) is found by its interface name; one registered at run time
 * through the RedirectService wins while redirect is on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MicroServiceRegistryTest {

    /**
     * The lookup key is this abstract class's name, not the implementation's name.
     */
    public static abstract class EchoService extends MicroService {
        public abstract String echo(String text);
    }

    public static class EchoServiceImpl extends EchoService {
        @Override
        public String echo(String text) {
            // The "echo:" prefix distinguishes the configured implementation from the run-time
            // one, which answers with "own:".
            return "echo:" + text;
        }
    }

    @Test
    public void configuredServiceIsFoundAndShared() {
        MicroServiceManager manager = MicroServiceManager.getInstance();
        EchoService service = manager.findServiceByInterface(EchoService.class.getName());
        assertNotNull(service);
        assertEquals("echo:x", service.echo("x"));
        // A repeated plain lookup is expected to return the same instance.
        assertSame(service, manager.findServiceByInterface(EchoService.class.getName()));
        // Passing true as the second argument is expected to return a fresh instance instead of
        // the shared one.
        assertNotSame(service, manager.findServiceByInterface(EchoService.class.getName(), true));
    }

    @Test
    public void unknownServiceIsNullAndReported() {
        // The listener collects the name of each failed lookup.
        final List<String> failed = new ArrayList<>();
        MicroServiceManager manager = MicroServiceManager.getInstance();
        manager.registerServiceEventListener(new ServiceEventListener() {
            @Override
            public void onFaild(String name) {
                failed.add(name);
            }
        });
        assertNull(manager.findServiceByInterface("com.example.NoSuchService"));
        assertTrue(failed.contains("com.example.NoSuchService"));
    }

    @Test
    public void serviceRegisteredAtRunTimeWinsWhileRedirectIsOn() {
        MicroServiceManager manager = MicroServiceManager.getInstance();
        EchoService own = new EchoService() {
            @Override
            public String echo(String text) {
                return "own:" + text;
            }
        };
        RedirectService redirect = manager.findServiceByInterface(RedirectService.class.getName());
        // The instance is registered before redirect is switched on; registering alone is not
        // tested to take effect.
        redirect.registerService(EchoService.class.getName(), own);
        try {
            manager.setEnableRedirect(true);
            EchoService found = manager.findServiceByInterface(EchoService.class.getName());
            assertEquals("own:y", found.echo("y"));
            manager.setEnableRedirect(false);
            // Once redirect is off, the same name resolves to the configured implementation again.
            // The explicit type argument is needed because there is no assignment to infer
            // EchoService from.
            assertEquals("echo:y", manager.<EchoService>findServiceByInterface(EchoService.class.getName()).echo("y"));
        } finally {
            manager.setEnableRedirect(false);
        }
    }
}
