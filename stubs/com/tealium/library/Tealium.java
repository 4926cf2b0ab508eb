// Stand-in for Tealium (analytics are not rebuilt here): named instances that send nothing anywhere.
package com.tealium.library;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class Tealium {

    private static final Map<String, Tealium> INSTANCES = new HashMap<>();

    private final Config config;

    private Tealium(Config config) {
        this.config = config;
    }

    public static synchronized Tealium createInstance(String name, Config config) {
        final Tealium instance = new Tealium(config);
        INSTANCES.put(name, instance);
        return instance;
    }

    /** Null when no instance of that name was created. */
    public static synchronized Tealium getInstance(String name) {
        return INSTANCES.get(name);
    }

    /**
     * Both track methods ignore their arguments and send nothing, while the Tealium library queues
     * the data and dispatches it to Tealium's servers.
     */
    public void trackEvent(String eventName, Map<String, ?> data) {
    }

    public void trackView(String viewName, Map<String, ?> data) {
    }

    public static class Config {
        final String account;
        final String profile;
        final String environment;

        private Config(String account, String profile, String environment) {
            this.account = account;
            this.profile = profile;
            this.environment = environment;
        }

        public static Config create(Application application, String account, String profile, String environment) {
            return new Config(account, profile, environment);
        }
    }
}
