/*
 * Static factories for the Rx layer: a ResponseMapper function that takes ApiResponse, and an
 * observable built from a ValueOnSubscribe over one value.
 */
package com.EldaLio.net.rx;

import com.EldaLio.net.rx.model.ApiResponse;

import rx.Observable;
import rx.functions.Func1;

public class ObservableFactory {
    public static Func1<ApiResponse, Observable<String>> responseMapper() {
        return new ResponseMapper();
    }

    @SuppressWarnings("unchecked")
    public static Observable<String> fromValue(String value) {
        // The raw cast yields Observable<String> whatever element type ValueOnSubscribe declares,
        // and it is not checked.
        return (Observable) Observable.create(new ValueOnSubscribe(value));
    }
}
