/*
 * Retrofit interface for feedback: getTempStorage and uploadFeedback post form fields to fixed
 * relative paths, while uploadFile posts a multipart body to an absolute address. The
 * StorageResult from getTempStorage carries the address and form fields that uploadFile takes.
 */
package com.dalmeto.feedbackv2;

import com.dalmeto.sdk.bff.Result;

import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface UploadApi {

    /**
     * Answers come back as Flowable streams, so no request is sent until the stream is subscribed.
     */
    @FormUrlEncoded
    @POST("feedback/tempStorage")
    Flowable<Result<StorageResult>> getTempStorage(@Field("nid") String nid, @Field("token") String token,
                                                   @Field("business") String business, @Field("type") String type,
                                                   @Field("ext") String ext, @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("feedback/upload")
    Flowable<Result<String>> uploadFeedback(@Field("nid") String nid, @Field("token") String token,
                                            @Field("content") String content, @Field("paths") String paths);

    @Multipart
    @POST
    Flowable<ResponseBody> uploadFile(@Url String address, @PartMap Map<String, RequestBody> params,
                                      @Part MultipartBody.Part file);
}
