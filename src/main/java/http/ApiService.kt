package http

import com.google.gson.Gson
import data.ApiError
import data.AuthData
import data.AuthResponse
import data.GameListResponse
import data.SeasonResponse
import data.SeasonScoreResponse
import data.SignupAuthData
import data.SuccessResponse
import data.UserResponse
import io.reactivex.Observable
import live.stream.theq.ui.QApp
import live.trivia.iq.nineapps.R
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import profile.UserProfile
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.Result
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.UUID

/**
 * The game server's REST API. Every request carries the stored access token as a bearer header.
 */
interface ApiService {
    @POST("auth/login")
    fun login(@Body authData: AuthData): Observable<Result<AuthResponse>>

    @POST("auth/signup")
    fun signup(@Body signupAuthData: SignupAuthData): Observable<Result<AuthResponse>>

    @POST("auth/logout")
    fun logout(): Observable<Result<SuccessResponse>>

    @GET("games")
    fun status(@Query("userId") userId: String): Observable<Result<GameListResponse>>

    @GET("users/{id}")
    fun findUserById(@Path("id") id: String): Observable<Result<UserResponse>>

    @GET("seasons/current")
    fun seasons(@Query("categories") categories: String, @Query("leaderboard") leaderboard: String): Observable<Result<SeasonResponse>>

    @GET("seasons/current/scores")
    fun userSeasonScore(): Observable<Result<SeasonScoreResponse>>

    @FormUrlEncoded
    @POST("withdrawals")
    fun withdrawalRequest(@Field("paymentAddress") paymentAddress: String): Observable<Result<SuccessResponse>>

    @FormUrlEncoded
    @POST("games/{gameId}/answers")
    fun submitAnswer(@Path("gameId") gameId: String, @Field("questionId") questionId: UUID, @Field("choiceId") choiceId: UUID): Observable<Result<SuccessResponse>>

    companion object {
        private val gson = Gson()

        fun getGson(): Gson = gson

        /** The server named by the api_url setting. */
        fun getApiService(): ApiService = create(QApp.context.getString(R.string.api_url))

        fun create(host: String): ApiService {
            val client = OkHttpClient.Builder().addInterceptor { chain ->
                val token = UserProfile.getToken()
                val request = chain.request().newBuilder()
                if (token != null) request.header("Authorization", "Bearer $token")
                chain.proceed(request.build())
            }.build()
            return Retrofit.Builder()
                    .baseUrl(if (host.endsWith("/")) host else "$host/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService::class.java)
        }

        fun parseError(errorBody: ResponseBody): ApiError = gson.fromJson(errorBody.charStream(), ApiError::class.java)

        fun buildSseUrl(sseHost: String, gameId: String): String = sseHost.trimEnd('/') + "/games/" + gameId + "/events"
    }
}
