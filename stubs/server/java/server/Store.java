// Part of the API stand-in server: its data, kept in memory while it runs. Tables of JSON rows
// (seeded from seed/*.json on the classpath, then added to by the app's calls), single seeded
// values, sessions, the SMS codes it "sent" and the files it was sent.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, JsonElement> values = new HashMap<>();
    /** Session token → user_id. */
    public final Map<String, String> sessions = new HashMap<>();
    /** Uploaded files by name, served at /files/<name>. */
    public final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private int lastId = 1000;
    /** host:port that "${host}" in replies stands for. */
    String host = "127.0.0.1";

    /**
     * Loads seed/<name> from the classpath: a JSON object whose array members are tables (rows are
     * appended) and whose other members are single values.
     */
    public synchronized void load(String name) {
        InputStream in = Store.class.getClassLoader().getResourceAsStream("seed/" + name);
        if (in == null) throw new IllegalStateException("seed/" + name + " is not on the classpath");
        JsonObject seed = dated(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement row : e.getValue().getAsJsonArray()) table(e.getKey()).add(row.getAsJsonObject());
            } else {
                values.put(e.getKey(), e.getValue());
            }
        }
    }

    /** Seed times given as "+2d 19:00:00" ("-10d ...") become that time, that many days from the day the server starts. */
    private static JsonElement dated(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(dated(m.getValue()));
        } else if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, dated(e.getAsJsonArray().get(i)));
        } else if (e.isJsonPrimitive() && e.getAsString().matches("[+-]\\d+d .*")) {
            String v = e.getAsString();
            return new JsonPrimitive(day(Integer.parseInt(v.substring(0, v.indexOf('d')))) + v.substring(v.indexOf(' ')));
        }
        return e;
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized JsonElement value(String key) {
        return values.get(key);
    }

    /** First row of the table whose key equals value, or null. */
    public synchronized JsonObject find(String table, String key, String value) {
        List<JsonObject> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (value.equals(str(row, key))) rows.add(row);
        }
        return rows;
    }

    /** Adds the row, giving it a new id under idKey. */
    public synchronized JsonObject insert(String table, String idKey, JsonObject row) {
        row.addProperty(idKey, nextId());
        table(table).add(row);
        return row;
    }

    public synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    /** Makes and "sends" an SMS code: it goes to the server's log. */
    synchronized String newSmsCode(String phone) {
        String code = String.format("%05d", random.nextInt(100000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True and the code is used up when it is the one sent to the phone. */
    synchronized boolean useSmsCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    /** Keeps the file and returns its URL without scheme, as the app's image fields hold it. */
    public synchronized String saveFile(String ext, byte[] data) {
        String name = nextId() + "." + ext;
        files.put(name, data);
        return "${host}/files/" + name;
    }

    /** The date (yyyy-MM-dd) offset days from today. */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    public static String now() {
        return format(System.currentTimeMillis());
    }

    /** The time as the tables keep times: yyyy-MM-dd HH:mm:ss. */
    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** An HTML page (UTF-8, device width) with the body, for the H5 pages the app opens. */
    static String page(String body) {
        return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + body + "</body></html>";
    }

    /** A member as text; "" when absent. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String money(double v) {
        return String.format("%.2f", v);
    }

    /** A reply that only carries a message for the app to show. */
    public static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("error_message", text);
        return o;
    }
}
