package com.obdaro.android.mln.application;

import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Func1;

/**
 * The app's settings: raw string values by key, read through a mapper into the type the reader
 * wants.
 */
public class SettingRetriever {
    private final Map<String, String> settings = new HashMap<>();

    /** Stores a setting; a null value removes it. */
    public synchronized void putSetting(String key, String value) {
        settings.put(key, value);
    }

    /** Absent when the key holds no value or the mapper makes nothing of it. */
    public synchronized <T> Optional<T> getSettingForKey(String key, Func1<String, T> mapper) {
        String value = settings.get(key);
        return value == null ? Optional.<T>absent() : Optional.fromNullable(mapper.call(value));
    }
}
