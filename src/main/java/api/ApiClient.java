/*
 * Builds each catalogue request from the configured base address plus one path segment, the user's
 * country, and per-call query parameters or a JSON body, then runs it on OkHttp's queue. Gson
 * reads each response into the type that the public method names. Every outcome goes through
 * deliver, which hands it to the main thread and drops it if the DataRequest returned to the
 * caller has been cancelled by then. One instance is kept per application context.
 */
package api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.eltefen.android.R;
import com.eltefen.android.model.Country;
import com.eltefen.android.model.LeavingSortingType;
import com.eltefen.android.model.PersonTitles;
import com.eltefen.android.model.SearchResult;
import com.eltefen.android.model.Title;
import com.eltefen.android.model.detail.TitleDetails;
import com.eltefen.android.model.filter.GenreResult;
import com.eltefen.android.model.filter.RequestFilter;
import com.eltefen.android.model.version.Versions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

import app.error.AppException;
import callback.ErrorCallback;
import callback.ResponseCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import request.DataRequest;

/**
 * Client of the catalogue API, whose address is the api_base_url setting. Every result and error
 * is delivered on the main thread, unless its request was cancelled first.
 */
public class ApiClient {
    /**
     * Gson needs the full generic type to read a JSON array into List<Title>.
     */
    private static final Type TITLE_LIST = new TypeToken<List<Title>>() {}.getType();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * The shared instance, replaced whenever a different application context asks for it.
     */
    private static ApiClient instance;

    /** True once SessionStarter has begun the app session. */
    public final MutableLiveData<Boolean> sessionStarted = new MutableLiveData<>();

    private final Context context;
    private final HttpUrl baseUrl;
    private final OkHttpClient httpClient = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ApiClient(Context context) {
        this.context = context;
        this.baseUrl = HttpUrl.get(context.getString(R.string.api_base_url));
    }

