/*
 * An Rx mapping step that ignores its input string and emits a new one-element list holding only
 * 'Gallery', so the share grid offers just the save-to-gallery choice.
 */
package co.lorbelix.acapella.ui;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

class SharePickerGalleryLoader implements Func1<String,Observable<List<String>>> {
    final SharePickerActivity activity;

    SharePickerGalleryLoader(SharePickerActivity activity) {
        this.activity=activity;
    }

    @Override
    public Observable<List<String>> call(String text) {
       return galleryOption(text);
    }

    public Observable<List<String>> galleryOption(String ignored) {
        List<String> choices=new ArrayList<>();
        choices.add("Gallery");
        return Observable.just(choices);
    }
}
