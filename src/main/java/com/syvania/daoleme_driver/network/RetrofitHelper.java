package com.syvania.daoleme_driver.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.network.api.JsonService;
import com.syvania.daoleme_driver.network.api.StringService;

import java.io.IOException;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the two API services once, on first use from any thread. Both talk to the base URL of the
 * api_base_url string resource and answer rx Observables; JsonService parses bodies with Gson,
 * StringService hands them over as text.
 */
public class RetrofitHelper {
    private static volatile JsonService jsonService;
    private static volatile StringService stringService;
    private static final OkHttpClient okHttpClient = new OkHttpClient();

    public static JsonService jsonApi() {
        if (jsonService == null) {
            synchronized (RetrofitHelper.class) {
                if (jsonService == null) {
                    jsonService = new Retrofit.Builder()
                            .baseUrl(getBaseUrl())
                            .client(okHttpClient)
                            .addConverterFactory(GsonConverterFactory.create(createGson()))
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build()
                            .create(JsonService.class);
                }
            }
        }
        return jsonService;
    }

    public static StringService stringApi() {
        if (stringService == null) {
            synchronized (RetrofitHelper.class) {
                if (stringService == null) {
                    stringService = new Retrofit.Builder()
                            .baseUrl(getBaseUrl())
                            .client(okHttpClient)
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build()
                            .create(StringService.class);
                }
            }
        }
        return stringService;
    }

    private static String getBaseUrl() {
        return DApp.getInstance().getString(R.string.api_base_url);
    }

    /**
     * Lenient Gson whose String fields take any JSON value: a number or boolean as its text, an
     * object or array as its JSON text. So a BaseModel&lt;String&gt; still parses when the server
     * puts something other than a string in content.
     */
    private static Gson createGson() {
        return new GsonBuilder()
                .setLenient()
                .registerTypeAdapter(String.class, new TypeAdapter<String>() {
                    @Override
                    public void write(JsonWriter out, String value) throws IOException {
                        out.value(value);
                    }

                    @Override
                    public String read(JsonReader in) throws IOException {
                        JsonToken token = in.peek();
                        if (token == JsonToken.NULL) {
                            in.nextNull();
                            return null;
                        }
                        if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
                            JsonElement element = new JsonParser().parse(in);
                            return element.toString();
                        }
                        if (token == JsonToken.BOOLEAN) {
                            return Boolean.toString(in.nextBoolean());
                        }
                        return in.nextString();
                    }
                })
                .create();
    }
}
