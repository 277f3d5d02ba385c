/*
 * Talks to the remote service on behalf of the app's screens. Each load, create, upload, delete
 * and login method builds a request body and runs the HTTP call inside an Async subclass. It
 * parses the JSON reply into the app's objects and hands them to a one-method listener interface.
 * One lazily created instance, reached through Holder, holds the shared state: the cached disease
 * list, the about and conditions texts, and the listeners waiting for diseases. Creating that
 * instance empties both cache directories, where downloaded images are later written and looked up
 * by file name. makeString and makeHtmlString decode escape codes in server text.
 */
package com.brilavio.radeos.server;

import android.content.Context;

import com.brilavio.radeos.MainApplication;
import com.brilavio.radeos.R;
import com.brilavio.radeos.objects.Answer;
import com.brilavio.radeos.objects.Cas;
import com.brilavio.radeos.objects.CasDetails;
import com.brilavio.radeos.objects.LessonCard;
import com.brilavio.radeos.objects.Maladie;
import com.brilavio.radeos.objects.Question;
import com.brilavio.radeos.objects.User;
import com.brilavio.radeos.utils.Async;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.MutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * RadEOS server tasks
 */
public class Server {

    /**
     * Both directories are read once, when the class is initialised. Either may be null, so every
     * use below checks for null first.
     */
    private static final File EXTERNAL_DIR = MainApplication.instance().getExternalCacheDir();
    private static final File INTERNAL_DIR = MainApplication.instance().getCacheDir();

    /**
     * Cached result of loadMaladies. Null means it has not been fetched yet, or createCas has
     * discarded it so the next call fetches it again.
     */
    private Maladie[] _maladies = null;
    /**
     * Cached texts for loadAbout. They are reused only when both this field and _conditions are
     * non-null.
     */
    private String _about       = null;
    private String _conditions  = null;

    /**
     * Runs once, on the first getInstance call, and deletes the entries directly inside both cache
     * directories. Files from earlier runs are therefore not returned by findFile after that
     * point.
     */
    protected Server() {
        // Clear cached files left from previous runs
        if (INTERNAL_DIR != null) {
            for (String filename : INTERNAL_DIR.list()) {
                new File(INTERNAL_DIR, filename).delete();
            }
        }
        if (EXTERNAL_DIR != null) {
            for (String filename : EXTERNAL_DIR.list()) {
                new File(EXTERNAL_DIR, filename).delete();
            }
        }
    }
    /**
     * The replacements run in this order: backslash escapes first, then the #00N codes, then the
     * two entities, then trim. For example, the characters It\'s#004 become It's followed by a
     * newline, and trim then leaves It's. "#008" expands to the two characters |' and "&amp;" is
     * not decoded.
     */
    public static String makeString(String value) {
        return value
                .replace("\\\n", "\n")
                .replace("\\\r", "\r")
                .replace("\\'", "'")
                .replace("\\\"", "\"")
                .replace("#001", "'")
                .replace("#002", "\"")
                .replace("#003", "\r")
                .replace("#004", "\n")
                .replace("#005", "/")
                .replace("#006", "\\")
                .replace("#007", "&")
                .replace("#008", "|'")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("#009garcon", "garçon")
                .trim();
    }
    /**
     * The "\n" to "<br/>" step comes after the "<" and ">" escaping, so the brackets of the
     * inserted tag are not escaped. For example, "a<b\nc" becomes "a&lt;b<br/>c".
     */
    public static String makeHtmlString(String value) {
        // "&" must be escaped first; otherwise the "&" inside the entities added below would be
        // escaped a second time. The "&lt;" and "&gt;" that makeString decoded are escaped again
        // here, and "\r" is left as is.
        return makeString(value)
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\n", "<br/>")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    public interface MaladiesLoaded {
        void maladiesLoaded(Maladie[] mals);
    }
    /**
     * Listeners waiting for the single fetch that is in flight. The list is filled only while
     * _maladies is null.
     */
    private final List<MaladiesLoaded> _maladiesListeners = new ArrayList<>();
    /**
     * When the list is cached, the listener is called at once, before this method returns.
     * Otherwise the listener is queued, and only the first queued listener starts a request. Later
     * callers made before completion just wait and receive the same array.
     */
    public static void loadMaladies(final Context context, final MaladiesLoaded listener) {
        final Server server = getInstance();
        if (null != server._maladies) {
            listener.maladiesLoaded(server._maladies);
        } else {
            server._maladiesListeners.add(listener);
            // A size of exactly 1 means the queue was empty before this call, so no fetch is
            // running yet. A larger size means one already is.
            if (1 == server._maladiesListeners.size()) {
                new Async<Void, Maladie[]>(context, true) {
                    @Override
                    protected Maladie[] executeOperation(Void... params) throws Exception {
                        JSONObject json = HTTP.POST(context.getString(R.string.server_get_maladies), null);
                        JSONArray array = json.getJSONArray("listMaladies");
                        Maladie[] maladies = Maladie.fromJson(array);
                        // Uses Maladie's natural ordering, so listeners receive the list already
                        // sorted.
                        Arrays.sort(maladies);
                        return maladies;
                    }

                    @Override
                    protected void operationCompleted(Maladie[] result) {
                        server._maladies = result;
                        for (MaladiesLoaded listener : server._maladiesListeners) {
                            listener.maladiesLoaded(server._maladies);
                        }
                        // Emptying the queue lets the next cache miss, for example after createCas
                        // resets _maladies, start a fresh request.
                        server._maladiesListeners.clear();
                    }
                }.execute();
            }
        }
    }

