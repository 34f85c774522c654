/*
 * Fetches a URL with OkHttp, either streaming the body into a file or reading it whole into a byte
 * array. The two Observable variants make the blocking request only when subscribed, on the
 * subscribing thread, and emit one value then complete, or emit an error. The plain variant
 * returns null instead. Every path first passes the response through checkSuccessful, so a status
 * outside 2xx becomes an IOException before any body is read.
 */
package co.lorbelix.sdk.util;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

public class Downloader {
  /**
   * Copies in 1 KB chunks so the whole body never sits in memory; each subscription repeats the
   * request and overwrites outputFile.
   */
  public static Observable<File> downloadLargeFileTo(String fileURL, File outputFile) {
    return Observable.create(new Observable.OnSubscribe<File>() {
      @Override public void call(Subscriber<? super File> subscriber) {
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        try {
          OkHttpClient client = new OkHttpClient();
          Request request = new Request.Builder().url(fileURL).build();
          Response res = client.newCall(request).execute();
          checkSuccessful(res);

          InputStream inputStream = res.body().byteStream();
          bis = new BufferedInputStream(inputStream);
          fos = new FileOutputStream(outputFile);

          byte[] buffer = new byte[1024];
          int count;
          while ((count = bis.read(buffer)) != -1) {
            fos.write(buffer, 0, count);
          }

          // Streams are closed before onNext so the file is complete on disk when the subscriber
          // receives it.
          fos.flush();
          fos.close();
          bis.close();

          subscriber.onNext(outputFile);
          subscriber.onCompleted();
        } catch (Exception e) {
          // Cleanup closes whichever streams were opened; errors from closing are dropped so the
          // original exception is the one that reaches onError.
          try {
            if (bis != null) {
              bis.close();
            }
            if (fos != null) {
              fos.close();
            }
          } catch (Exception ex) {
          }
          subscriber.onError(e);
        }
      }
    });
  }

  /**
   * Holds the whole body in memory; a failure is logged and then passed to the subscriber.
   */
  public static Observable<byte[]> downLoad(String url) {
    return Observable.create(new Observable.OnSubscribe<byte[]>() {
      @Override public void call(Subscriber<? super byte[]> subscriber) {
        try {
          OkHttpClient client = new OkHttpClient();
          Request request = new Request.Builder().url(url).build();
          Response res = client.newCall(request).execute();
          checkSuccessful(res);
          subscriber.onNext(res.body().bytes());
          subscriber.onCompleted();
        } catch (Exception e) {
          Timber.e(e, "");
          subscriber.onError(e);
        }
      }
    });
  }

  /**
   * Blocks the calling thread; any failure, including a bad status, is logged and yields null
   * rather than an exception.
   */
  public static byte[] downLoadBytes(String url) {
    byte[] buff = null;
    try {
      OkHttpClient client = new OkHttpClient();
      Request request = new Request.Builder().url(url).build();
      Response res = client.newCall(request).execute();
      checkSuccessful(res);
      buff = res.body().bytes();
    } catch (Exception e) {
      Timber.e(e, "");
    }
    return buff;
  }

  /**
   * Releases the body of a response that is not a success and throws, so an error page is never
   * taken for the download.
   */
  private static void checkSuccessful(Response res) throws IOException {
    if (!res.isSuccessful()) {
      res.body().close();
      throw new IOException("Unexpected response code " + res.code());
    }
  }
}
