/*
 * Retrofit service interface listing the server's HTTP endpoints: bootstrap version info, log
 * upload, account calls (register, the three logins, logout, token refresh, password reset, user
 * and password update, push id), and upload, download, edit and delete calls for trainings,
 * average trainings, plans, plan trainings and events, plus firmware file downloads. Each method
 * only builds a Call, and the caller must execute or enqueue it. Relative paths resolve against
 * the base URL of the Retrofit instance that creates the implementation. Authenticated methods put
 * the token string into the Authorization header exactly as given, so the caller must add any
 * scheme prefix. Tokens come from LoginDto replies and are renewed through refreshToken.
 */
package com.selraria.e2.service.server.backend;

import com.selraria.e2.model.DaysList;
import com.selraria.e2.model.User;
import com.selraria.e2.model.plan.Event;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.model.plan.PlanTraining;
import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.model.training.Training;
import com.selraria.e2.model.training.TrainingAvg;
import com.selraria.e2.service.server.backend.log.FeedbackDto;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface KayakBackend {
    /**
     * Header name shared by every authenticated method, so the header is spelled in one place.
     */
    String AUTHORIZATION = "Authorization";

    /**
     * The language code goes into the query string, so "de" gives version?languageCode=de. No
     * token is needed.
     */
    @GET("version")
    Call<BootstrapDto> getBootStrap(@Query("languageCode") String languageCode);

    // Log

    @POST("uploadLog")
    Call<Void> uploadLog(@Body FeedbackDto feedback);

    // Register, Login, Logout

    @POST("register")
    Call<User> register(@Body UserDto userDto);

    @FormUrlEncoded
    @POST("login")
    Call<LoginDto> login(@Field("username") String username, @Field("password") String password);

    /**
     * Logout is a GET that sends only the header. With Void as the type, the reply body is
     * dropped.
     */
    @GET("logout")
    Call<Void> logout(@Header(AUTHORIZATION) String token);

    /**
     * The facebookId argument is sent under the form key "code", not "id".
     */
    @FormUrlEncoded
    @POST("login/facebook")
    Call<LoginDto> loginWithFacebook(@Field("code") String facebookId);

    /**
     * Both the email and the Google id are sent as form fields, without any auth header.
     */
    @FormUrlEncoded
    @POST("login/google")
    Call<LoginDto> loginWithGoogle(@Field("email") String email, @Field("id") String googleId);

    /**
     * Takes no auth header. The stored refresh token is sent as the form field refresh_token, and
     * the reply supplies a new access token and a new refresh token.
     */
    @FormUrlEncoded
    @POST("token/refresh")
    Call<RefreshTokenDto> refreshToken(@Field("refresh_token") String refreshToken);

    /**
     * Unauthenticated. Only the email field is posted.
     */
    @FormUrlEncoded
    @POST("users/pwreset")
    Call<Void> resetPassword(@Field("email") String email);

    /**
     * Reuses the registration body type, UserDto, as the JSON body, and returns the updated User.
     */
    @POST("users/update")
    Call<User> updateUser(@Header(AUTHORIZATION) String token, @Body UserDto userDto);

    /**
     * Combines the header token with two form fields, so FormUrlEncoded is needed here as well.
     */
    @FormUrlEncoded
    @POST("users/password/update")
    Call<User> updatePassword(@Header(AUTHORIZATION) String token, @Field("currentPassword") String currentPassword, @Field("newPassword") String newPassword);

    /**
     * Sends DeviceIdDto as JSON, so the body also carries the app's version code.
     */
    @POST("users/uploadPushId")
    Call<Void> uploadPushId(@Header(AUTHORIZATION) String token, @Body DeviceIdDto deviceIdDto);

    // Training

    @POST("training/downloadDays")
    Call<DaysList> downloadTrainingDays(@Header(AUTHORIZATION) String token, @Body DownloadByTimestampDto downloadByTimestampDto);

    /**
     * The ids are serialized as a JSON array, for example [4,7], and the reply is a list of the
     * matching records.
     */
    @POST("training/downloadSumTrainings")
    Call<ArrayList<SumTraining>> downloadSumTrainings(@Header(AUTHORIZATION) String token, @Body ArrayList<Long> ids);

    /**
     * Uploads return an UploadDto with a single inserted value.
     */
    @POST("training/uploadSumTrainings")
    Call<UploadDto> uploadSumTrainings(@Header(AUTHORIZATION) String token, @Body ArrayList<SumTraining> sumTrainings);

    @POST("training/uploadTrainings")
    Call<UploadDto> uploadTrainings(@Header(AUTHORIZATION) String token, @Body ArrayList<Training> trainings);

    /**
     * Sends the same kind of Long session-id list as the average-training download below, but to
     * the training path.
     */
    @POST("training/downloadBySessionIds")
    Call<ArrayList<Training>> downloadTrainingsBySessionIds(@Header(AUTHORIZATION) String token, @Body ArrayList<Long> sessionIds);

    @POST("avgtraining/downloadBySessionIds")
    Call<ArrayList<TrainingAvg>> downloadTrainingAvgsBySessionIds(@Header(AUTHORIZATION) String token, @Body ArrayList<Long> sessionIds);

    /**
     * Training deletes take Long ids. Plan, plan-training and event deletes take String ids.
     */
    @POST("training/delete")
    Call<DeleteDto> deleteTraining(@Header(AUTHORIZATION) String token, @Body ArrayList<Long> ids);

    // AvgTraining

    @POST("avgtraining/uploadAvgTrainings")
    Call<UploadDto> uploadTrainingAvgs(@Header(AUTHORIZATION) String token, @Body ArrayList<TrainingAvg> trainingAvgs);

    // Plan

    @POST("plan/upload")
    Call<UploadDto> uploadPlan(@Header(AUTHORIZATION) String token, @Body ArrayList<Plan> plans);

    /**
     * Returns a list, so a name may match several plans or none.
     */
    @POST("plan/downloadByName")
    Call<ArrayList<Plan>> downloadPlanByName(@Header(AUTHORIZATION) String token, @Body DownloadByNameDto downloadByNameDto);

    /**
     * Sends the whole Plan as the body and returns the plan as the server stores it.
     */
    @POST("plan/edit")
    Call<Plan> editPlan(@Header(AUTHORIZATION) String token, @Body Plan plan);

    /**
     * The id is wrapped in PlanIdDto, so the body is an object with a planId key, not a bare
     * string.
     */
    @POST("plan/downloadById")
    Call<Plan> downloadPlanById(@Header(AUTHORIZATION) String token, @Body PlanIdDto planIdDto);

    /**
     * Plan ids here are Strings, unlike the Long ids used for trainings.
     */
    @POST("plan/delete")
    Call<DeleteDto> deletePlan(@Header(AUTHORIZATION) String token, @Body ArrayList<String> ids);

    // PlanTraining

    @POST("planTraining/upload")
    Call<UploadDto> uploadPlanTraining(@Header(AUTHORIZATION) String token, @Body ArrayList<PlanTraining> planTrainings);

    /**
     * The download takes Long session ids, while the delete below takes a String list.
     */
    @POST("planTraining/downloadBySessionIds")
    Call<ArrayList<PlanTraining>> downloadPlanTrainingBySessionIds(@Header(AUTHORIZATION) String token, @Body ArrayList<Long> sessionIds);

    /**
     * The list is typed String even though its name matches the Long session ids of the download
     * above.
     */
    @POST("planTraining/delete")
    Call<DeleteDto> deletePlanTraining(@Header(AUTHORIZATION) String token, @Body ArrayList<String> sessionIds);

    // Event

    @GET("event/days")
    Call<DaysList> downloadEventDays(@Header(AUTHORIZATION) String token);

    /**
     * Uses the same range body as the training-day download.
     */
    @POST("event/downloadByTimestamp")
    Call<ArrayList<Event>> downloadEventByTimestamp(@Header(AUTHORIZATION) String token, @Body DownloadByTimestampDto downloadByTimestampDto);

    /**
     * Events are uploaded as a list and return an inserted value like the other uploads.
     */
    @POST("event/upload")
    Call<UploadDto> uploadEvent(@Header(AUTHORIZATION) String token, @Body ArrayList<Event> events);

    /**
     * Edits one event and returns the event the server sends back.
     */
    @POST("event/edit")
    Call<Event> editEvent(@Header(AUTHORIZATION) String token, @Body Event event);

    /**
     * Event ids are Strings, as for plans.
     */
    @POST("event/delete")
    Call<DeleteDto> deleteEvent(@Header(AUTHORIZATION) String token, @Body ArrayList<String> ids);

    // Firmware

    @GET("firmware/driver/{version}")
    Call<ResponseBody> downloadErgoDriver(@Path(value = "version", encoded = true) String versionFileName);

    /**
     * With encoded=true the value is placed into the path without percent-encoding, so "v2/fw.bin"
     * yields firmware/display/v2/fw.bin. The driver call above works the same way. The raw
     * ResponseBody streams the file and must be closed by the caller.
     */
    @GET("firmware/display/{version}")
    Call<ResponseBody> downloadErgoDisplay(@Path(value = "version", encoded = true) String versionFileName);
}