    public interface CasesLoaded {
        void casesLoaded(Cas[] cases, LessonCard lesson);
    }
    /**
     * Posts the disease id, sorts the returned cases, then asks for the lesson card of the first
     * case in that order. A failed lesson request is swallowed and leaves the lesson null. An
     * empty case list skips the lesson request, so the listener gets an empty array and a null
     * lesson.
     */
    public static void loadCases(final Context context, final Maladie maladie, final CasesLoaded listener) {
        new Async<Void, Pair<Cas[], LessonCard>>(context, true) {
            @Override
            protected Pair<Cas[], LessonCard> executeOperation(Void... params) throws Exception {
                MutablePair<Cas[], LessonCard> result = new MutablePair<>();
                // The body has one form field, "json", holding a serialised JSON object such as
                // {"icm": id} rather than separate fields. Every POST in this file except
                // uploadPhotos follows this convention.
                Map<String, Object> post = new HashMap<String, Object>(){{
                    put("json", new JSONObject().put("icm", maladie.id).toString());
                }};
                JSONObject json = HTTP.POST(context.getString(R.string.server_get_cases), post);
                JSONArray array = json.getJSONArray("listDiagnostic");
                Cas[] caseList  = Cas.fromJson(array);
                result.setLeft(caseList);
                // Sorting before reading index 0 means the lesson always belongs to the first case
                // after sorting, not the first case the server returned.
                Arrays.sort(result.getLeft());
                if (result.getLeft().length > 0) {
                    // The lesson is optional. Any failure here still lets the case list reach the
                    // listener.
                    try {
                        Map<String, Object> lessonPost = new HashMap<String, Object>() {{
                            put("json", new JSONObject().put("idcas", result.getLeft()[0].id).toString());
                        }};
                        JSONObject response = HTTP.POST(context.getString(R.string.server_get_lesson), lessonPost);
                        result.setRight(LessonCard.fromJson(response.getJSONObject("lessionCard")));
                    } catch (Exception ignored) {}
                }
                return result;
            }

            @Override
            protected void operationCompleted(Pair<Cas[], LessonCard> result) {
                listener.casesLoaded(result.getLeft(), result.getRight());
            }
        }.execute();
    }

