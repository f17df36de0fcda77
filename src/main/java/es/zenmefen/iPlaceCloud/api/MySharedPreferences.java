/*
 * Keeps the app's persistent settings in the default SharedPreferences file, using static getters,
 * savers, removers and emptiness checks, one group per key. Two login sessions are stored here: a
 * cloud account and an iPlace server session. Each session pairs a token with the time it was
 * saved, so needRenewToken can expire it after seven days, and bulk removers clear either session
 * or both. The remaining keys hold UI state such as sort order, grouping, the last section and
 * fragment, and selected gadget ids. Nothing is cached in memory: every call reads or writes the
 * preferences directly, and getIdLastSectionSelected also queries the local database for a
 * fallback.
 */
package es.zenmefen.iPlaceCloud.api;

import android.preference.PreferenceManager;
import android.util.Log;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.controller.IplaceApplication;
import es.zenmefen.iPlaceCloud.db.Section.Section;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import java.util.HashSet;

/**
 * Every member is static, so all callers share the same stored values and no instance is ever
 * needed.
 */
public class MySharedPreferences {
    private static final String TAG = MySharedPreferences.class.getSimpleName();

    /**
     * Only needRenewToken reads these values. Any argument other than 0 falls into its iPlace
     * branch, so 5 behaves like TOKEN_TYPE_IPLACE.
     */
    public static final int TOKEN_TYPE_CLOUD = 0;
    public static final int TOKEN_TYPE_IPLACE = 1;

    /**
     * These codes are stored by saveSectionsSortedBy and returned by getSectionsSortedBy, which
     * defaults to 3 (hierarchy) when nothing has been saved.
     */
    public static final int SECTION_SORTED_BY_NAME = 1;
    public static final int SECTION_SORTED_BY_NUMERIC = 2;
    public static final int SECTION_SORTED_BY_HIERARCHY = 3;

    /**
     * The key strings are the persisted identity of each value. Renaming one makes earlier saved
     * data unreachable, and readers fall back to their defaults.
     */
    private static final String CLOUD_TOKEN = "cloudToken";
    private static final String CLOUD_USERNAME = "cloudUsername";
    private static final String CLOUD_PASSWORD = "cloudPassword";
    private static final String CLOUD_VERTICAL = "cloudVertical";
    private static final String CLOUD_VERTICAL_CHANGED = "cloudVerticalChanged";
    private static final String IPLACE_USERNAME = "iplaceUsername";
    private static final String CLOUD_DATE_LOGGED = "cloudDateLogged";
    private static final String IPLACE_DATE_LOGGED = "iplaceDateLogged";
    private static final String IPLACE_PASSWORD = "iplacePassword";
    private static final String FASTEST_LOGGED_SERVER_URL = "loggedServerURL";
    private static final String LOGGED_SERVER_UUID = "loggedServerUUID";
    private static final String IPLACE_JWT = "iplaceToken";
    private static final String LAST_MS_FASTEST_SERVER_URL = "lastMillisecondsFastestServerURL";
    private static final String CHECKSUM_CLOUD_IPLACES = "checksumCloudIplaces";

    private static final String SECTIONS_SORTED_BY = "sortedBy";
    private static final String GADGETS_GROUPED_BY = "gadgetsGroupedBy";
    private static final String ID_LAST_SECTION_SELECTED = "idLastSectionSelected";
    private static final String LAST_FRAGMENT_SELECTED = "lastFragmentSelected";
    private static final String TIME_VERSION_CHECKER = "timeVersionChecker";
    private static final String LAST_ID_FRAGMENT_SELECTED = "lastIdFragmentSelected";
    private static final String LAST_DATA_REFRESHED = "lastDataRefreshed";
    private static final String CREATE_DEMO = "createDemo";
    private static final String LAST_ID_GADGET_CONFIRM = "lastIdGadgetConfirm";
    private static final String LAST_ID_GADGET_CLIMA_WIDGET_SELECTED = "lastIdGadgetClimaWidgetSelected";
    private static final String LAST_ID_BLIND_SELECTED = "lastIdBlindSelected";
    private static final String DEVICE_TOKEN = "deviceToken";

