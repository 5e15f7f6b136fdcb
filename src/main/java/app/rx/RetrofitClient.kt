/*
 * Builds one shared Retrofit instance over a configured OkHttp client and hands out API service
 * implementations. Gson converts bodies, and the RxJava3 adapter lets service methods return
 * Observables. Callers reach it through instance and then call createService.
 */
package app.rx

import app.rx.http.HeaderInterceptor
import app.rx.http.HostInterceptor
import app.rx.http.LogInterceptor
import app.rx.http.ResponseBodyInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * description: 初始化Retrofit配置
 */
class RetrofitClient {

    private val retrofit: Retrofit

    constructor(){
        // Interceptors run in the order added on the way out and in reverse order on the way back,
        // so ResponseBodyInterceptor sees the response first. Connect, read and write each time
        // out after 10 seconds.
        val client = OkHttpClient.Builder()
            .addInterceptor(HostInterceptor())
            .addInterceptor(createHeaderInterceptor())
            .addInterceptor(createLogInterceptor())
            .addInterceptor(createCompressionInterceptor())
            .connectTimeout(10,TimeUnit.SECONDS)
            .readTimeout(10,TimeUnit.SECONDS)
            .writeTimeout(10,TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
        // Raises OkHttp's per-host concurrency limit from its default of 5.
        client.dispatcher.maxRequestsPerHost = 20

        retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl("https://api.service.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build()
    }

    private fun createHeaderInterceptor(): Interceptor {
        return HeaderInterceptor()
    }

    private fun createLogInterceptor(): Interceptor{
        return LogInterceptor()
    }

    private fun createCompressionInterceptor(): Interceptor {
        return ResponseBodyInterceptor()
    }

    fun <T> createService(service: Class<T>): T{
        return retrofit.create(service)
    }

    companion object {
        /**
         * Synchronized lazy init builds the client once, on first access, even when several
         * threads ask at the same time.
         */
        val instance: RetrofitClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RetrofitClient() }
    }

}