    public interface CasDetailsLoaded {
        void detailsLoaded(CasDetails details, LessonCard lesson);
    }
    /**
     * Fetches one case's details, then the lesson card for the same casid. The lesson is requested
     * whatever the details contain, and if it fails the listener gets a null lesson.
     */
    public static void loadCasDetails(final Context context, final int casid, final CasDetailsLoaded listener) {
        new Async<Void, Pair<CasDetails, LessonCard>>(context, true) {
            @Override
            protected Pair<CasDetails, LessonCard> executeOperation(Void... params) throws Exception {
                MutablePair<CasDetails, LessonCard> result = new MutablePair<>();
                Map<String, Object> post = new HashMap<String, Object>(){{
                    put("json", new JSONObject().put("idcas", casid).toString());
                }};
                JSONObject json = HTTP.POST(context.getString(R.string.server_get_details), post);
                JSONObject detail = json.getJSONObject("casDetail");
                result.setLeft(CasDetails.fromJson(detail));
                try {
                    Map<String, Object> lessonPost = new HashMap<String, Object>() {{
                        put("json", new JSONObject().put("idcas", casid).toString());
                    }};
                    JSONObject response = HTTP.POST(context.getString(R.string.server_get_lesson), lessonPost);
                    result.setRight(LessonCard.fromJson(response.getJSONObject("lessionCard")));
                } catch (Exception ignored) {}
                return result;
            }

            @Override
            protected void operationCompleted(Pair<CasDetails, LessonCard> result) {
                listener.detailsLoaded(result.getLeft(), result.getRight());
            }
        }.execute();
    }

    public interface QuestionsLoaded {
        void questionsLoaded(Question[] questions);
    }
    /**
     * The endpoint is chosen by count first. A count of 1 or less always uses the one-question
     * URL, even when categories are given. Otherwise a non-empty categories array selects the
     * category URL, and null or empty selects the all-questions URL. For example, count 10 with
     * categories {3, 7} sends "CarMalFr":"3,7" to the category URL.
     */
    public static void loadQuestions(final Context context, final int count, final int[] categories, final QuestionsLoaded listener) {
        new Async<Void, Question[]>(context, true) {
            @Override
            protected Question[] executeOperation(Void... params) throws Exception {
                Map<String, Object> post = new HashMap<String, Object>(){{
                    JSONObject json = new JSONObject();
                    json.put("numQuestion", count);
                    // The int array is boxed so StringUtils.join can write it as one
                    // comma-separated string. It is omitted entirely when there are no categories.
                    if (null != categories && categories.length != 0) {
                        json.put("CarMalFr", StringUtils.join(ArrayUtils.toObject(categories), ','));
                    }
                    put("json", json.toString());
                }};
                String url;
                if (1 >= count) {
                    url = context.getString(R.string.server_get_one_question);
                } else if (null != categories && categories.length > 0) {
                    url = context.getString(R.string.server_get_cat_questions);
                } else {
                    url = context.getString(R.string.server_get_all_questions);
                }
                JSONObject json  = HTTP.POST(url, post);
                JSONArray array  = json.getJSONArray("listQuestion");
                return Question.fromJson(array);
            }

            @Override
            protected void operationCompleted(Question[] result) {
                listener.questionsLoaded(result);
            }
        }.execute();
    }

    public interface AboutLoaded {
        void aboutLoaded(String about, String conditions);
    }
    /**
     * Cached texts are returned at once. Unlike loadMaladies there is no queue of waiting
     * listeners, so each call made before the first one completes issues its own GET. Each GET
     * overwrites the cached pair.
     */
    public static void loadAbout(final Context context, final AboutLoaded listener) {
        final Server server = getInstance();
        if (null != server._about && null != server._conditions) {
            listener.aboutLoaded(server._about, server._conditions);
        } else {
            new Async<Void, Pair<String, String>>(context, true) {
                @Override
                protected Pair<String, String> executeOperation(Void... params) throws Exception {
                    // A GET with no parameters, unlike the other requests, which are POSTs.
                    JSONObject json = HTTP.GET(context.getString(R.string.server_get_about), null);
                    String about   = json.getString("about");
                    String conditions = json.getString("conditions");
                    return new ImmutablePair<>(about, conditions);
                }

                @Override
                protected void operationCompleted(Pair<String, String> result) {
                    server._about = result.getLeft();
                    server._conditions = result.getRight();
                    listener.aboutLoaded(server._about, server._conditions);
                }

            }.execute();
        }
    }