    private static final String IPLACE_USER_ID = "iplaceUserId";
    private static final String IPLACE_FAVORITES = "iplaceFavorites";

    /**
     * Equals 24 × 60 × 60 × 1000 = 86,400,000 ms. It sets the seven-day token lifetime and the
     * one-day version-check interval.
     */
    private static final Long TIME_MILLIS_1_DAY = 86400000L;

    /**
     * The application instance is resolved once, when the class first loads, and reused by most
     * accessors. Some accessors call IplaceApplication.getInstance() directly instead, and both
     * paths reach the same default preferences file.
     */
    private static IplaceApplication context = IplaceApplication.getInstance();

    /**
     * CLOUD TOKENS
     **/
    public static String getCloudToken() {
        // An unset token reads as an empty string, never null, which is what isCloudTokenEmpty and
        // isCloudLogged rely on.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CLOUD_TOKEN, "");
    }

    /**
     * The token is private, so outside code can only store it through saveCloudTokenAndDate, which
     * keeps the login timestamp in step with the token.
     */
    private static void saveCloudToken(String token) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(CLOUD_TOKEN, token).apply();
    }

    private static void removeCloudToken() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(CLOUD_TOKEN).apply();
    }

    /**
     * The token is written before the timestamp. Both use apply(), so both are visible to later
     * reads in this process immediately.
     */
    public static void saveCloudTokenAndDate(String token) {
        saveCloudToken(token);
        saveCloudDateLogged();
    }

    /**
     * Clears the token and its timestamp together. Afterwards isCloudDateLoggedEmpty is true, and
     * needRenewToken(TOKEN_TYPE_CLOUD) reports true.
     */
    public static void removeCloudTokenAndDate() {
        removeCloudToken();
        removeCloudDateLogged();
    }

    public static Boolean isCloudTokenEmpty() {
        return getCloudToken().isEmpty();
    }

    /**
     * Stores the wall-clock time of the call in milliseconds since the epoch.
     */
    private static void saveCloudDateLogged() {
        PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).edit().putLong(CLOUD_DATE_LOGGED, System.currentTimeMillis()).apply();
    }

    public static long getCloudDateLogged() {
        // Returns 0 when the timestamp was never saved or has been removed. 0 is the value
        // isCloudDateLoggedEmpty treats as empty.
        return PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).getLong(CLOUD_DATE_LOGGED, 0);
    }

    private static void removeCloudDateLogged() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(CLOUD_DATE_LOGGED).apply();
    }

    public static Boolean isCloudDateLoggedEmpty() {
        return getCloudDateLogged() == 0;
    }

    // tokenType: TOKEN_TYPE_CLOUD = 0, TOKEN_TYPE_IPLACE = 1
    public static Boolean needRenewToken(int tokenType) {
        // Returns true once seven days have passed since the matching login timestamp. A timestamp
        // that was never saved reads as 0, and 0 + 604,800,000 is far below any current time, so a
        // missing timestamp always asks for renewal.
        Long time = System.currentTimeMillis();
        if (tokenType == TOKEN_TYPE_CLOUD) {
            // Example: a token saved at 1,000,000,000,000 expires at 1,000,604,800,000. Any later
            // current time makes the comparison true.
            Long tokenTime = getCloudDateLogged() + TIME_MILLIS_1_DAY * 7;
            return tokenTime < time;
        } else {
            // The same seven-day rule is applied to the iPlace login time saved by
            // saveIplaceTokenAndDate or saveIplaceDateLogged.
            Long tokenTime = getIplaceDateLogged() + TIME_MILLIS_1_DAY * 7;
            return tokenTime < time;
        }
    }

    /**
     * IPLACE CLOUD USER DATA
     **/
    public static String getCloudUsername() {
        // Unset values read as an empty string, which keeps isCloudUsernameEmpty null-free.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CLOUD_USERNAME, "");
    }

    public static void saveCloudUsername(String cloudUsername) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(CLOUD_USERNAME, cloudUsername).apply();
    }

    public static void removeCloudUsername() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(CLOUD_USERNAME).apply();
    }

    public static Boolean isCloudUsernameEmpty() {
        return MySharedPreferences.getCloudUsername().isEmpty();
    }

    public static String getCloudPassword() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CLOUD_PASSWORD, "");
    }

    public static void saveCloudPassword(String cloudPassword) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(CLOUD_PASSWORD, cloudPassword).apply();
    }

    public static void removeCloudPassword() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(CLOUD_PASSWORD).apply();
    }

    public static Boolean isCloudPasswordEmpty() {
        return MySharedPreferences.getCloudPassword().isEmpty();
    }

    public static String getCloudVertical() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CLOUD_VERTICAL, "");
    }

    /**
     * Sets the changed flag only when the new value contains one of six listed substrings and
     * differs from the stored value. Any other value, or an unchanged one, resets the flag to
     * false. A null argument throws at the first contains call.
     */
    public static void saveCloudVertical(String cloudVertical) {
        if (cloudVertical.contains("nacexa") || cloudVertical.contains("petit") || cloudVertical.contains("grupoon") || cloudVertical.contains("respira") || cloudVertical.contains("freeenergia") || cloudVertical.contains("kontrolwat")) {
            // The old value must be read before the write on the last line. If the write came
            // first, this comparison would always see equal values and the flag would never become
            // true.
            if (!getCloudVertical().equals(cloudVertical)) {
                saveCloudVerticalChanged(true);
            } else {
                saveCloudVerticalChanged(false);
            }
        } else {
            saveCloudVerticalChanged(false);
        }
        // The new value is stored only after the flag has been decided.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(CLOUD_VERTICAL, cloudVertical).apply();
    }

    public static void removeCloudVertical() {
        // Flags a change when the value being removed contains one of the same six substrings, and
        // clears the flag otherwise. This runs before the removal, so the current value can still
        // be inspected.
        if (getCloudVertical().contains("nacexa") || getCloudVertical().contains("petit") || getCloudVertical().contains("grupoon") || getCloudVertical().contains("respira") || getCloudVertical().contains("freeenergia") || getCloudVertical().contains("kontrolwat")) {
            saveCloudVerticalChanged(true);
        } else {
            saveCloudVerticalChanged(false);
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(CLOUD_VERTICAL).apply();
    }

    public static Boolean isCloudVerticalEmpty() {
        return MySharedPreferences.getCloudVertical().isEmpty();
    }

    public static void saveCloudVerticalChanged(Boolean verticalChanged) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(CLOUD_VERTICAL_CHANGED, verticalChanged).apply();
    }

    /**
     * Reads false until saveCloudVertical or removeCloudVertical has set the flag.
     */
    public static Boolean isCloudVerticalChanged() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(CLOUD_VERTICAL_CHANGED, false);
    }

    /**
     * SERVER WITH LOGIN
     **/
    public static String getLoggedServerUUID() {
        // Empty when no server is selected. checkCommonLoginValues treats that as not logged in,
        // and getIdLastSectionSelected passes it to the root-section query as is.
        return PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).getString(LOGGED_SERVER_UUID, "");
    }

    public static void saveLoggedServerUUID(String serverUUID) {
        PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).edit().putString(LOGGED_SERVER_UUID, serverUUID).apply();
    }

    public static void removeLoggedServerUUID() {
        PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).edit().remove(LOGGED_SERVER_UUID).apply();
    }

    public static Boolean isLoggedServerUUIDEmpty() {
        return getLoggedServerUUID().isEmpty();
    }

    /**
     * SERVER WITH LOGIN
     **/
    public static String getLoggedFastestServerURL() {
        // With nothing saved, this returns a fixed local https URL instead of an empty string.
        // That default passes the scheme check below but not the host check, so
        // isFastestServerURLConnectedToCloud is false.
        return PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).getString(FASTEST_LOGGED_SERVER_URL, "https://127.0.0.1");
    }

    public static void saveLoggedFastestServerURL(String fastestServerURL) {
        PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).edit().putString(FASTEST_LOGGED_SERVER_URL, fastestServerURL).apply();
    }

    public static void removeLoggedFastestServerURL() {
        PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).edit().remove(FASTEST_LOGGED_SERVER_URL).apply();
    }

    public static boolean isFastestServerURLConnectedToCloud() {
        // Both substrings must appear. A plain-http URL on the cloud host therefore counts as not
        // connected to the cloud.
        return ((getLoggedFastestServerURL().contains("https://")) && (getLoggedFastestServerURL().contains(".cloud.vendor.example")));
    }

    /**
     * SERVER USER SESSION
     **/
    public static String getIplaceJWT() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(IPLACE_JWT, "");
    }

    /**
     * The JWT is private, so outside code stores it only through saveIplaceTokenAndDate, which
     * also stamps the login time.
     */
    private static void saveIplaceJWT(String iplaceJWT) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(IPLACE_JWT, iplaceJWT).apply();
    }

    public static void removeIplaceJWT() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(IPLACE_JWT).apply();
    }

    public static Boolean isIplaceJWTEmpty() {
        return MySharedPreferences.getIplaceJWT().isEmpty();
    }

    /**
     * Stores a caller-supplied long under its own key. Reads return 0 when nothing was saved or
     * after removal.
     */
    public static void saveMillisecondsFastestServerURL(long milliseconds) {
        PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).edit().putLong(LAST_MS_FASTEST_SERVER_URL, milliseconds).apply();
    }

    public static long getMillisecondsFastestServerURL() {
        return PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).getLong(LAST_MS_FASTEST_SERVER_URL, 0);
    }

    public static void removeMillisecondsFastestServerURL() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(LAST_MS_FASTEST_SERVER_URL).apply();
    }

    /**
     * Unlike its cloud counterpart, this method is public, so the iPlace login time can be
     * refreshed without storing a new token. That resets the seven-day window in needRenewToken.
     */
    public static void saveIplaceDateLogged() {
        PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).edit().putLong(IPLACE_DATE_LOGGED, System.currentTimeMillis()).apply();
    }

    public static long getIplaceDateLogged() {
        return PreferenceManager.getDefaultSharedPreferences(IplaceApplication.getInstance()).getLong(IPLACE_DATE_LOGGED, 0);
    }

    public static void removeIplaceDateLogged() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(IPLACE_DATE_LOGGED).apply();
    }

    public static Boolean isIplaceDateLoggedEmpty() {
        return getIplaceDateLogged() == 0;
    }

    /**
     * The token is stored first and then the current time.
     */
    public static void saveIplaceTokenAndDate(String iplaceToken) {
        saveIplaceJWT(iplaceToken);
        saveIplaceDateLogged();
    }

    public static void removeIplaceTokenAndDate() {
        removeIplaceJWT();
        removeIplaceDateLogged();
    }

    public static String getIplaceUsername() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(IPLACE_USERNAME, "");
    }

    public static void saveIplaceUsername(String iplaceUsername) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(IPLACE_USERNAME, iplaceUsername).apply();
    }

    public static void removeIplaceUsername() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(IPLACE_USERNAME).apply();
    }

    public static Boolean isIplaceUsernameEmpty() {
        return MySharedPreferences.getIplaceUsername().isEmpty();
    }

    public static String getIplacePassword() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(IPLACE_PASSWORD, "");
    }

    public static void saveIplacePassword(String iplacePassword) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(IPLACE_PASSWORD, iplacePassword).apply();
    }

    public static void removeIplacePassword() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(IPLACE_PASSWORD).apply();
    }

    public static Boolean isIplacePasswordEmpty() {
        return MySharedPreferences.getIplacePassword().isEmpty();
    }

    /**
     * CLOUD SESSION LOGIN COOKIES
     **/
    public static HashSet<String> getCloudCookies() {
        // The key is a literal shared with printUserSessionValues. An absent key returns the new
        // empty set, so isCloudCookiesEmpty never sees null. The result is cast to HashSet.
        return (HashSet<String>) PreferenceManager.getDefaultSharedPreferences(context).getStringSet("PREF_COOKIES", new HashSet<String>());
    }

    public static void removeCloudCookies() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("PREF_COOKIES").apply();
    }

    public static Boolean isCloudCookiesEmpty() {
        return MySharedPreferences.getCloudCookies().isEmpty();
    }

    /**
     * All four values must be present. A login time of 0 counts as missing. The JWT itself is not
     * checked, so removing only the token leaves this true until the date is also removed.
     */
    public static Boolean checkCommonLoginValues() {
        return !isLoggedServerUUIDEmpty()
                && !isIplaceDateLoggedEmpty()
                && !isIplaceUsernameEmpty()
                && !isIplacePasswordEmpty();
    }

    public static Boolean isIplaceLogged() {
        return checkCommonLoginValues();
    }

    public static Boolean isIplaceLoggedThroughCloud() {
        // This checks the host fragment only, without the https check used by
        // isFastestServerURLConnectedToCloud.
        return isIplaceLogged() && getLoggedFastestServerURL().contains(".cloud.vendor.example");
    }

    /**
     * The cloud login time is not part of this check. Token, username, password and at least one
     * cookie are all required.
     */
    public static Boolean isCloudLogged() {
        return !isCloudTokenEmpty()
                && !isCloudUsernameEmpty()
                && !isCloudPasswordEmpty()
                && !isCloudCookiesEmpty();
    }

    /**
     * Clears only the iPlace side. The checksum, the cloud values and the UI state remain.
     */
    public static void removeIplaceSessionValues() {
        removeLoggedServerUUID();
        removeLoggedFastestServerURL();
        removeIplaceTokenAndDate();
        removeIplaceUsername();
        removeIplacePassword();
    }

    /**
     * Also clears the stored checksum. The cloud vertical and its changed flag are left untouched.
     */
    public static void removeCloudSessionValues() {
        removeCloudPassword();
        removeCloudUsername();
        removeCloudToken();
        removeCloudCookies();
        removeCloudDateLogged();
        removeChecksumCloudIplaces();
    }

    /**
     * The iPlace session is cleared first, then the cloud session. The two removers share no keys,
     * so the order has no effect on the result.
     */
    public static void removeSessionValues() {
        removeIplaceSessionValues();
        removeCloudSessionValues();
    }

    /**
     * CHECKSUM CLOUD IPLACES
     **/
    public static String getChecksumCloudIplaces() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CHECKSUM_CLOUD_IPLACES, "");
    }

    public static void saveChecksumCloudIplaces(String checksumCloudIplaces) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(CHECKSUM_CLOUD_IPLACES, checksumCloudIplaces).apply();
    }

    public static void removeChecksumCloudIplaces() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(CHECKSUM_CLOUD_IPLACES).apply();
    }

    /**
     * Returns true when the stored checksum is empty, including when none was ever saved.
     */
    public static Boolean isChecksumCloudIplaces() {
        return getChecksumCloudIplaces().isEmpty();
    }

    /**
     * PRINT SESSION VALUES
     * Passwords, tokens and cookies are masked.
     **/
    public static void printUserSessionValues() {
        // The server UUID, URL, usernames, checksum and both timestamps are logged as stored. A
        // secret is replaced by asterisks when present and by an empty string when absent.
        Log.i(TAG, "SERVER UUID: " + getLoggedServerUUID());
        Log.i(TAG, "SERVER FASTEST URL: " + getLoggedFastestServerURL());

        Log.i(TAG, "IPLACE USER: " + getIplaceUsername());
        Log.i(TAG, "IPLACE PASSWORD: " + (getIplacePassword().isEmpty() ? "" : "****"));

        Log.i(TAG, "IPLACE TOKEN: " + (getIplaceJWT().isEmpty() ? "" : "****"));
        Log.i(TAG, "IPLACE DATE TOKEN: " + getIplaceDateLogged());

        Log.i(TAG, "CLOUD USERNAME: " + getCloudUsername());
        Log.i(TAG, "CLOUD PASSWORD: " + (getCloudPassword().isEmpty() ? "" : "****"));

        Log.i(TAG, "CLOUD COOKIES: " + getCloudCookies().size());
        Log.i(TAG, "CLOUD DATE LOGGED: " + getCloudDateLogged());

        // The set is read again here so one masked line is logged per cookie. The number of lines
        // then matches the count logged above.
        final HashSet<String> cookies = (HashSet<String>) PreferenceManager.getDefaultSharedPreferences(context).getStringSet("PREF_COOKIES", new HashSet<String>());
        for (String cookie : cookies) {
            Log.i(TAG, "Cokie: ****");
        }

        Log.i(TAG, "CHECKSUM: " + getChecksumCloudIplaces());
    }

    /**
     * COMMON DATA
     **/
    public static int getSectionsSortedBy() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(SECTIONS_SORTED_BY, SECTION_SORTED_BY_HIERARCHY);
    }

    public static void saveSectionsSortedBy(int sortedBy) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(SECTIONS_SORTED_BY, sortedBy).apply();
    }

    public static int getIdLastSectionSelected() {
        // -1 is the value returned when nothing is stored. -10 is the stored value that
        // isFavoritesSelected checks for.
        int idLastSectionSelected = PreferenceManager.getDefaultSharedPreferences(context).getInt(ID_LAST_SECTION_SELECTED, -1);

        // Both special values are resolved to a real section id, so callers never receive -1 or
        // -10.
        if (idLastSectionSelected == -10 || idLastSectionSelected == -1) {
            // Looks up the root section for the currently logged server. With no server logged in,
            // the UUID argument is an empty string.
            Section rootSection = AppDatabase.getInstance(context).sectionDao().selectRootSection(getLoggedServerUUID());
            if (rootSection != null) {
                idLastSectionSelected = rootSection.getSectionId();
            } else {
                // Falls back to id 1 when the database has no root section for that server.
                idLastSectionSelected = 1;
            }
        }
        Log.i(TAG, "idLastSectionSelected: " + idLastSectionSelected);

        return idLastSectionSelected;
    }

    public static boolean isFavoritesSelected() {
        // Reads the raw stored value rather than the resolved one. After
        // saveIdLastSectionSelected(-10), this returns true while getIdLastSectionSelected returns
        // the root section id.
        int value = PreferenceManager.getDefaultSharedPreferences(context).getInt(ID_LAST_SECTION_SELECTED, -1);
        return value == -10;
    }

    public static void saveIdLastSectionSelected(int sectionId) {
        // Any int is stored as given, including -10 and -1.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(ID_LAST_SECTION_SELECTED, sectionId).apply();
    }

    public static void removeIdLastSectionSelected() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(ID_LAST_SECTION_SELECTED).apply();
    }

    public static String getLastFragmentSelected() {
        // Returns the string "GadgetFragment" when nothing has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(LAST_FRAGMENT_SELECTED, "GadgetFragment");
    }

    public static void saveLastFragmentSelected(String selectedFragment) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(LAST_FRAGMENT_SELECTED, selectedFragment).apply();
    }

    public static void removeLastFragmentSelected() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(LAST_FRAGMENT_SELECTED).apply();
    }

    public static Long getLastUpdateVersionChecker() {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(TIME_VERSION_CHECKER, 0L);
    }

    public static void saveLastUpdateVersionChecker() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(TIME_VERSION_CHECKER, System.currentTimeMillis()).apply();
    }

    public static boolean needUpdateLastVersionChecker() {
        // Returns true on first use, because the stored time reads as 0. After a check saved at
        // time T, it stays false until the current time exceeds T + 86,400,000.
        Long timePlus1Day = getLastUpdateVersionChecker() + TIME_MILLIS_1_DAY;
        return timePlus1Day < System.currentTimeMillis();
    }

    public static int getIdLastFragmentSelected() {
        // Defaults to the R.id.nav_home resource id.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(LAST_ID_FRAGMENT_SELECTED, R.id.nav_home);
    }

    public static void saveIdLastFragmentSelected(int idFragment) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(LAST_ID_FRAGMENT_SELECTED, idFragment).apply();
    }

    public static void removeIdLastFragmentSelected() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(LAST_ID_FRAGMENT_SELECTED).apply();
    }

    public static Long getLastDataRefreshed() {
        // Returns 0 until saveLastDataRefreshed stamps the current time.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(LAST_DATA_REFRESHED, 0L);
    }

    public static void saveLastDataRefreshed() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(LAST_DATA_REFRESHED, System.currentTimeMillis()).apply();
    }

    public static void removeLastDataRefreshed() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(LAST_DATA_REFRESHED).apply();
    }

    public static boolean areTypesGrouped() {
        // This key is a literal rather than a constant and defaults to false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("typesAreGrouped", false);
    }

    public static void saveTypesGrouped(boolean isGrouped) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("typesAreGrouped", isGrouped).apply();
    }

    public static String getGadgetsGroupedBy() {
        // Defaults to the string "name" when nothing has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(GADGETS_GROUPED_BY, "name");
    }

    public static void saveGadgetsGroupedBy(String groupedBy) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(GADGETS_GROUPED_BY, groupedBy).apply();
    }

    /*
     **  CONFIGURATION FIRST TIME USAGE
     */
    public static void updateShouldCreateDemo() {
        // Writes false once. No method here sets it back to true, and only removing the key or
        // clearing the preferences restores the default.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(CREATE_DEMO, false).apply();
    }

    public static boolean shouldCreateDemo() {
        // True on a fresh install, because the key starts absent.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(CREATE_DEMO, true);
    }

    public static int getLastIdGadgetConfirm() {
        // -1 is returned when no id is stored. The same default applies to the climate-widget and
        // blind ids below.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(LAST_ID_GADGET_CONFIRM, -1);
    }

    public static void saveLastIdGadgetConfirm(int idGadget) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(LAST_ID_GADGET_CONFIRM, idGadget).apply();
    }

    public static void removeLastIdGadgetConfirm() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(LAST_ID_GADGET_CONFIRM).apply();
    }

    public static int getLastIdClimaWidgetSelected() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(LAST_ID_GADGET_CLIMA_WIDGET_SELECTED, -1);
    }

    public static void saveLastIdClimaWidgetSelected(int idGadget) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(LAST_ID_GADGET_CLIMA_WIDGET_SELECTED, idGadget).apply();
    }

    public static void removeLastIdClimaWidgetSelected() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(LAST_ID_GADGET_CLIMA_WIDGET_SELECTED).apply();
    }

    public static int getBlindIdSelected() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(LAST_ID_BLIND_SELECTED, -1);
    }

    public static void saveBlindIdSelected(int idGadget) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(LAST_ID_BLIND_SELECTED, idGadget).apply();
    }

    public static void removeBlindIdSelected() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(LAST_ID_BLIND_SELECTED).apply();
    }
}
