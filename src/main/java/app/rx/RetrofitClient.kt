package app.rx

import app.rx.http.HeaderInterceptor
import app.rx.http.LogInterceptor
import app.rx.http.ResponseBodyInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.x.a.h_2
import retrofit2.y.a.a

/**
 * description: 初始化Retrofit配置
 */
class RetrofitClient {

    private val retrofit: Retrofit

    constructor(){
        val client = OkHttpClient.Builder()
            .addInterceptor(createHeaderInterceptor())
            .addInterceptor(createLogInterceptor())
            .addInterceptor(createCompressionInterceptor())
            .connectTimeout(10,TimeUnit.SECONDS)
            .readTimeout(10,TimeUnit.SECONDS)
            .writeTimeout(10,TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
        client.dispatcher.maxRequestsPerHost = 20

        retrofit = Retrofit.Builder()
            .j(client)
            .c("http://api.service.example/")
            .b(a.f())
            .a(h_2.d()).f()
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
        return retrofit.g(service)
    }

    companion object {
        val instance: RetrofitClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RetrofitClient() }
    }

}