    public interface LoginCompleted {
        void loginCompleted(int userid);
    }
    /**
     * Sends the credentials in the "json" field and reads "userid" from the reply.
     */
    public static void checkUser(final Context context, final String username, final String password, final LoginCompleted listener) {
        new Async<Void, Integer>(context, true) {
            @Override
            protected Integer executeOperation(Void... params) throws Exception {
                Map<String, Object> post = new HashMap<String, Object>(){{
                    put("json", new JSONObject()
                            .put("username", username)
                            .put("password", password)
                            .toString());
                }};
                JSONObject json = HTTP.POST(context.getString(R.string.server_login), post);
                return json.getInt("userid");
            }

            @Override
            protected void operationCompleted(Integer result) {
                // A null result is passed on as 0, so the listener always receives a plain int.
                listener.loginCompleted(null == result ? 0 : result);
            }

        }.execute();
    }

    public interface UploadCompleted {
        void uploadCompleted(String[] photos);
    }
    /**
     * Uploads the files one after another, one POST per path. The result keeps the order of
     * locals. A reply without "photo" adds an empty string, so the result has the same length as
     * locals when every request returns.
     */
    public static void uploadPhotos(final Context context, final int userid, final String[] locals, final UploadCompleted listener) {
        new Async<Void, String[]>(context, true) {
            @Override
            protected String[] executeOperation(Void... params) throws Exception {
                List<String> remotes = new ArrayList<>(locals.length);
                for (final String local : locals) {
                    Map<String, Object> post = new HashMap<String, Object>(){{
                        // These are direct form fields rather than the "json" wrapper, with the
                        // photo passed as a File object.
                        put("user_id",  userid);
                        put("device",   "android");
                        put("photo",    new File(local));
                    }};
                    JSONObject response = HTTP.POST(context.getString(R.string.server_upload), post);
                    remotes.add(response.optString("photo",""));
                }
                return remotes.toArray(new String[remotes.size()]);
            }

            @Override
            protected void operationCompleted(String[] result) {
                listener.uploadCompleted(result);
            }
        }.execute();
    }

    public interface DeleteCompleted
    {
        void deleteCompleted();
    }
    /**
     * Sends one POST per entry, with only the last path segment as imageName. Replies are ignored,
     * and the listener is called after the loop finishes.
     */
    public static void deletePhotos(final Context context, final String[] remotes, final DeleteCompleted listener) {
        new Async<Void, Void>(context, true) {
            @Override
            protected Void executeOperation(Void... params) throws Exception {
                for (final String remote : remotes ) {
                    Map<String, Object> post = new HashMap<String, Object>() {{
                        put("json", new JSONObject().put("imageName", new File(remote).getName()).toString());
                    }};
                    HTTP.POST(context.getString(R.string.server_delete), post);
                }
                return null;
            }

            @Override
            protected void operationCompleted(Void result) {
                listener.deleteCompleted();
            }
        }.execute();
    }

