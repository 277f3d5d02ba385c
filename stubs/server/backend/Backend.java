// A stand-in for the app's backend, which can't be had here: a small HTTP server on this machine
// that answers the requests of the app's server/Server.java, one service a path, from the data in
// data.json beside it. The data is read once at start and kept in memory; changes are never written back.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.UploadContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend {
    public static final int PORT = 8642;
    public static final String DATA = "stubs/server/backend/data.json";

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final String SMALL = "sm_";
    // Parts are kept in memory whatever their size: no temporary files
    private static final DiskFileItemFactory PARTS = new DiskFileItemFactory(Integer.MAX_VALUE, null);

    private record Maladie(int id, String name, int category, JSONObject lesson) {}
    private record Image(String name, String comment, byte[] bytes) {}
    private static final class Cas {
        int id;
        int[] diagnoses;            // the first one is the case's maladie
        String title, clinique, diagnostique;
        LocalDate date;
        double note;
        int visits;
        List<Image> images = new ArrayList<>();
    }
    private static final class NotFound extends RuntimeException {
        private static final long serialVersionUID = 1L;
        NotFound(String message) { super(message); }
    }

    private static Backend standard;    // the one ensureRunning started

    private final int port;
    private HttpServer server;
    private ExecutorService executor;

    // The data, guarded by this
    private final String about, conditions;
    private final List<JSONObject> users;
    private final Map<Integer, Maladie> maladies = new LinkedHashMap<>();
    private final Map<Integer, Cas> cases = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextCasId = 1, uploadCount = 0;

    /** Starts the server on PORT with the default data, unless something already answers there. */
    public static synchronized void ensureRunning() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 500);
            return;
        } catch (IOException nobody) {
            standard = new Backend(PORT, DATA);
            standard.start();
        }
    }

    /** Stops the server that ensureRunning started, if any. */
    public static synchronized void stopDefault() {
        if (standard != null) {
            standard.stop();
            standard = null;
        }
    }

    public static void main(String[] args) throws Exception {
        Backend backend = new Backend(PORT, args.length > 0 ? args[0] : DATA);
        backend.start();
        System.out.println("Backend stand-in listening on http://localhost:" + PORT + "/");
        Thread.currentThread().join();
    }

    /** Reads the data file (and the images of its cases, from the folder "images" beside it). */
    public Backend(int port, String dataPath) {
        this.port = port;
        try {
            Path path = Path.of(dataPath).toAbsolutePath();
            Path images = path.getParent().resolve("images");
            JSONObject data = new JSONObject(Files.readString(path, StandardCharsets.UTF_8));
            about = data.optString("about");
            conditions = data.optString("conditions");
            users = objects(data.optJSONArray("users"));
            for (JSONObject m : objects(data.optJSONArray("maladies"))) {
                maladies.put(m.getInt("id"), new Maladie(m.getInt("id"), m.getString("name"),
                        m.getInt("category"), m.optJSONObject("lesson")));
            }
            for (JSONObject c : objects(data.optJSONArray("cases"))) {
                Cas cas = new Cas();
                cas.id = c.getInt("id");
                JSONArray diagnoses = c.getJSONArray("diagnoses");
                cas.diagnoses = new int[diagnoses.length()];
                for (int i = 0; i < diagnoses.length(); i++) {
                    cas.diagnoses[i] = maladie(diagnoses.getInt(i)).id();
                }
                if (cas.diagnoses.length == 0) {
                    throw new IllegalArgumentException("case " + cas.id + " has no diagnosis");
                }
                cas.title = c.getString("title");
                cas.date = LocalDate.parse(c.getString("date"), DATE);
                cas.note = c.optDouble("note", 0);
                cas.visits = c.optInt("visits", 0);
                cas.clinique = c.optString("clinique");
                cas.diagnostique = c.optString("diagnostique");
                for (JSONObject image : objects(c.optJSONArray("images"))) {
                    String name = image.getString("name");
                    cas.images.add(new Image(name, image.optString("comment"), Files.readAllBytes(images.resolve(name))));
                }
                cases.put(cas.id, cas);
                nextCasId = Math.max(nextCasId, cas.id + 1);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("backend data " + dataPath + ": " + e.getMessage(), e);
        }
    }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("backend port " + port, e);
        }
        executor = Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "backend-" + port);
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        // Started from a daemon thread, the server's dispatcher thread is a daemon too: a test JVM can end
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/cas_image/")) {
                Image image = image(path.substring("/cas_image/".length()));
                String type = URLConnection.guessContentTypeFromName(image.name());
                send(exchange, 200, type != null ? type : "application/octet-stream", image.bytes());
                return;
            }
            Map<String, FileItem> parts = parts(exchange);
            JSONObject json = new JSONObject(parts.containsKey("json") ? parts.get("json").getString("UTF-8") : "{}");
            JSONObject answer;
            synchronized (this) {
                answer = switch (path) {
                    case "/get_about" -> new JSONObject().put("about", about).put("conditions", conditions);
                    case "/get_maladies" -> getMaladies();
                    case "/get_cases" -> getCases(json.getInt("icm"));
                    case "/get_lesson" -> getLesson(json.getInt("idcas"));
                    case "/get_details" -> getDetails(json.getInt("idcas"));
                    case "/one_question", "/all_questions", "/cat_questions" ->
                            getQuestions(json.getInt("numQuestion"), json.optString("CarMalFr"));
                    case "/login" -> login(json.getString("username"), json.getString("password"));
                    case "/upload" -> upload(parts);
                    case "/delete" -> new JSONObject().put("deleted", uploads.remove(json.getString("imageName")) != null);
                    case "/create_cas" -> createCas(json);
                    default -> throw new NotFound("no such service: " + path);
                };
            }
            sendJson(exchange, 200, answer);
        } catch (Exception e) {
            String message = e.getMessage() != null ? e.getMessage() : e.toString();
            sendError(exchange, e instanceof NotFound ? 404 : 500, message);
        } finally {
            exchange.close();
        }
    }

    /** The parts of a multipart body by name; any other non-empty body is taken as the "json" part. */
    private static Map<String, FileItem> parts(HttpExchange exchange) throws Exception {
        Map<String, FileItem> parts = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            UploadContext context = new UploadContext() {
                public String getCharacterEncoding() { return "UTF-8"; }
                public String getContentType() { return type; }
                public long contentLength() { return body.length; }
                @Deprecated public int getContentLength() { return body.length; }
                public InputStream getInputStream() { return new ByteArrayInputStream(body); }
            };
            // parseParameterMap, not parseRequest: the latter's overload for servlets needs the servlet API to compile
            new FileUpload(PARTS).parseParameterMap(context)
                    .forEach((name, items) -> parts.put(name, items.get(0)));
        } else if (!new String(body, StandardCharsets.UTF_8).isBlank()) {
            FileItem item = PARTS.createItem("json", "application/json", true, null);
            item.getOutputStream().write(body);
            item.getOutputStream().close();
            parts.put("json", item);
        }
        return parts;
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject json) {
        send(exchange, status, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendError(HttpExchange exchange, int status, String message) {
        try {
            sendJson(exchange, status, new JSONObject().put("error", message));
        } catch (JSONException impossible) {
            throw new IllegalStateException(impossible);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) {
        try {
            exchange.getResponseHeaders().set("Content-Type", type);
            // No kept-alive connections: the app's client doesn't check pooled ones before reuse
            exchange.getResponseHeaders().set("Connection", "close");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (IOException ignored) {
            // the client went away
        }
    }

    // ---- services

    private JSONObject getMaladies() throws JSONException {
        JSONArray list = new JSONArray();
        for (Maladie maladie : maladies.values()) {
            list.put(new JSONObject().put("id", maladie.id()).put("name", maladie.name())
                    .put("CatMalFr", maladie.category()).put("numCas", casesOf(maladie.id()).size()));
        }
        return new JSONObject().put("listMaladies", list);
    }

    private JSONObject getCases(int maladieId) throws JSONException {
        JSONArray list = new JSONArray();
        for (Cas cas : casesOf(maladieId)) {
            list.put(new JSONObject().put("Id", cas.id).put("Diagnostic", cas.title).put("Date", cas.date.format(DATE))
                    .put("Note", cas.note).put("numVisits", cas.visits));
        }
        return new JSONObject().put("listDiagnostic", list);
    }

    private JSONObject getLesson(int casId) throws JSONException {
        Cas cas = cases.get(casId);
        JSONObject lesson = cas == null ? null : maladies.get(cas.diagnoses[0]).lesson();
        return new JSONObject().put("lessionCard", lesson != null ? lesson : new JSONObject());
    }

    private JSONObject getDetails(int casId) throws JSONException {
        Cas cas = cas(casId);
        cas.visits++;
        JSONArray images = new JSONArray();
        for (Image image : cas.images) {
            images.put(new JSONObject().put("comment", image.comment()).put("url", SMALL + image.name()));
        }
        return new JSONObject().put("casDetail", new JSONObject().put("id", cas.id)
                .put("maladie", maladies.get(cas.diagnoses[0]).name()).put("Titre", cas.title)
                .put("clinique", cas.clinique).put("diagnostique", cas.diagnostique)
                .put("nota", cas.note).put("NbVisite", cas.visits).put("listImage", images));
    }

    private JSONObject getQuestions(int count, String categories) throws JSONException {
        Set<Integer> wanted = Arrays.stream(categories.split(",")).map(String::trim).filter(s -> !s.isEmpty())
                .map(Integer::valueOf).collect(Collectors.toSet());
        List<Cas> chosen = cases.values().stream()
                .filter(cas -> wanted.isEmpty() || wanted.contains(maladies.get(cas.diagnoses[0]).category()))
                .sorted(Comparator.comparing((Cas cas) -> cas.date).reversed().thenComparingInt(cas -> cas.id))
                .limit(Math.max(count, 0)).toList();
        JSONArray list = new JSONArray();
        for (Cas cas : chosen) {
            list.put(new JSONObject().put("casId", cas.id).put("name", cas.clinique)
                    .put("IdMal", cas.diagnoses[0])
                    .put("IdMal2", cas.diagnoses.length > 1 ? cas.diagnoses[1] : 0)
                    .put("IdMal3", cas.diagnoses.length > 2 ? cas.diagnoses[2] : 0)
                    .put("listImage", new JSONArray(cas.images.stream().map(i -> SMALL + i.name()).toList())));
        }
        return new JSONObject().put("listQuestion", list);
    }

    private JSONObject login(String username, String password) throws JSONException {
        int id = 0;
        for (JSONObject user : users) {
            if (username.equals(user.optString("username")) && password.equals(user.optString("password"))) {
                id = user.getInt("id");
            }
        }
        return new JSONObject().put("userid", id);
    }

    private JSONObject upload(Map<String, FileItem> parts) throws IOException, JSONException {
        FileItem photo = parts.get("photo");
        FileItem user = parts.get("user_id");
        if (photo == null || photo.isFormField() || user == null) {
            throw new IllegalArgumentException("upload needs the parts user_id and photo (a file)");
        }
        String original = photo.getName() == null ? "photo" : photo.getName().replaceAll(".*[/\\\\]", "");
        String name = ("u" + user.getString("UTF-8").trim() + "_" + (++uploadCount) + "_" + original)
                .replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, photo.get());
        return new JSONObject().put("photo", name);
    }

    private JSONObject createCas(JSONObject json) throws JSONException {
        Cas cas = new Cas();
        List<Integer> diagnoses = new ArrayList<>(List.of(maladie(json.getInt("diagnosticId")).id()));
        for (String key : List.of("difference1", "difference2")) {
            if (json.optInt(key, 0) != 0) {
                diagnoses.add(maladie(json.getInt(key)).id());
            }
        }
        cas.diagnoses = diagnoses.stream().mapToInt(Integer::intValue).toArray();
        List<JSONObject> images = objects(json.optJSONArray("image"));
        for (JSONObject image : images) {
            if (!uploads.containsKey(image.getString("image_url"))) {
                throw new IllegalArgumentException("no uploaded photo " + image.getString("image_url"));
            }
        }
        for (JSONObject image : images) {
            String name = image.getString("image_url");
            cas.images.add(new Image(name, image.optString("comment"), uploads.remove(name)));
        }
        int age = json.optInt("age", 0), month = json.optInt("month", 0);
        String patient = (json.optInt("sex", 70) == 77 ? "un homme de " : "une femme de ")
                + (age > 0 ? age + " ans" + (month > 0 ? " et " + month + " mois" : "") : month + " mois");
        cas.id = nextCasId++;
        cas.title = json.optString("maladie", maladies.get(cas.diagnoses[0]).name()) + " chez " + patient;
        cas.clinique = json.optString("clinical");
        cas.diagnostique = json.optString("diagnostic");
        cas.date = LocalDate.now();
        cas.note = 0;
        cas.visits = 0;
        cases.put(cas.id, cas);
        return new JSONObject().put("idcas", cas.id);
    }

    /** "<casid>/<name>" or "<casid>/sm_<name>": an image of that case (the thumbnail is the same image). */
    private synchronized Image image(String rest) {
        int slash = rest.indexOf('/');
        Cas cas = slash < 0 ? null : cases.get(parseInt(rest.substring(0, slash)));
        String name = slash < 0 ? "" : rest.substring(slash + 1);
        for (Image image : cas == null ? List.<Image>of() : cas.images) {
            if (image.name().equals(name) || (SMALL + image.name()).equals(name)) {
                return image;
            }
        }
        throw new NotFound("no image " + rest);
    }

    // ---- helpers

    private List<Cas> casesOf(int maladieId) {
        return cases.values().stream().filter(cas -> cas.diagnoses[0] == maladieId).toList();
    }

    private Cas cas(int id) {
        Cas cas = cases.get(id);
        if (cas == null) {
            throw new IllegalArgumentException("no case " + id);
        }
        return cas;
    }

    private Maladie maladie(int id) {
        Maladie maladie = maladies.get(id);
        if (maladie == null) {
            throw new IllegalArgumentException("no maladie " + id);
        }
        return maladie;
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static List<JSONObject> objects(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }
}
