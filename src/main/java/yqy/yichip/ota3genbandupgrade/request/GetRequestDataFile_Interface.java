package yqy.yichip.ota3genbandupgrade.request;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The firmware list is the resource at the base URL the caller gives.
 */
public interface GetRequestDataFile_Interface {

    @GET(".")
    Call<dataFile> getCall();
}
