// Stand-in for the app's HTTP API server (UrlMaker.HOST, /v1/<module>/<action>), which can't be had:
// a small HTTP server on 127.0.0.1 that answers the app's calls from its Store (seed data plus what
// the app creates). Modules register the endpoints of each area; see modules() below.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Plain sockets rather than com.sun.net.httpserver: that server writes every header name as
 * "Set-cookie", and JsonObjectPostRequest only keeps a cookie found by the case-sensitive pattern
 * "Set-Cookie.*?;".
 */
public class ApiServer {

    /** The area modules. A new area adds its module here. */
    static Module[] modules() {
        // Handlers are kept in a HashMap keyed by path, so a later module that registers a path
        // replaces the earlier handler. PlayModule reads the my_foot handlers that already exist
        // before it wraps them, so any module that registers those paths must come before it in
        // this array.
        return new Module[]{new ShellModule(), new AccountModule(), new VenueModule(), new PlayModule(), new ShopModule(), new WishModule()};
    }

    /** One endpoint: returns a JsonObject (JSON reply), a String (HTML page) or a byte[] (image). */
    public interface Handler {
        /**
         * dispatch wraps a JsonObject result in the error_code 0 envelope. It passes a String or
         * byte[] through unchanged, and a null result becomes a 404. Any exception other than
         * ApiError is answered as error_code 500 with the exception's text.
         */
        Object handle(Request r) throws Exception;
    }

    /** Thrown by a handler to answer {"error_code":code,"error_message":message}. */
    public static class ApiError extends RuntimeException {
        /**
         * This code only reaches the JSON body. The HTTP status line stays 200 for every ApiError,
         * because serve writes 404 only when the result is null.
         */
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Keys are "module/action" or a single first segment. dispatch tries the two-segment key
     * first, so a one-segment route only serves paths whose two-segment key has no handler.
     */
    private final Map<String, Handler> routes = new HashMap<>();
    /**
     * Every connection thread shares this store. serve holds its monitor for the whole of
     * dispatch, so handlers never run at the same time and may change tables without locks of
     * their own.
     */
    private final Store store = new Store();
    private ServerSocket socket;
    private ExecutorService pool;

    public ApiServer() {
        // The first path segment after files/ is the key whose stored bytes are sent back. A null
        // answer turns into the 404 reply.
        on("files", r -> store.files.get(r.extra(0)));
        // The picture is derived from the whole request path, so any URL under img/ gets an image
        // and the same URL always gets the same colour.
        on("img", r -> image(r.path));
        for (Module m : modules()) {
            m.register(this);
        }
    }

    /** Registers a handler for "module/action" (or a one-segment prefix such as "files"). */
    public void on(String path, Handler h) {
        // A second on() call with the same path replaces the handler silently. A module that wants
        // to extend a handler must call handler() first and keep the old one.
        routes.put(path, h);
    }

    public Store store() {
        return store;
    }

    /** The handler registered for the path, or null (lets a module extend an endpoint another one answers). */
    public Handler handler(String path) {
        // This returns the handler registered so far, so the answer depends on the registration
        // order set by modules().
        return routes.get(path);
    }

