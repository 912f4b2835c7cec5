/*
 * Starts the network stand-in once per (Robolectric sandbox) class loader on a random port and points
 * the JVM at it: https.proxyHost/https.proxyPort, the trust store, and Retrofit's main-looper callbacks.
 */
package standin;

import java.lang.reflect.Method;

public final class StandInSupport {
    private static StandIn instance;

    public static synchronized StandIn get() throws Exception {
        if (instance == null) {
            if (Boolean.getBoolean("standin.retrofitMainThread")) retrofitCallbacksOnMainLooper();
            if (System.getProperty("javax.net.ssl.trustStore") == null) {
                System.setProperty("javax.net.ssl.trustStore", System.getProperty("standin.truststore", "target/standin/truststore.p12"));
                System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            }
            instance = new StandIn(System.getProperty("standin.keystore", "target/standin/standin.p12"));
        }
        // Read per connection by OkHttp and HttpURLConnection; set again in case another sandbox moved it.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(instance.proxyPort()));
        instance.setOffline(false);
        return instance;
    }

    /**
     * Retrofit 2.9 posts callbacks to the main Looper only when java.vm.name is "Dalvik"; elsewhere they
     * run on OkHttp's thread. Initialise retrofit2.Platform in this class loader with that name set for
     * the moment; it must happen before anything in the sandbox builds a Retrofit.
     */
    private static void retrofitCallbacksOnMainLooper() throws Exception {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Method get = Class.forName("retrofit2.Platform", true, StandInSupport.class.getClassLoader()).getDeclaredMethod("get");
            get.setAccessible(true);
            if (!get.invoke(null).getClass().getSimpleName().equals("Android"))
                throw new IllegalStateException("Retrofit was used in this sandbox before StandInSupport.get()");
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private StandInSupport() {}
}
