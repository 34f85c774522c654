/*
 * Sends a request body unchanged while reporting its upload progress. Content type and length come
 * straight from the wrapped body. writeTo passes the body through a counting sink that calls the
 * listener after each chunk reaches the real sink.
 */
package co.lorbelix.sdk.core;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and tells the listener how many of its bytes have been written so far.
 */
public class RequestBodyProgress extends RequestBody {
    private final RequestBody body;
    private final ProgressListener listener;

    public RequestBodyProgress(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing. This is whatever the wrapped body reports, which is -1 in
        // OkHttp when the length is unknown.
        final long contentLength = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            // Running total kept across every write call on this one wrapper.
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // Called after each chunk is forwarded. For example, a 10000-byte body written as
                // 8192 and then 1808 bytes reports (8192, 10000) and then (10000, 10000).
                listener.update(written, contentLength);
            }
        });
        body.writeTo(counting);
        // Okio.buffer keeps bytes back. Without this flush, the tail would never reach the sink,
        // and the last progress update would not fire.
        counting.flush();
    }
}
