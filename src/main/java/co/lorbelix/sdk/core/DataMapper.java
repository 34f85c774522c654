/*
 * Turns JSON strings into typed objects inside RxJava Observables, so parsing happens on each
 * subscription and parse failures reach the subscriber through onError instead of being thrown.
 * The Func1 variant wraps the same parse, for use in operators such as flatMap on a stream of JSON
 * strings.
 */
package co.lorbelix.sdk.core;

import com.google.gson.Gson;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class DataMapper {
    Gson gson;

     public DataMapper(Gson gson) {
        this.gson = gson;
    }

    public <T> Observable<T> map(final String jsonData, final Class<T> classOfT){
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // Each subscription parses the string again; onCompleted follows the single item
                // only when parsing succeeded.
                try {
                    subscriber.onNext(gson.fromJson(jsonData, classOfT));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    public  <T> Func1<String, Observable<T>> map(final Class<T> classOfT){
        return new Func1<String, Observable<T>>(){
            @Override
            public Observable<T> call(String json) {
                return map(json, classOfT);
            }
        };
    }
}
