/*
 * Builds OkHttp PUT requests that upload a file, whole or as one slice, to a given URL. Each
 * request sets Content-Type from the media type and a Content-Range whose end offset is inclusive
 * and whose total is the full file length.
 */
package co.lorbelix.sdk.server;

import co.lorbelix.sdk.core.FileSplitter;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;

public class LorbelixRequestFactory {

    /**
     * Sends the whole file as a single range: a 1000-byte file gives "bytes 0-999/1000".
     */
    public Request createRequest(File video, MediaType mediaType, String uploadUrl) {

        RequestBody requestBody = RequestBody.create(mediaType, video);

        return new Request.Builder()
                .put(requestBody)
                .url(uploadUrl)
                .addHeader("Content-Type", mediaType.toString())
                .addHeader("Content-Range", "bytes 0-" + (video.length() - 1) + '/' + video.length())
                .build();
    }
    /**
     * The body is the part's own file, while the range total comes from the full video. The part's
     * end location is exclusive, hence the minus one: a part from 500 to 1000 of a 2500-byte video
     * gives "bytes 500-999/2500".
     */
    public Request createPartRequest(FileSplitter.FilePart part, File video, MediaType mediaType, String uploadUrl) {

        RequestBody requestBody = RequestBody.create(mediaType, part.getFile());

        long startLocation = part.getStartLocation();
        long endLocation = part.getEndlocation() - 1;

        return new Request.Builder()
                .put(requestBody)
                .url(uploadUrl)
                .addHeader("Content-Type", mediaType.toString())
                .addHeader("Content-Range", "bytes " +startLocation +"-"+ endLocation + '/' + video.length())
                .build();
    }
    /**
     * Same as the first createRequest, but it also sets the Accept header from the given value.
     */
    public Request createRequest(File video, MediaType mediaType, String accept, String uploadUrl) {

        RequestBody requestBody = RequestBody.create(mediaType, video);

        return new Request.Builder()
                .put(requestBody)
                .addHeader("Content-Type", mediaType.toString())
                .addHeader("Accept", accept)
                .url(uploadUrl)
                .addHeader("Content-Range", "bytes 0-" + (video.length() - 1) + '/' + video.length())
                .build();
    }

}
