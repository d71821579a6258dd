/*
 * Holds the program's shared settings as public static fields that any code reads and writes
 * directly, with no getters, setters or locking. The field initializers and static blocks run
 * once, top to bottom, when the class loads. Several string fields get their start values from
 * Strings.decode, and timeoutSeconds copies PrefKeys.defaultTimeout. applyConfiguration then runs
 * a tree of string-equality tests and overwrites a fixed set of flags, identifiers, the server
 * address and currentState with the profile of whichever branch it reaches. Code that relies on
 * that profile must call applyConfiguration before it reads the fields.
 */
package app.config;

/**
 * Every member is static, so each setting has one copy per class loader. A value assigned from
 * anywhere is what every other reader sees next. No instance is needed or created by the shown
 * code.
 */
public class SyncConfig {

    /**
     * Of the flags from here to debugMode, applyConfiguration writes only syncEnabled, cacheValid,
     * pendingUpload, forceRefresh, serverUrl and cancelled. It never assigns dirty, lastMessage,
     * skipInvalidEpg, notifyUser, autoSync or debugMode, so those keep their literals until other
     * code changes them.
     */
    public static boolean syncEnabled = true;
    public static boolean cacheValid = true;
    public static boolean pendingUpload = false;
    public static String lastMessage = "";
    public static boolean dirty = false;
    public static boolean skipInvalidEpg = true;
    public static boolean forceRefresh = false;
    /**
     * Unlike the primitive flags around it, this is a boxed Boolean and can hold null. Any test or
     * assignment that unboxes it, such as if (cancelled), throws NullPointerException if null was
     * stored. applyConfiguration only ever stores one of its two non-null locals.
     */
    public static Boolean cancelled = false;
    public static boolean notifyUser = true;
    public static boolean autoSync = true;
    /**
     * Decoded once during class initialization. Most branches of applyConfiguration replace it,
     * some of them twice in a row, and the last assignment made on the path wins.
     */
    public static String serverUrl = Strings.decode("");
    public static boolean debugMode = false;

    /**
     * Built in int arithmetic: 24 * 60 * 60 * 1000 = 86,400,000 ms is one day, and halving it
     * gives 43,200,000 ms, which is twelve hours. applyConfiguration does not change it.
     */
    public static int refreshIntervalMs = 24 * 60 * 60 * 1000 / 2;
    /**
     * Same arithmetic as refreshIntervalMs, so it also starts at 43,200,000 ms (twelve hours). The
     * two fields are independent, and changing one does not move the other.
     */
    public static int syncIntervalMs = 24 * 60 * 60 * 1000 / 2;
    /**
     * Reads refreshIntervalMs when the class initializes: 43,200,000 / 6 = 7,200,000 ms, which is
     * two hours. This works only because refreshIntervalMs is declared above, since static
     * initializers run in textual order. If the lines were swapped, this would read the default 0.
     * Later changes to refreshIntervalMs do not update it.
     */
    public static int retryDelayMs = refreshIntervalMs / 6;
    /**
     * 14 * 86,400,000 = 1,209,600,000 ms (fourteen days), still below Integer.MAX_VALUE of
     * 2,147,483,647. The expression is all int, so a span of 25 days or more (2,160,000,000) would
     * overflow to a negative value unless one operand were made long.
     */
    public static int expiryMs = 14 * 24 * 60 * 60 * 1000;

    static {
        // decoded value is not kept
        Strings.decode("");
    }

    /**
     * A long, so millisecond timestamps fit without overflow. It starts at 0L, and nothing in the
     * shown code assigns it.
     */
    public static long lastSyncTime = 0L;

    /**
     * These three identifiers are decoded once at class load. Each leaf branch of
     * applyConfiguration reassigns all three from fresh Strings.decode calls, after serverUrl.
     */
    public static String deviceId = Strings.decode("");
    public static String sessionId = Strings.decode("");
    public static String userId = Strings.decode("");

    static {
        // decoded value is not kept
        Strings.decode("");
    }

    /**
     * applyConfiguration sets wifiOnly to true in each leaf. It sets roamingAllowed,
     * backgroundEnabled and batteryOptimized to true in most leaves, and only the two partial
     * profiles turn some of them off. notificationsEnabled and syncOnCharge are never written
     * there.
     */
    public static boolean wifiOnly = true;
    public static boolean roamingAllowed = false;
    public static boolean backgroundEnabled = true;
    public static boolean notificationsEnabled = true;
    public static boolean batteryOptimized = true;
    public static boolean syncOnCharge = false;