    public static synchronized ApiClient getInstance(Context context) {
        // Only the application context is kept, so the shared client holds no activity. A
        // different application context gets a new client.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new ApiClient(appContext);
        }
        return instance;
    }

    public DataRequest<SearchResult> search(String query, ResponseCallback<SearchResult> onResponse, ErrorCallback onError) {
        return get(url("search").addQueryParameter("q", query), SearchResult.class, onResponse, onError);
    }

    public DataRequest<Versions> fetchVersions(ResponseCallback<Versions> onResponse, ErrorCallback onError) {
        return get(url("versions"), Versions.class, onResponse, onError);
    }

    public DataRequest<List<Country>> fetchCountries(ResponseCallback<List<Country>> onResponse, ErrorCallback onError) {
        return get(url("countries"), new TypeToken<List<Country>>() {}.getType(), onResponse, onError);
    }

    public DataRequest<GenreResult> fetchGenres(ResponseCallback<GenreResult> onResponse, ErrorCallback onError) {
        return get(url("genres"), GenreResult.class, onResponse, onError);
    }

    public DataRequest<TitleDetails> loadTitleDetails(String urlSlug, ResponseCallback<TitleDetails> onResponse, ErrorCallback onError) {
        return get(url("titles").addPathSegment(urlSlug), TitleDetails.class, onResponse, onError);
    }

    public DataRequest<List<Title>> getBestTitles(Title.Type type, RequestFilter filter, int page,
                                                  ResponseCallback<List<Title>> onResponse, ErrorCallback onError) {
        // Query parameters follow the order of the builder calls; for example, page 2 gives
        // best?country=…&type=…&page=2&filter=…, with the filter written by
        // RequestFilter.toString.
        return get(titles("best", type, page).addQueryParameter("filter", filter.toString()), TITLE_LIST, onResponse, onError);
    }

    public DataRequest<List<Title>> fetchNewlyAddedTitles(Title.Type type, RequestFilter filter, int page,
                                                          ResponseCallback<List<Title>> onResponse, ErrorCallback onError) {
        return get(titles("new", type, page).addQueryParameter("filter", filter.toString()), TITLE_LIST, onResponse, onError);
    }

    public DataRequest<List<Title>> fetchLeavingTitles(LeavingSortingType sorting, int page,
                                                       ResponseCallback<List<Title>> onResponse, ErrorCallback onError) {
        // Sorting names are lower-cased with Locale.US, the same way as type names.
        HttpUrl.Builder url = url("leaving").addQueryParameter("sort", sorting.name().toLowerCase(Locale.US))
                .addQueryParameter("page", String.valueOf(page));
        return get(url, TITLE_LIST, onResponse, onError);
    }

    public DataRequest<List<Title>> getRouletteTitles(Title.Type type, ResponseCallback<List<Title>> onResponse, ErrorCallback onError) {
        return get(url("roulette").addQueryParameter("type", typeName(type)), TITLE_LIST, onResponse, onError);
    }

    public DataRequest<PersonTitles> getPersonTitles(String urlSlug, ResponseCallback<PersonTitles> onResponse, ErrorCallback onError) {
        return get(url("persons").addPathSegment(urlSlug), PersonTitles.class, onResponse, onError);
    }

    public DataRequest<Void> reportImdbLink(String netflixId, ResponseCallback<Void> onResponse, ErrorCallback onError) {
        JsonObject body = new JsonObject();
        body.addProperty("netflix_id", netflixId);
        return post(url("reports").addPathSegment("imdb"), body, onResponse, onError);
    }

    public DataRequest<Void> registerPushToken(String token, ResponseCallback<Void> onResponse, ErrorCallback onError) {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        // A null country is sent as a JSON null, since addProperty stores null as JsonNull.
        body.addProperty("country", LocaleManager.getCountry(context));
        return post(url("push").addPathSegment("register"), body, onResponse, onError);
    }

    public DataRequest<Void> unregisterPushToken(String token, ResponseCallback<Void> onResponse, ErrorCallback onError) {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        return post(url("push").addPathSegment("unregister"), body, onResponse, onError);
    }

    private HttpUrl.Builder url(String path) {
        HttpUrl.Builder url = baseUrl.newBuilder().addPathSegment(path);
        // The country is read from preferences on every request, so a change applies to the next
        // call. With no country set, the parameter is left out.
        String country = LocaleManager.getCountry(context);
        if (country != null) {
            url.addQueryParameter("country", country);
        }
        return url;
    }

    private HttpUrl.Builder titles(String path, Title.Type type, int page) {
        return url(path).addQueryParameter("type", typeName(type)).addQueryParameter("page", String.valueOf(page));
    }

    private static String typeName(Title.Type type) {
        return type.name().toLowerCase(Locale.US);
    }

    private <T> DataRequest<T> get(HttpUrl.Builder url, Type type, ResponseCallback<T> onResponse, ErrorCallback onError) {
        return enqueue(new Request.Builder().url(url.build()).build(), type, onResponse, onError);
    }

    private DataRequest<Void> post(HttpUrl.Builder url, JsonObject body, ResponseCallback<Void> onResponse, ErrorCallback onError) {
        // The body is the JSON text of the object, sent as UTF-8 JSON. Passing the Void type tells
        // enqueue not to parse the answer.
        Request request = new Request.Builder().url(url.build()).post(RequestBody.create(body.toString(), JSON)).build();
        return enqueue(request, Void.class, onResponse, onError);
    }

    private <T> DataRequest<T> enqueue(Request request, Type type, ResponseCallback<T> onResponse, ErrorCallback onError) {
        Call call = httpClient.newCall(request);
        // The DataRequest is built around the call and returned at once, before any answer
        // arrives. deliver checks its isCancelled.
        DataRequest<T> dataRequest = new DataRequest<>(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection and I/O failures arrive here on OkHttp's thread and are posted to the
                // main thread wrapped in an AppException.
                deliver(dataRequest, () -> onError.onError(new AppException(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The try-with-resources closes the body on every path, which OkHttp requires in
                // order to free the connection.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // Non-2xx answers become an error naming the status code and the encoded
                        // URL path without its query, in the form "HTTP 404 from " followed by the
                        // path.
                        AppException error = new AppException("HTTP " + response.code() + " from " + request.url().encodedPath());
                        deliver(dataRequest, () -> onError.onError(error));
                        return;
                    }
                    // Void answers skip parsing and deliver null. Other bodies are streamed
                    // straight into Gson.
                    T result = type == Void.class ? null : gson.fromJson(body.charStream(), type);
                    deliver(dataRequest, () -> onResponse.onResponse(result));
                } catch (JsonParseException e) {
                    deliver(dataRequest, () -> onError.onError(new AppException(e)));
                }
            }
        });
        return dataRequest;
    }

    private void deliver(DataRequest<?> request, Runnable callback) {
        // The check runs on the main thread just before the callback, so a request cancelled after
        // its answer arrived, but before this runs, still gets nothing.
        mainHandler.post(() -> {
            if (!request.isCancelled()) {
                callback.run();
            }
        });
    }
}
