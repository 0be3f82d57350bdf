package com.galreno.motoboy;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * POST de formulário ao servidor do aplicativo; devolve o corpo da resposta.
 */
public class ConexaoOkHttpClient {

    /**
     * One shared client for all calls, so connections are pooled. Timeouts are 60 s to connect, 20
     * s to write and 60 s to read.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public static String executaHttpPost(String url, FormBody body) throws IOException {
        Request request = new Request.Builder().url(url).post(body).build();
        // try-with-resources closes the response after the body is read.
        try (Response response = client.newCall(request).execute()) {
            // A non-2xx reply raises IOException with the code, so callers handle it like a
            // network failure.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