    public ApiServer start(int port) throws IOException {
        // The server listens on loopback only, with a backlog of 50. Port 0 lets the system pick a
        // free port; host records the port actually bound, because the ${host} replacement and
        // baseUrl both use it.
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        store.host = "127.0.0.1:" + socket.getLocalPort();
        pool = Executors.newCachedThreadPool();
        // The accept loop runs on a pool thread and hands each connection to another pool thread.
        // After stop() closes the socket, accept throws and isClosed() ends the loop.
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        return this;
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** The value UrlMaker's host setting takes: http://127.0.0.1:PORT */
    public String baseUrl() {
        // This is the same host string that replaces ${host} in replies, so seeded links and this
        // URL always name the same port.
        return "http://" + store.host;
    }

    public void stop() throws IOException {
        socket.close();
        // shutdownNow interrupts the connection threads that are still running; the accept loop
        // ends on its own because the socket is closed.
        pool.shutdownNow();
    }

    /** One request per connection: read it, dispatch it, answer with Connection: close. */
    private void serve(Socket s) {
        // Try-with-resources closes the connection after one answer, which is what the Connection:
        // close header promises.
        try (Socket so = s) {
            InputStream in = so.getInputStream();
            // The request line is "METHOD target VERSION". Only the target is used, so GET and
            // POST to the same path reach the same handler.
            String[] line = readLine(in).split(" ");
            if (line.length < 2) return;
            Map<String, String> headers = new HashMap<>();
            // Header names are lower-cased so lookups such as "content-length" match whatever case
            // the client sent. A header that appears twice keeps its last value.
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int c = h.indexOf(':');
                headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
            }
            // A missing Content-Length means an empty body. read may return fewer bytes than asked
            // for, so the loop continues until the array is full or the stream ends.
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            for (int n = 0; n < body.length; ) {
                int k = in.read(body, n, body.length - n);
                if (k < 0) break;
                n += k;
            }
            Request r = new Request(line[1], headers, body);
            byte[] out;
            String type = "application/json; charset=UTF-8";
            int status = 200;
            Object result;
            // Only dispatch runs under the lock. Reading the request and writing the reply happen
            // outside it, so a slow client does not block the other handlers.
            synchronized (store) {
                result = dispatch(r);
            }
            if (result instanceof byte[]) {
                out = (byte[]) result;
                // A PNG file starts with the byte 0x89 followed by "PNG", so a 'P' at index 1
                // marks the image from image(). Anything else is labelled as JPEG.
                type = out.length > 1 && out[1] == 'P' ? "image/png" : "image/jpeg";
            } else if (result instanceof String) {
                out = ((String) result).replace("${host}", store.host).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=UTF-8";
            } else if (result == null) {
                // A null result covers both an unknown path and a handler that found nothing, such
                // as a files/ key that was never stored.
                status = 404;
                out = "{\"error_code\":404,\"error_message\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
                System.out.println("[server] no handler for " + line[1]);
            } else {
                out = GSON.toJson(result).replace("${host}", store.host).getBytes(StandardCharsets.UTF_8);
            }
            // Only 200 and 404 are ever written, so the reason phrase needs just these two cases.
            StringBuilder head = new StringBuilder("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n");
            head.append("Content-Type: ").append(type).append("\r\nContent-Length: ").append(out.length)
                    .append("\r\nConnection: close\r\n");
            // login() sets newToken during dispatch. The header is written with exactly this
            // casing, and the Request constructor reads the same "sid=" name back from the Cookie
            // header on later calls.
            if (r.newToken != null) {
                head.append("Set-Cookie: sid=").append(r.newToken).append("; Path=/\r\n");
            }
            OutputStream os = so.getOutputStream();
            // The head is ASCII text sent as ISO-8859-1. The body is already UTF-8 bytes, so
            // Content-Length counts bytes, not characters.
            os.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            os.write(out);
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Object dispatch(Request r) {
        // Dropping empty segments makes "/v1/a/b", "v1/a/b/" and "/a//b" resolve alike. The "v1"
        // prefix is optional.
        List<String> seg = new ArrayList<>(Arrays.asList(r.path.split("/")));
        seg.removeIf(String::isEmpty);
        if (!seg.isEmpty() && seg.get(0).equals("v1")) seg.remove(0);
        Handler h = null;
        // For "/v1/files/abc" the segments are [files, abc]. "files/abc" has no route, so the
        // one-segment key "files" matches and extra becomes [abc]. For
        // "/v1/activity/get_activity_list" extra is empty. extra is set only when a handler
        // matched.
        if (seg.size() >= 2 && (h = routes.get(seg.get(0) + "/" + seg.get(1))) != null) {
            r.extra = seg.subList(2, seg.size());
        } else if (!seg.isEmpty() && (h = routes.get(seg.get(0))) != null) {
            r.extra = seg.subList(1, seg.size());
        }
        if (h == null) return null;
        try {
            Object result = h.handle(r);
            // Non-object results keep their own type so that serve can choose image, HTML or 404.
            // Only a JsonObject receives the error_code 0 envelope.
            if (!(result instanceof JsonObject)) return result;
            return reply(0, "成功", (JsonObject) result);
        } catch (ApiError e) {
            return reply(e.code, e.getMessage(), new JsonObject());
        } catch (Exception e) {
            e.printStackTrace();
            return reply(500, String.valueOf(e), new JsonObject());
        }
    }

    private static JsonObject reply(int code, String message, JsonObject payload) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_message", message);
        // Payload keys are copied after the two error fields, so a payload key named error_code or
        // error_message would replace them.
        for (Map.Entry<String, JsonElement> e : payload.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    /** A plain PNG in a colour taken from the path, for the images the app shows. */
    static byte[] image(String path) throws IOException {
        // Every generated image is a solid 64×48 rectangle.
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        // The hue comes from the low 8 bits of the path's hashCode, so there are 256 possible
        // colours. A low byte of 128, for example, gives hue 128/255 ≈ 0.50.
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * The line is read one byte at a time so that nothing past the header is consumed from the
     * stream, which the body loop still needs.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Dropping '\r' makes CRLF and bare LF line ends both work. At end of stream the bytes
        // read so far are returned, so an immediate end gives "", which ends the header loop.
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') b.write(c);
        }
        // ISO-8859-1 maps each byte to one char, so non-ASCII bytes in the target survive until
        // URLDecoder decodes percent escapes as UTF-8.
        return b.toString("ISO-8859-1");
    }

    /** One call: its path, parameters (JSON body, multipart "params" part, query), files, session. */
    public class Request {
        /**
         * The path excludes the query string; dispatch splits it into segments.
         */
        public final String path;
        /**
         * Query pairs go in first and body fields after them. JsonObject.add replaces an existing
         * key, so a body value wins over a query value of the same name.
         */
        public final JsonObject params = new JsonObject();
        public final Map<String, byte[]> files = new HashMap<>();
        /**
         * dispatch sets extra before the handler runs; it is the list of segments left after the
         * matched route key.
         */
        List<String> extra;
        private String token;
        /**
         * newToken is non-null only after login() during this call, and it becomes the Set-Cookie
         * header of this reply.
         */
        private String newToken;

        Request(String target, Map<String, String> headers, byte[] body) throws Exception {
            int q = target.indexOf('?');
            path = q < 0 ? target : target.substring(0, q);
            if (q >= 0) {
                // "a=1&b&c=x%20y+z" gives a:"1", b:"" and c:"x y z", because URLDecoder also turns
                // '+' into a space. A value containing '=' keeps it, since the split stops after
                // two parts.
                for (String kv : target.substring(q + 1).split("&")) {
                    String[] p = kv.split("=", 2);
                    params.addProperty(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
                }
            }
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("multipart/")) {
                // For the header `multipart/form-data; boundary="xyz"; charset=UTF-8` the boundary
                // is xyz: the text after "boundary=", cut at the next ';', with quotes removed.
                multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""));
            } else {
                // Any non-multipart body is treated as JSON text. Form-encoded or empty bodies add
                // no parameters, because json() only reads text that starts with '{'.
                json(new String(body, StandardCharsets.UTF_8));
            }
            // If more than one sid cookie is sent, the last one wins.
            for (String c : headers.getOrDefault("cookie", "").split(";")) {
                if (c.trim().startsWith("sid=")) token = c.trim().substring(4);
            }
        }

        private void json(String text) {
            text = text.trim();
            if (text.startsWith("{")) {
                // Malformed JSON throws out of the constructor, and serve then prints the error
                // and closes the connection without writing an answer.
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    params.add(e.getKey(), e.getValue());
                }
            }
        }

