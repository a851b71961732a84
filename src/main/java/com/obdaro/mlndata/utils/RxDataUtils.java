package com.obdaro.mlndata.utils;

import com.google.gson.Gson;

import rx.functions.Func1;

public class RxDataUtils {
    private static final Gson gson = new Gson();

    /** Maps a JSON string to an instance of the given class. */
    public static <T> Func1<String, T> mapJsonFromString(final Class<T> type) {
        return json -> gson.fromJson(json, type);
    }
}
