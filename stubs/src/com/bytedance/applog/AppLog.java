/*
 * Stand-in for ByteDance AppLog (analytics): accepts the calls and keeps nothing, except the
 * device id (did) that init gives this process and reports to the data observers.
 */
package com.bytedance.applog;

import android.content.Context;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {
    private static volatile String did = "";
    private static final List<IDataObserver> observers = new CopyOnWriteArrayList<>();

    public static void setEncryptAndCompress(boolean enabled) {
    }

    public static void init(Context context, InitConfig config) {
        if (did.isEmpty()) {
            did = String.valueOf(1_000_000_000_000_000_000L + (long) (new Random().nextDouble() * 8e18));
        }
        for (IDataObserver observer : observers) {
            observer.onIdLoaded(did, "", "");
        }
    }

    /** The device id, empty until init has given one. */
    public static String getDid() {
        return did;
    }

    public static void addDataObserver(IDataObserver observer) {
        observers.add(observer);
    }

    public static void removeDataObserver(IDataObserver observer) {
        observers.remove(observer);
    }
}