        private void multipart(byte[] body, String boundary) {
            // ISO-8859-1 keeps each byte as one char, so a file part turns back into exactly the
            // bytes that were uploaded.
            String all = new String(body, StandardCharsets.ISO_8859_1);
            // The preamble and the closing "--" piece have no blank line, so the split < 0 check
            // skips them.
            for (String part : all.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                // The CRLF that comes before the next delimiter belongs to the framing, not the
                // data, and is cut off here.
                String data = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                String name = field(head, "name");
                if (head.contains("filename=")) {
                    files.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
                } else if (name != null) {
                    // Text parts are re-decoded as UTF-8 from their original bytes, so Chinese
                    // field values read correctly.
                    String text = new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    // A part named "params" carries a JSON object whose keys are merged as if it
                    // were a JSON body. Every other text part becomes one string parameter.
                    if (name.equals("params")) json(text);
                    else params.addProperty(name, text);
                }
            }
        }

        private String field(String head, String key) {
            int i = head.indexOf(" " + key + "=\"");
            // The search needs a space before the key, so " name=\"" does not match inside
            // "filename=\"". The offset skips the space, the key, '=' and the opening quote. For
            // `form-data; name="params"` the result is "params".
            return i < 0 ? null : head.substring(i + key.length() + 3, head.indexOf('"', i + key.length() + 3));
        }

        /** The i-th path segment after module/action, or "". */
        public String extra(int i) {
            // Indexes past the end give "" rather than throwing, so handlers can read optional
            // segments.
            return i < extra.size() ? extra.get(i) : "";
        }

        /** A parameter as text; "" when absent. */
        public String get(String key) {
            return Store.str(params, key);
        }

        /** The user of the session cookie, or null. */
        public JsonObject userOrNull() {
            // The session maps token to user_id, and the user is looked up again on every call, so
            // a user removed from the table reads as logged out.
            String id = token == null ? null : store.sessions.get(token);
            return id == null ? null : store.find("users", "user_id", id);
        }

        /** The user of the session cookie; 20007 when the call comes without a valid session. */
        public JsonObject user() {
            // Handlers that need a caller call this first. The thrown ApiError ends the handler
            // before it changes anything.
            JsonObject u = userOrNull();
            if (u == null) throw new ApiError(20007, "请先登录");
            return u;
        }

        /** Starts a session for the user; the reply carries its Set-Cookie. */
        public void login(JsonObject user) {
            // The token is a random UUID without dashes, 32 hex characters. Earlier sessions of
            // the same user stay valid.
            newToken = UUID.randomUUID().toString().replace("-", "");
            store.sessions.put(newToken, user.get("user_id").getAsString());
        }

        public void logout() {
            // Only the caller's own session is removed. No cookie is cleared in the reply; the old
            // sid simply stops resolving.
            if (token != null) store.sessions.remove(token);
        }
    }

    /** Runs the server alone: java server.ApiServer [port] (default 8080). */
    public static void main(String[] args) throws IOException {
        // Port 0 lets the system choose a free port, and the printed URL shows the one chosen.
        ApiServer s = new ApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in server at " + s.baseUrl() + "/v1/");
    }
}