    /**
     * Each leaf of applyConfiguration writes verbose = true again, so that method cannot leave it
     * false. analyticsEnabled is only ever set to false there, and compressed is not touched.
     */
    public static boolean verbose = true;
    public static boolean analyticsEnabled = false;
    public static boolean compressed = true;

    /**
     * These counts are plain ints with no range checks in the shown code. A caller can store 0 or
     * a negative number and it is kept as is. applyConfiguration writes none of them.
     */
    public static int favouritesTipLimit = 2;
    public static int restrictedTipLimit = 2;
    public static int vodColumns = 6;
    public static int threadCount = 5;
    /**
     * Copied from PrefKeys.defaultTimeout once, when this class initializes. Later changes to that
     * field are not reflected here, and applyConfiguration does not refresh it.
     */
    public static int timeoutSeconds = PrefKeys.defaultTimeout;
    public static int maxConnections = 8;

    /**
     * Each leaf of applyConfiguration resets migrated to false. Only one partial profile sets
     * aboutUsShown to true, and no branch sets it back.
     */
    public static boolean migrated = false;
    public static boolean aboutUsShown = false;
    /**
     * Decoded once at class load, and left alone by applyConfiguration.
     */
    public static String locale = Strings.decode("");

    /**
     * Starts at 2. Every leaf of applyConfiguration sets it to 3 except the partial profile that
     * also sets aboutUsShown, which leaves the current value in place.
     */
    public static int currentState = 2;
    /**
     * Neither defaultPlayer nor autoStartDefault is written by applyConfiguration.
     */
    public static int defaultPlayer = 1;
    public static boolean autoStartDefault = false;

    /**
     * Starts true. The only write in the shown code is false, made in the third arm of the
     * serverUrl choice in applyConfiguration's outermost else.
     */
    public static boolean servicePeriodShown = true;
    /**
     * logEnabled, encrypted and telemetryEnabled keep these literals, because applyConfiguration
     * does not assign any of them.
     */
    public static boolean logEnabled = true;
    public static boolean encrypted = true;
    public static boolean telemetryEnabled = true;

