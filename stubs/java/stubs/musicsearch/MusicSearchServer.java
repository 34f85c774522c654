/*
 * Each request is routed by splitting its path on slashes and matching the segment count and first
 * segment; an unknown path gives 404, and any runtime error, such as an artwork size without an
 * "x", gives 400 with the exception text. The server listens on a free loopback port, so url()
 * must be read after construction. Play counts are the only mutable state: preview requests raise
 * them under the server's lock and the trending sort reads them, so earlier previews reorder later
 * trending answers.
 */
package stubs.musicsearch;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * REPLACEMENT SERVER, not the real music service: a small HTTP server on loopback that stands in
 * for the music search service that com.lorbelix.itunesmusicsdk.ITunesApi calls. It holds a small
 * catalogue in memory and computes every answer from the request:
 * GET /search?term=... (songs whose artist, title or album hold every word of the term),
 * GET /trending (the catalogue, most previewed first, with the useAllMusic flag),
 * GET /artwork/{id}/{w}x{h}bb.png (a solid PNG in the song's own colour),
 * GET /preview/{id}.m4a (a two second tone in the song's own pitch, as WAV; counts a play),
 * GET|HEAD /media/{id}.m4a (a longer tone, only for the songs the service holds whole, else 404),
 * GET /track/{id} (the song's store page, as plain text).
 * start() also sets the system property "host.itunes.apple.com" that points ITunesApi at it.
 */
public class MusicSearchServer implements HttpHandler {

    static final class Track {
        final int id;
        final String artist;
        final String title;
        final String album;
        final boolean whole;
        int plays;

        Track(int id, String artist, String title, String album, boolean whole) {
            this.id = id;
            this.artist = artist;
            this.title = title;
            this.album = album;
            this.whole = whole;
        }
    }

    private final List<Track> catalogue = new ArrayList<>();
    private final boolean useAllMusic;
    private final HttpServer server;

    /**
     * useAllMusic: whether the trending answer lets the app use any song's preview.
     */
    public static MusicSearchServer start(boolean useAllMusic) throws IOException {
        MusicSearchServer s = new MusicSearchServer(useAllMusic);
        System.setProperty("host.itunes.apple.com", s.url());
        return s;
    }

    MusicSearchServer(boolean useAllMusic) throws IOException {
        this.useAllMusic = useAllMusic;
        catalogue.add(new Track(1001, "The Lantern Choir", "Morning Chorus", "First Light", true));
        catalogue.add(new Track(1002, "The Lantern Choir", "Evening Hymn", "First Light", false));
        catalogue.add(new Track(1003, "Vocal Harbour", "Seven Voices", "Harbour Songs", true));
        catalogue.add(new Track(1004, "Vocal Harbour", "Low Tide", "Harbour Songs", false));
        catalogue.add(new Track(1005, "Mira Sol", "Paper Moon Lullaby", "Quiet Rooms", false));
        catalogue.add(new Track(1006, "Beatbox Union", "Snare and Breath", "Mouth Machine", true));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String[] path = ex.getRequestURI().getPath().split("/");
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.length == 2 && path[1].equals("search")) {
                List<Object> results = new ArrayList<>();
                for (Track t : search(param(ex.getRequestURI().getRawQuery(), "term"))) {
                    results.add(item(t, base, false));
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("resultCount", results.size());
                answer.put("results", results);
                send(ex, 200, "application/json", new Gson().toJson(answer).getBytes("UTF-8"));
            } else if (path.length == 2 && path[1].equals("trending")) {
                send(ex, 200, "application/json", new Gson().toJson(trending(base)).getBytes("UTF-8"));
            } else if (path.length == 4 && path[1].equals("artwork") && find(path[2]) != null) {
                int size = Math.min(600, Integer.parseInt(path[3].substring(0, path[3].indexOf('x'))));
                // The iTunes artwork host serves JPEG images, while this stub always returns a
                // single-colour PNG, capped at 600 pixels a side, whatever the URL asks for.
                send(ex, 200, "image/png", artwork(find(path[2]), size));
            } else if (path.length == 3 && path[1].equals("preview") && find(id(path[2])) != null) {
                Track t = find(id(path[2]));
                synchronized (this) {
                    t.plays++;
                }
                // Real iTunes previews are AAC audio in an M4A container, but this stub answers
                // the same .m4a path with WAV data and an audio/wav type.
                send(ex, 200, "audio/wav", tone(t, 2));
            } else if (path.length == 3 && path[1].equals("media") && find(id(path[2])) != null
                    && find(id(path[2])).whole) {
                send(ex, 200, "audio/wav", tone(find(id(path[2])), 5));
            } else if (path.length == 3 && path[1].equals("track") && find(path[2]) != null) {
                Track t = find(path[2]);
                send(ex, 200, "text/plain", (t.title + " - " + t.artist + " - " + t.album).getBytes("UTF-8"));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private synchronized List<Track> search(String term) {
        List<Track> hits = new ArrayList<>();
        if (term.trim().isEmpty()) {
            return hits;
        }
        String[] words = term.trim().toLowerCase(Locale.ROOT).split("\\s+");
        for (Track t : catalogue) {
            String text = (t.artist + " " + t.title + " " + t.album).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                all &= text.contains(w);
            }
            if (all) {
                hits.add(t);
            }
        }
        return hits;
    }

    private synchronized Map<String, Object> trending(String base) {
        List<Track> sorted = new ArrayList<>(catalogue);
        Collections.sort(sorted, new Comparator<Track>() {
            @Override
            public int compare(Track a, Track b) {
                return a.plays != b.plays ? b.plays - a.plays : a.id - b.id;
            }
        });
        List<Object> items = new ArrayList<>();
        for (Track t : sorted) {
            items.add(item(t, base, true));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("useAllMusic", useAllMusic);
        answer.put("featuredMusic", items);
        return answer;
    }

    private Map<String, Object> item(Track t, String base, boolean trending) {
        Map<String, Object> m = new LinkedHashMap<>();
        int artistId = 500 + t.artist.length();
        m.put("wrapperType", "track");
        m.put("kind", "song");
        m.put("artistId", artistId);
        m.put("collectionId", 900 + t.album.length());
        m.put("trackId", t.id);
        m.put("artistName", t.artist);
        m.put("collectionName", t.album);
        m.put("trackName", t.title);
        m.put("collectionCensoredName", t.album);
        m.put("trackCensoredName", t.title);
        m.put("trackViewUrl", base + "/track/" + t.id);
        m.put("previewUrl", base + "/preview/" + t.id + ".m4a");
        for (int size : new int[] {30, 60, 100}) {
            m.put("artworkUrl" + size, base + "/artwork/" + t.id + "/" + size + "x" + size + "bb.png");
        }
        m.put("trackPrice", t.whole ? 0.0 : 1.29);
        // In the iTunes answer this holds the full song length, but here it only matches the
        // length of the tone the stub serves.
        m.put("trackTimeMillis", t.whole ? 5000 : 2000);
        m.put("currency", "USD");
        m.put("primaryGenreName", "Vocal");
        if (trending) {
            m.put("collectionArtistId", artistId);
            m.put("collectionArtistName", t.artist);
        }
        return m;
    }

    private synchronized Track find(String id) {
        for (Track t : catalogue) {
            if (String.valueOf(t.id).equals(id)) {
                return t;
            }
        }
        return null;
    }

    private static String id(String fileName) {
        return fileName.endsWith(".m4a") ? fileName.substring(0, fileName.length() - 4) : "";
    }

    private static String param(String query, String name) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return "";
    }

    private static byte[] artwork(Track t, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((t.id % 12) / 12f, 0.6f, 0.8f);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * 8 kHz 16-bit mono PCM WAV of a sine whose pitch follows the song id.
     */
    private static byte[] tone(Track t, int seconds) {
        int rate = 8000;
        int samples = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2)
                .order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        double pitch = 220 * Math.pow(2, (t.id % 12) / 12.0);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * pitch * i / rate)));
        }
        return b.array();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
        }
        ex.close();
    }
}