    public interface CasCreated {
        void casCreated();
    }
    /**
     * Builds one JSON document describing a new case and posts it. On completion the disease cache
     * is dropped.
     */
    public static void createCas(final Context context, final int userid, final Maladie maladie, final Answer answer,
                                 final User user, final String[] photos, final String[] comments, final CasCreated listener
    ) {
        new Async<Void, Void>(context, true) {
            @Override
            protected Void executeOperation(Void... params) throws Exception {
                final JSONArray images = new JSONArray(){{
                    // Photos and comments are paired by index up to the shorter array. With 3
                    // photos and 2 comments, only 2 image entries are sent.
                    for (int i = 0; i < comments.length && i < photos.length; i++) {
                        JSONObject photo = new JSONObject()
                                .put("comment", comments[i])
                                .put("image_url", new File(photos[i]).getName());
                        put(photo);
                    }
                }};
                final JSONObject json = new JSONObject() {{
                    put("maladie",          maladie.name);
                    put("lang",             "fr");
                    put("userid",           userid);
                    // The three ids from the answer map to the diagnosis and the two differential
                    // fields, in that order.
                    put("diagnosticId",     answer.idmal1);
                    put("difference1",      answer.idmal2);
                    put("difference2",      answer.idmal3);
                    // 'F' or 'M' as character code
                    put("sex",              user.isFemale() ? 70 : 77);
                    put("age",              user.ages);
                    put("month",            user.months);
                    put("clinical",         user.clinique);
                    put("diagnostic",       user.diagnostic);
                    put("image",            images);
                }};
                Map<String, Object> post = new HashMap<String, Object>() {{
                    put("json", json.toString());
                }};
                HTTP.POST(context.getString(R.string.server_create_cas), post);
                return null;
            }

            @Override
            protected void operationCompleted(Void result) {
                // Clear maladies cache to force get updated cases
                getInstance()._maladies = null;
                listener.casCreated();
            }
        }.execute();
    }

    public interface ImageDownloaded {
        void imageCancelled(String remote);
        void imageDownloaded(String remote, File local);
    }
    /**
     * The URL is formatted from a string resource with casid and remote. A copy already found by
     * findFile is reported at once, before this method returns. Otherwise the image is downloaded,
     * and any failure is reported through imageCancelled.
     */
    public static void downloadImage(final Context context, final int casid, final String remote, final ImageDownloaded listener) {
        final String url = MainApplication.instance().getString(R.string.server_cas_image, casid, remote);
        File file = findFile(remote);
        if (null != file) {
            listener.imageDownloaded(remote, file);
        } else {
            new Async<Void, File>(context, false) {
                @Override
                protected File executeOperation(Void... params) throws Exception {
                    try {
                        // Calls the private overload, with the full URL as its source and remote
                        // as the name used for the local file.
                        return downloadImage(url, remote);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void operationCompleted(File result) {
                    if (null == result) {
                        listener.imageCancelled(remote);
                    } else {
                        listener.imageDownloaded(remote, result);
                    }
                }

            }.execute();
        }
    }

    /**
     * Initialization-on-demand holder: the JVM creates _server once, on the first access to
     * Holder, so the constructor's cache wipe happens at the first getInstance call.
     */
    private static class Holder
    {
        public static final Server _server = new Server();
    }
    private static Server getInstance() {
        return Holder._server;
    }

    /**
     * Tries the name as a path as given, then its last segment inside the internal cache, then
     * inside the external cache. It returns null when none exists. For example, "img/a.jpg" is
     * next checked as a.jpg in each cache directory.
     */
    public static File findFile(String name) {
        File result = new File(name);
        if (!result.exists()) {
            result = (null == INTERNAL_DIR ? null : internalPath(name));
            if (null == result || !result.exists()) {
                result = (null == EXTERNAL_DIR ? null : externalPath(name));
                if (null == result || !result.exists()) {
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * Keeps the text after the last '/'. With no slash, lastIndexOf gives -1, so the whole string
     * is kept. For example, "x/y/z.png" gives "z.png".
     */
    private static String fileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }
    private static File internalPath(String url) {
        return new File(INTERNAL_DIR, fileName(url));
    }
    private static File externalPath(String url) {
        return new File(EXTERNAL_DIR, fileName(url));
    }
    /**
     * Tries to save into the internal cache first, and on any exception retries into the external
     * cache. It returns the written file, or null when both attempts fail.
     */
    private static File downloadImage(String remote, String local) {
        File result;
        result = internalPath(local);
        if (null != result) {
            try {
                HTTP.DOWNLOAD(remote, result);
                return result;
            } catch (Exception ignored) {}
        }
        result = externalPath(local);
        if (null != result) {
            try {
                HTTP.DOWNLOAD(remote, result);
                return result;
            } catch (Exception ignored) {}
        }
        return null;
    }
}