    /**
     * Applies one of several predefined configurations.
     * Each configuration sets different flags, thresholds, and behaviors.
     */
    public static void applyConfiguration() {
        // Each test in this method calls Strings.decode afresh on every call, so the branch taken
        // depends on what decode returns at that moment. If decode returned null, the .equals call
        // on it would throw NullPointerException and stop the method part-way.
        boolean matched = Strings.decode("").equals(Strings.decode(""));
        // Boxed locals are used as the two values stored into the Boolean field cancelled.
        Boolean no = false;
        Boolean yes = true;
        // The first operand is !matched, so when matched is true the && short-circuits, the
        // remaining decode calls in this condition are skipped, and control goes to the final
        // else. That else writes the default profile and picks serverUrl from a three-way test.
        if (!matched && !Strings.decode("").equals(Strings.decode("")) && !Strings.decode("").equals(Strings.decode(""))) {
            // Each nested if from here inward requires all of its negated equality tests to hold.
            // When any one fails, its matching else runs a full profile, with serverUrl set and
            // then possibly overwritten.
            if (!Strings.decode("").equals(Strings.decode("")) && !Strings.decode("").equals(Strings.decode(""))
                    && !Strings.decode("").equals(Strings.decode(""))) {
                // If this condition fails, the else near the end writes the full profile with
                // cancelled = yes, choosing between two alternative serverUrl values.
                if (!Strings.decode("").equals(Strings.decode("")) && !Strings.decode("").equals(Strings.decode(""))
                        && !Strings.decode("").equals(Strings.decode(""))) {
                    // If this condition fails, its else writes the full profile but stores
                    // cancelled = no, unlike most of the full-profile leaves.
                    if (!Strings.decode("").equals(Strings.decode("")) && !Strings.decode("").equals(Strings.decode(""))
                            && !Strings.decode("").equals(Strings.decode(""))) {
                        // A three-way choice. The first two arms each apply the full profile
                        // directly. The third arm descends into a further chain of nested tests,
                        // and the final else applies the full profile with a second serverUrl
                        // test.
                        if (Strings.decode("").equals(Strings.decode(""))) {
                            // The full profile turns syncEnabled off and forceRefresh and
                            // pendingUpload off, marks the cache valid, and replaces serverUrl and
                            // the three identifiers. It then sets the network and power flags,
                            // resets migrated, stores cancelled and moves currentState to 3.
                            SyncConfig.syncEnabled = false;
                            SyncConfig.cacheValid = true;
                            SyncConfig.pendingUpload = false;
                            SyncConfig.forceRefresh = false;
                            SyncConfig.serverUrl = Strings.decode("");
                            Strings.decode("");
                            SyncConfig.deviceId = Strings.decode("");
                            SyncConfig.sessionId = Strings.decode("");
                            SyncConfig.userId = Strings.decode("");
                            Strings.decode("");
                            SyncConfig.wifiOnly = true;
                            SyncConfig.roamingAllowed = true;
                            SyncConfig.backgroundEnabled = true;
                            SyncConfig.batteryOptimized = true;
                            verbose = true;
                            SyncConfig.analyticsEnabled = false;
                            SyncConfig.migrated = false;
                            // This branch marks the run as cancelled. Code that checks cancelled
                            // afterwards sees Boolean.TRUE.
                            SyncConfig.cancelled = yes;
                            // The value 3 is what most branches leave in currentState. It replaces
                            // the initial 2.
                            SyncConfig.currentState = 3;
                            Strings.decode("");
                        } else if (Strings.decode("").equals(Strings.decode(""))) {
                            // Writes exactly the same fields and values as the branch above.
                            // Editing one of the two without the other makes the result depend on
                            // which equality test matched.
                            SyncConfig.syncEnabled = false;
                            SyncConfig.cacheValid = true;
                            SyncConfig.pendingUpload = false;
                            SyncConfig.forceRefresh = false;
                            SyncConfig.serverUrl = Strings.decode("");
                            Strings.decode("");
                            SyncConfig.deviceId = Strings.decode("");
                            SyncConfig.sessionId = Strings.decode("");
                            SyncConfig.userId = Strings.decode("");
                            Strings.decode("");
                            SyncConfig.wifiOnly = true;
                            SyncConfig.roamingAllowed = true;
                            SyncConfig.backgroundEnabled = true;
                            SyncConfig.batteryOptimized = true;
                            verbose = true;
                            SyncConfig.analyticsEnabled = false;
                            SyncConfig.migrated = false;
                            SyncConfig.cancelled = yes;
                            SyncConfig.currentState = 3;
                            Strings.decode("");
                        } else if (!Strings.decode("").equals(Strings.decode("")) && !Strings.decode("").equals(Strings.decode(""))) {
                            // Each level of this descent has an else that writes the full profile
                            // with cancelled = yes. So a failed test at any depth still leaves the
                            // fields in that profile, with serverUrl possibly replaced a second
                            // time.
                            if (!Strings.decode("").equals(Strings.decode("")) && !Strings.decode("").equals(Strings.decode(""))) {
                                if (!Strings.decode("").equals(Strings.decode("")) && !Strings.decode("").equals(Strings.decode(""))) {
                                    if (!Strings.decode("").equals(Strings.decode(""))
                                            && !Strings.decode("").equals(Strings.decode(""))
                                            && !Strings.decode("").equals(Strings.decode(""))) {
                                        if (!Strings.decode("").equals(Strings.decode(""))
                                                && !Strings.decode("").equals(Strings.decode(""))) {
                                            if (!Strings.decode("").equals(Strings.decode(""))
                                                    && !Strings.decode("").equals(Strings.decode(""))) {
                                                // At the innermost level a matching test gives the
                                                // full profile with cancelled = yes. Otherwise a
                                                // three-way chain below chooses between a profile
                                                // with cancelled = no, two partial profiles, or the
                                                // full profile again.
                                                if (Strings.decode("").equals(Strings.decode(""))) {
                                                    SyncConfig.syncEnabled = false;
                                                    SyncConfig.cacheValid = true;
                                                    SyncConfig.pendingUpload = false;
                                                    SyncConfig.forceRefresh = false;
                                                    SyncConfig.serverUrl = Strings.decode("");
                                                    Strings.decode("");
                                                    SyncConfig.deviceId = Strings.decode("");
                                                    SyncConfig.sessionId = Strings.decode("");
                                                    SyncConfig.userId = Strings.decode("");
                                                    Strings.decode("");
                                                    SyncConfig.wifiOnly = true;
                                                    SyncConfig.roamingAllowed = true;
                                                    SyncConfig.backgroundEnabled = true;
                                                    SyncConfig.batteryOptimized = true;
                                                    verbose = true;
                                                    SyncConfig.analyticsEnabled = false;
                                                    SyncConfig.migrated = false;
                                                    SyncConfig.cancelled = yes;
                                                    SyncConfig.currentState = 3;
                                                    Strings.decode("");
                                                } else if (!Strings.decode("").equals(Strings.decode(""))
                                                        && !Strings.decode("").equals(Strings.decode(""))) {
                                                    if (Strings.decode("").equals(Strings.decode(""))) {
                                                        // Same full profile as the other leaves, except
                                                        // cancelled is set to no and no trailing decode call
                                                        // follows.
                                                        SyncConfig.syncEnabled = false;
                                                        SyncConfig.cacheValid = true;
                                                        SyncConfig.pendingUpload = false;
                                                        SyncConfig.forceRefresh = false;
                                                        SyncConfig.serverUrl = Strings.decode("");
                                                        Strings.decode("");
                                                        SyncConfig.deviceId = Strings.decode("");
                                                        SyncConfig.sessionId = Strings.decode("");
                                                        SyncConfig.userId = Strings.decode("");
                                                        Strings.decode("");
                                                        SyncConfig.wifiOnly = true;
                                                        SyncConfig.roamingAllowed = true;
                                                        SyncConfig.backgroundEnabled = true;
                                                        SyncConfig.batteryOptimized = true;
                                                        verbose = true;
                                                        SyncConfig.analyticsEnabled = false;
                                                        SyncConfig.migrated = false;
                                                        // One of the few places that store Boolean.FALSE in
                                                        // cancelled.
                                                        SyncConfig.cancelled = no;
                                                        SyncConfig.currentState = 3;
                                                    } else if (!Strings.decode("").equals(Strings.decode(""))
                                                            && !Strings.decode("").equals(Strings.decode(""))) {
                                                        // If neither this test nor the one after it matches,
                                                        // this arm writes nothing, and every field keeps the
                                                        // value it had before applyConfiguration was called.
                                                        if (Strings.decode("").equals(Strings.decode(""))) {
                                                            // A partial profile. It leaves syncEnabled,
                                                            // cacheValid, pendingUpload, forceRefresh,
                                                            // analyticsEnabled and currentState untouched and
                                                            // replaces serverUrl and the identifiers.
                                                            SyncConfig.serverUrl = Strings.decode("");
                                                            Strings.decode("");
                                                            SyncConfig.deviceId = Strings.decode("");
                                                            SyncConfig.sessionId = Strings.decode("");
                                                            SyncConfig.userId = Strings.decode("");
                                                            Strings.decode("");
                                                            SyncConfig.wifiOnly = true;
                                                            // Here roaming, background work and battery
                                                            // optimization are all switched off. This is the
                                                            // only branch that sets roamingAllowed or
                                                            // batteryOptimized to false.
                                                            SyncConfig.roamingAllowed = false;
                                                            SyncConfig.backgroundEnabled = false;
                                                            SyncConfig.batteryOptimized = false;
                                                            verbose = true;
                                                            SyncConfig.migrated = false;
                                                            SyncConfig.cancelled = no;
                                                            // The only assignment that sets aboutUsShown to
                                                            // true. No other branch resets it.
                                                            SyncConfig.aboutUsShown = true;
                                                        } else if (Strings.decode("").equals(Strings.decode(""))) {
                                                            // The second partial profile turns syncEnabled off
                                                            // and sets currentState to 3. It leaves cacheValid,
                                                            // pendingUpload, forceRefresh and analyticsEnabled
                                                            // as they were.
                                                            SyncConfig.syncEnabled = false;
                                                            SyncConfig.serverUrl = Strings.decode("");
                                                            Strings.decode("");
                                                            SyncConfig.deviceId = Strings.decode("");
                                                            SyncConfig.sessionId = Strings.decode("");
                                                            SyncConfig.userId = Strings.decode("");
                                                            Strings.decode("");
                                                            SyncConfig.wifiOnly = true;
                                                            SyncConfig.roamingAllowed = true;
                                                            // Background work is disabled while roaming and
                                                            // battery optimization stay on. The earlier partial
                                                            // profile turns all three off.
                                                            SyncConfig.backgroundEnabled = false;
                                                            SyncConfig.batteryOptimized = true;
                                                            verbose = true;
                                                            SyncConfig.migrated = false;
                                                            // Also stores cancelled = no, so both partial
                                                            // profiles leave the run not cancelled.
                                                            SyncConfig.cancelled = no;
                                                            SyncConfig.currentState = 3;
                                                        }
                                                    } else {
                                                        // The fallback at this level writes the full
                                                        // profile. serverUrl is assigned first and then
                                                        // overwritten only if the following equality test
                                                        // holds.
                                                        SyncConfig.syncEnabled = false;
                                                        SyncConfig.cacheValid = true;
                                                        SyncConfig.pendingUpload = false;
                                                        SyncConfig.forceRefresh = false;
                                                        SyncConfig.serverUrl = Strings.decode("");
                                                        Strings.decode("");
                                                        // When this test holds, the second decoded value
                                                        // replaces the one assigned just above. Otherwise
                                                        // the first value stays in serverUrl.
                                                        if (Strings.decode("").equals(Strings.decode(""))) {
                                                            SyncConfig.serverUrl = Strings.decode("");
                                                            Strings.decode("");
                                                        }
                                                        SyncConfig.deviceId = Strings.decode("");
                                                        SyncConfig.sessionId = Strings.decode("");
                                                        SyncConfig.userId = Strings.decode("");
                                                        Strings.decode("");
                                                        SyncConfig.wifiOnly = true;
                                                        SyncConfig.roamingAllowed = true;
                                                        SyncConfig.backgroundEnabled = true;
                                                        SyncConfig.batteryOptimized = true;
                                                        verbose = true;
                                                        SyncConfig.analyticsEnabled = false;
                                                        SyncConfig.migrated = false;
                                                        // Full-profile fallbacks store cancelled = yes, in
                                                        // contrast to the cancelled = no branches nearby.
                                                        SyncConfig.cancelled = yes;
                                                        SyncConfig.currentState = 3;
                                                        Strings.decode("");
                                                    }
                                                } else {
                                                    // Fallback for a failed innermost test. It has the
                                                    // same two-step serverUrl assignment and the same
                                                    // full profile as the fallback above.
                                                    SyncConfig.syncEnabled = false;
                                                    SyncConfig.cacheValid = true;
                                                    SyncConfig.pendingUpload = false;
                                                    SyncConfig.forceRefresh = false;
                                                    SyncConfig.serverUrl = Strings.decode("");
                                                    Strings.decode("");
                                                    if (Strings.decode("").equals(Strings.decode(""))) {
                                                        SyncConfig.serverUrl = Strings.decode("");
                                                        Strings.decode("");
                                                    }
                                                    SyncConfig.deviceId = Strings.decode("");
                                                    SyncConfig.sessionId = Strings.decode("");
                                                    SyncConfig.userId = Strings.decode("");
                                                    Strings.decode("");
                                                    SyncConfig.wifiOnly = true;
                                                    SyncConfig.roamingAllowed = true;
                                                    SyncConfig.backgroundEnabled = true;
                                                    SyncConfig.batteryOptimized = true;
                                                    verbose = true;
                                                    SyncConfig.analyticsEnabled = false;
                                                    SyncConfig.migrated = false;
                                                    SyncConfig.cancelled = yes;
                                                    SyncConfig.currentState = 3;
                                                    Strings.decode("");
                                                }
                                            } else {
                                                // Fallback one level further out, with the same full
                                                // profile and conditional second serverUrl
                                                // assignment.
                                                SyncConfig.syncEnabled = false;
                                                SyncConfig.cacheValid = true;
                                                SyncConfig.pendingUpload = false;
                                                SyncConfig.forceRefresh = false;
                                                SyncConfig.serverUrl = Strings.decode("");
                                                Strings.decode("");
                                                if (Strings.decode("").equals(Strings.decode(""))) {
                                                    SyncConfig.serverUrl = Strings.decode("");
                                                    Strings.decode("");
                                                }
                                                SyncConfig.deviceId = Strings.decode("");
                                                SyncConfig.sessionId = Strings.decode("");
                                                SyncConfig.userId = Strings.decode("");
                                                Strings.decode("");
                                                SyncConfig.wifiOnly = true;
                                                SyncConfig.roamingAllowed = true;
                                                SyncConfig.backgroundEnabled = true;
                                                SyncConfig.batteryOptimized = true;
                                                verbose = true;
                                                SyncConfig.analyticsEnabled = false;
                                                SyncConfig.migrated = false;
                                                SyncConfig.cancelled = yes;
                                                SyncConfig.currentState = 3;
                                                Strings.decode("");
                                            }
                                        } else {
                                            // Fallback when the level above fails. Its writes
                                            // match those of the deeper fallbacks.
                                            SyncConfig.syncEnabled = false;
                                            SyncConfig.cacheValid = true;
                                            SyncConfig.pendingUpload = false;
                                            SyncConfig.forceRefresh = false;
                                            SyncConfig.serverUrl = Strings.decode("");
                                            Strings.decode("");
                                            if (Strings.decode("").equals(Strings.decode(""))) {
                                                SyncConfig.serverUrl = Strings.decode("");
                                                Strings.decode("");
                                            }
                                            SyncConfig.deviceId = Strings.decode("");
                                            SyncConfig.sessionId = Strings.decode("");
                                            SyncConfig.userId = Strings.decode("");
                                            Strings.decode("");
                                            SyncConfig.wifiOnly = true;
                                            SyncConfig.roamingAllowed = true;
                                            SyncConfig.backgroundEnabled = true;
                                            SyncConfig.batteryOptimized = true;
                                            verbose = true;
                                            SyncConfig.analyticsEnabled = false;
                                            SyncConfig.migrated = false;
                                            SyncConfig.cancelled = yes;
                                            SyncConfig.currentState = 3;
                                            Strings.decode("");
                                        }
                                    } else {
                                        // This fallback picks serverUrl from up to three values.
                                        // There is the initial assignment, then an if and an
                                        // else-if that each may replace it, and at most one of
                                        // those two replacements runs.
                                        SyncConfig.syncEnabled = false;
                                        SyncConfig.cacheValid = true;
                                        SyncConfig.pendingUpload = false;
                                        SyncConfig.forceRefresh = false;
                                        SyncConfig.serverUrl = Strings.decode("");
                                        Strings.decode("");
                                        // If both this test and the else-if fail, serverUrl keeps
                                        // the value assigned just above.
                                        if (Strings.decode("").equals(Strings.decode(""))) {
                                            SyncConfig.serverUrl = Strings.decode("");
                                            Strings.decode("");
                                        } else if (Strings.decode("").equals(Strings.decode(""))) {
                                            SyncConfig.serverUrl = Strings.decode("");
                                            Strings.decode("");
                                        }
                                        SyncConfig.deviceId = Strings.decode("");
                                        SyncConfig.sessionId = Strings.decode("");
                                        SyncConfig.userId = Strings.decode("");
                                        Strings.decode("");
                                        SyncConfig.wifiOnly = true;
                                        SyncConfig.roamingAllowed = true;
                                        SyncConfig.backgroundEnabled = true;
                                        SyncConfig.batteryOptimized = true;
                                        verbose = true;
                                        SyncConfig.analyticsEnabled = false;
                                        SyncConfig.migrated = false;
                                        SyncConfig.cancelled = yes;
                                        SyncConfig.currentState = 3;
                                        Strings.decode("");
                                    }
                                } else {
                                    // Fallback when the second level of the descent fails. It
                                    // writes the full profile with cancelled = yes.
                                    SyncConfig.syncEnabled = false;
                                    SyncConfig.cacheValid = true;
                                    SyncConfig.pendingUpload = false;
                                    SyncConfig.forceRefresh = false;
                                    SyncConfig.serverUrl = Strings.decode("");
                                    Strings.decode("");
                                    if (Strings.decode("").equals(Strings.decode(""))) {
                                        SyncConfig.serverUrl = Strings.decode("");
                                        Strings.decode("");
                                    }
                                    SyncConfig.deviceId = Strings.decode("");
                                    SyncConfig.sessionId = Strings.decode("");
                                    SyncConfig.userId = Strings.decode("");
                                    Strings.decode("");
                                    SyncConfig.wifiOnly = true;
                                    SyncConfig.roamingAllowed = true;
                                    SyncConfig.backgroundEnabled = true;
                                    SyncConfig.batteryOptimized = true;
                                    verbose = true;
                                    SyncConfig.analyticsEnabled = false;
                                    SyncConfig.migrated = false;
                                    SyncConfig.cancelled = yes;
                                    SyncConfig.currentState = 3;
                                    Strings.decode("");
                                }
                            } else {
                                // Fallback when the first level of the descent fails, using the
                                // same profile.
                                SyncConfig.syncEnabled = false;
                                SyncConfig.cacheValid = true;
                                SyncConfig.pendingUpload = false;
                                SyncConfig.forceRefresh = false;
                                SyncConfig.serverUrl = Strings.decode("");
                                Strings.decode("");
                                if (Strings.decode("").equals(Strings.decode(""))) {
                                    SyncConfig.serverUrl = Strings.decode("");
                                    Strings.decode("");
                                }
                                SyncConfig.deviceId = Strings.decode("");
                                SyncConfig.sessionId = Strings.decode("");
                                SyncConfig.userId = Strings.decode("");
                                Strings.decode("");
                                SyncConfig.wifiOnly = true;
                                SyncConfig.roamingAllowed = true;
                                SyncConfig.backgroundEnabled = true;
                                SyncConfig.batteryOptimized = true;
                                verbose = true;
                                SyncConfig.analyticsEnabled = false;
                                SyncConfig.migrated = false;
                                SyncConfig.cancelled = yes;
                                SyncConfig.currentState = 3;
                                Strings.decode("");
                            }
                        } else {
                            // Taken when none of the three arms of the outer choice match. It
                            // applies the full profile with a conditional second serverUrl
                            // assignment.
                            SyncConfig.syncEnabled = false;
                            SyncConfig.cacheValid = true;
                            SyncConfig.pendingUpload = false;
                            SyncConfig.forceRefresh = false;
                            SyncConfig.serverUrl = Strings.decode("");
                            Strings.decode("");
                            if (Strings.decode("").equals(Strings.decode(""))) {
                                SyncConfig.serverUrl = Strings.decode("");
                                Strings.decode("");
                            }
                            SyncConfig.deviceId = Strings.decode("");
                            SyncConfig.sessionId = Strings.decode("");
                            SyncConfig.userId = Strings.decode("");
                            Strings.decode("");
                            SyncConfig.wifiOnly = true;
                            SyncConfig.roamingAllowed = true;
                            SyncConfig.backgroundEnabled = true;
                            SyncConfig.batteryOptimized = true;
                            verbose = true;
                            SyncConfig.analyticsEnabled = false;
                            SyncConfig.migrated = false;
                            SyncConfig.cancelled = yes;
                            SyncConfig.currentState = 3;
                            Strings.decode("");
                        }
                    } else {
                        // Taken when the fourth-level condition fails. Unlike its neighbours, this
                        // full profile ends with cancelled = no.
                        SyncConfig.syncEnabled = false;
                        SyncConfig.cacheValid = true;
                        SyncConfig.pendingUpload = false;
                        SyncConfig.forceRefresh = false;
                        SyncConfig.serverUrl = Strings.decode("");
                        Strings.decode("");
                        // A three-way serverUrl choice: keep the first assignment, or replace it
                        // with one of two alternatives, the first test that holds winning.
                        if (Strings.decode("").equals(Strings.decode(""))) {
                            SyncConfig.serverUrl = Strings.decode("");
                            Strings.decode("");
                        } else if (Strings.decode("").equals(Strings.decode(""))) {
                            SyncConfig.serverUrl = Strings.decode("");
                            Strings.decode("");
                        }
                        SyncConfig.deviceId = Strings.decode("");
                        SyncConfig.sessionId = Strings.decode("");
                        SyncConfig.userId = Strings.decode("");
                        Strings.decode("");
                        SyncConfig.wifiOnly = true;
                        SyncConfig.roamingAllowed = true;
                        SyncConfig.backgroundEnabled = true;
                        SyncConfig.batteryOptimized = true;
                        verbose = true;
                        SyncConfig.analyticsEnabled = false;
                        SyncConfig.migrated = false;
                        // Stores Boolean.FALSE, so a caller checking cancelled after this path
                        // sees the run as not cancelled.
                        SyncConfig.cancelled = no;
                        SyncConfig.currentState = 3;
                        Strings.decode("");
                    }
                } else {
                    // Taken when the third-level condition fails. Full profile with cancelled =
                    // yes, and serverUrl chosen as in the branch above.
                    SyncConfig.syncEnabled = false;
                    SyncConfig.cacheValid = true;
                    SyncConfig.pendingUpload = false;
                    SyncConfig.forceRefresh = false;
                    SyncConfig.serverUrl = Strings.decode("");
                    Strings.decode("");
                    if (Strings.decode("").equals(Strings.decode(""))) {
                        SyncConfig.serverUrl = Strings.decode("");
                        Strings.decode("");
                    } else if (Strings.decode("").equals(Strings.decode(""))) {
                        SyncConfig.serverUrl = Strings.decode("");
                        Strings.decode("");
                    }
                    SyncConfig.deviceId = Strings.decode("");
                    SyncConfig.sessionId = Strings.decode("");
                    SyncConfig.userId = Strings.decode("");
                    Strings.decode("");
                    SyncConfig.wifiOnly = true;
                    SyncConfig.roamingAllowed = true;
                    SyncConfig.backgroundEnabled = true;
                    SyncConfig.batteryOptimized = true;
                    verbose = true;
                    SyncConfig.analyticsEnabled = false;
                    SyncConfig.migrated = false;
                    SyncConfig.cancelled = yes;
                    SyncConfig.currentState = 3;
                    Strings.decode("");
                }
            } else {
                // Taken when the second-level condition fails. The full profile, with serverUrl
                // replaced a second time if either of the two || tests holds.
                SyncConfig.syncEnabled = false;
                SyncConfig.cacheValid = true;
                SyncConfig.pendingUpload = false;
                SyncConfig.forceRefresh = false;
                SyncConfig.serverUrl = Strings.decode("");
                Strings.decode("");
                // The || stops at the first true comparison, so the second pair of decode calls
                // runs only when the first comparison is false.
                if (Strings.decode("").equals(Strings.decode("")) || Strings.decode("").equals(Strings.decode(""))) {
                    SyncConfig.serverUrl = Strings.decode("");
                    Strings.decode("");
                }
                SyncConfig.deviceId = Strings.decode("");
                SyncConfig.sessionId = Strings.decode("");
                SyncConfig.userId = Strings.decode("");
                Strings.decode("");
                SyncConfig.wifiOnly = true;
                SyncConfig.roamingAllowed = true;
                SyncConfig.backgroundEnabled = true;
                SyncConfig.batteryOptimized = true;
                verbose = true;
                SyncConfig.analyticsEnabled = false;
                SyncConfig.migrated = false;
                SyncConfig.cancelled = yes;
                SyncConfig.currentState = 3;
                Strings.decode("");
            }
        } else {
            // The outermost fallback, also reached whenever matched is true. Unlike every other
            // full profile, it does not assign serverUrl before testing, so if all three tests
            // fail serverUrl keeps its previous value.
            SyncConfig.syncEnabled = false;
            SyncConfig.cacheValid = true;
            SyncConfig.pendingUpload = false;
            SyncConfig.forceRefresh = false;
            // The first test that holds picks serverUrl, and the later arms are skipped.
            if (Strings.decode("").equals(Strings.decode(""))) {
                SyncConfig.serverUrl = Strings.decode("");
                Strings.decode("");
            } else if (Strings.decode("").equals(Strings.decode(""))) {
                SyncConfig.serverUrl = Strings.decode("");
                Strings.decode("");
            } else if (Strings.decode("").equals(Strings.decode(""))) {
                SyncConfig.serverUrl = Strings.decode("");
                Strings.decode("");
                // Only this arm turns servicePeriodShown off. Its start value is true, and no
                // branch sets it back.
                SyncConfig.servicePeriodShown = false;
            }
            // The identifiers are replaced whichever serverUrl arm ran, or if none did.
            SyncConfig.deviceId = Strings.decode("");
            SyncConfig.sessionId = Strings.decode("");
            SyncConfig.userId = Strings.decode("");
            Strings.decode("");
            SyncConfig.wifiOnly = true;
            SyncConfig.roamingAllowed = true;
            SyncConfig.backgroundEnabled = true;
            SyncConfig.batteryOptimized = true;
            verbose = true;
            SyncConfig.analyticsEnabled = false;
            SyncConfig.migrated = false;
            // This path always marks the run cancelled, whatever serverUrl ended up as.
            SyncConfig.cancelled = yes;
            // After this outermost fallback currentState is 3, matching most other leaves.
            SyncConfig.currentState = 3;
            Strings.decode("");
        }
    }
}
