/*
 * Holds app-wide constants: broadcast actions, dashboard preference keys, connection timing
 * thresholds in milliseconds, REST endpoints and request modes.
 */
package es.zenmefen.iPlaceCloud.util;

public class Constants {

    public static final int VALUE_CLOSED_BLIND = 100;

    /**
     * ForegroundService sends this action once per updated element, with the element id in the
     * "id" extra.
     */
    public static final String domoticUpdateBroadcast = "es.zenmefen.androidiplace.DOMOTIC_UPDATE";
    public static final String notificationUpdateBroadcast = "es.zenmefen.androidiplace.NOTIFICATION_UPDATE";
    public static final String fastestPingUpdated = "es.zenmefen.androidiplace.FASTEST_PING_UPDATED";


    public static final int notificationAlertRequestCode = 10001;

    public static final String lightsDashboardVisible = "lightsDashboardVisible";
    public static final String switchsDashboardVisible = "switchsDashboardVisible";
    public static final String blindsDashboardVisible = "blindsDashboardVisible";
    public static final String weatherDashboardVisible = "weatherDashboardVisible";
    public static final String climaDashboardVisible = "climaDashboardVisible";
    public static final String securityDashboardVisible = "securityDashboardVisible";
    public static final String statesDashboardVisible = "statesDashboardVisible";
    public static final String networkDashboardVisible = "networkDashboardVisible";
    public static final String erroneousDashboardVisible = "erroneousDashboardVisible";

    public static final String typesAreGroupedPreference = "typesAreGrouped";

    // Rest API constants
    public static final int GOOD_CONNECTION_MINIMUM_MS = 1;
    public static final int MEDIUM_CONNECTION_MINIMUM_MS = 1000;
    public static final int SLOW_CONNECTION_MINIMUM_MS = 2000;
    public static final String PREFIX_HTTPS = "https://";
    public static final String PREFIX_HTTP = "http://";
    public static final String SUFFIX_CLOUD = ".cloud.vendor.example";
    /**
     * Each endpoint can be replaced through a JVM system property of the given name; otherwise the
     * built-in default is used.
     */
    public static final String REST_URL_CLOUD = System.getProperty("iplace.cloud.url", "https://cloud.vendor.example/cloudapp/api/v1/");
    public static final String REST_URL_OPEN_WEATHER = System.getProperty("iplace.weather.url", "https://api.openweathermap.org/");
    public static final String OPEN_WEATHER_KEY = System.getProperty("iplace.weather.key", "");
    public static final String PREF_COOKIES = "PREF_COOKIES";
    /**
     * ForegroundService passes the same "normal" text as a literal, so changing MODE_NORMAL does
     * not change that request.
     */
    public static final String MODE_FORCE = "force";
    public static final String MODE_NORMAL = "normal";
    /**
     * 7 days × 24 h × 3600 s × 1000 ms = 604,800,000, which still fits in an int.
     */
    public static final int ONE_WEEK_IN_TIME_MILLIS = 604800000;

    public static final String FORCED_VERTICAL = "";
}
