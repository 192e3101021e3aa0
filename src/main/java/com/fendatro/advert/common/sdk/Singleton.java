/*
 * Lazily builds one T per Singleton object. The first call to create calls of() under a lock on
 * this object, and later calls return the stored instance. If of() returns null, it is called
 * again on the next call.
 */
package com.fendatro.advert.common.sdk;

public abstract class Singleton<T> implements Creator<T> {

    private T instance = null;

    public final T create() {
        synchronized (this) {
            if (instance == null) {
                instance = of();
            }
            return instance;
        }
    }
}
