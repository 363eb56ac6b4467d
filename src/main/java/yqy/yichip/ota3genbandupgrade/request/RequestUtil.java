/*
 * Fetches a list of strings over HTTP with Retrofit and Gson and reports the outcome through a
 * RequestCallback. RequestGson builds a fresh client for the given base URL and calls onStart
 * synchronously before the request is queued. Later, on Retrofit's callback thread, it delivers
 * either onFailure (transport error, missing body or null result list) or onSuccess with the list.
 * A null callback is allowed: the request still runs and only logs.
 */
package yqy.yichip.ota3genbandupgrade.request;

import android.util.Log;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestUtil {

    public static void RequestGson(String baseUrl, final RequestCallback requestCallback){

        // A new Retrofit instance is built on every call, so baseUrl must meet Retrofit's rules (a
        // URL with a path must end in "/"), or build() throws IllegalArgumentException before
        // onStart is reached.
        Call<dataFile> call = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GetRequestDataFile_Interface.class)
                .getCall();

        if (requestCallback!= null){
            Log.d("RequestUtil","开始请求");
            requestCallback.onStart();
        }
        call.enqueue(new Callback<dataFile>() {
            @Override
            public void onResponse(Call<dataFile> call, Response<dataFile> response) {

                // A non-2xx response such as 404 has a null body in Retrofit, so it ends up here
                // rather than in onFailure below; the caller then gets "HTTP 404, empty response
                // body".
                if (response.body() == null){
                    Log.d("RequestUtil","请求失败 code = " + response.code());
                    if (requestCallback!= null){
                        requestCallback.onFailure("HTTP " + response.code() + ", empty response body");
                    }
                    return;
                }
                // The code and msg fields are only logged; they never decide between success and
                // failure.
                Log.d("RequestUtil","请求结果--> response.body().getCode() = " + response.body().getCode());
                Log.d("RequestUtil","请求结果--> response.body().getMsg() = " + response.body().getMsg());

                List<String>  result = response.body().getResult();
                // A null result is reported to the caller through onFailure.
                if (result == null){
                    Log.d("RequestUtil","请求结果--> response.body().getResult() 为空！");
                    if (requestCallback!= null){
                        requestCallback.onFailure("empty result");
                    }
                    return;
                }
                Log.d("RequestUtil","请求结果--> response.body().getResult()大小 ：" + result.size());
                if (requestCallback!= null){
                    requestCallback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<dataFile> call, Throwable t) {
                // Throwable.getMessage() can be null, so onFailure may receive a null string here.
                Log.d("RequestUtil","请求失败" + t.getMessage());
                if (requestCallback!= null){
                    requestCallback.onFailure(t.getMessage());
                }
            }
        });

    }
}
