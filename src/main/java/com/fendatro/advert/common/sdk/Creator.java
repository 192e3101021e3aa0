/*
 * A factory whose of method builds a T; Singleton calls it lazily.
 */
package com.fendatro.advert.common.sdk;

public interface Creator<T> {
    T of();
}
