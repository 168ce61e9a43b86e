/*
 * Starts the JDK's HttpServer on a free local port and points the kingagent.api.url setting at it.
 * It then builds the Retrofit service through BaseHttpImpl with a different base URL and runs each
 * request through ResponseTransformer.handleResult. One test gets a success envelope without data,
 * the other an HTTP 500 with a body that is not JSON; both must end in an ApiException with no
 * value emitted.
 */
package com.jaldelix.library.base;

import com.jaldelix.library.exception.ApiException;
import com.jaldelix.library.network.BaseHttpImpl;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;

/**
 * The envelope rules, over requests that the kingagent.api.url setting sends to a local server.
 */
public class ResponseTransformerTest {

    interface TestApi {
        @GET("empty")
        Observable<BaseResponse<String>> empty();

        @GET("broken")
        Observable<BaseResponse<String>> broken();
    }

    private static HttpServer server;
    private static TestApi api;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when the setting is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        reply("/empty", 200, "{\"code\":\"200\",\"msg\":\"ok\"}");
        reply("/broken", 500, "oops");
        server.start();
        // The property must be set before createService runs. It is cleared after the class so
        // later tests do not see it.
        System.setProperty("kingagent.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // The caller's host is unreachable: only the setting can make these requests succeed.
        api = new BaseHttpImpl().createService("https://api.agent-service.example/", TestApi.class);
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("kingagent.api.url");
        server.stop(0);
    }

    private static void reply(String path, int status, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            // The headers, with the exact body length, must be sent before the body is written.
            // close then ends the exchange.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    private static TestObserver<String> run(Observable<BaseResponse<String>> request) throws InterruptedException {
        TestObserver<String> observer = request.compose(ResponseTransformer.handleResult()).test();
        // test() subscribes at once. awaitDone waits up to ten seconds for the terminal event, so
        // the checks read a finished stream.
        observer.awaitDone(10, TimeUnit.SECONDS);
        return observer;
    }

    private static ApiException error(TestObserver<String> observer) {
        observer.assertNoValues();
        observer.assertError(ApiException.class);
        // assertError has already checked the error type, so the first error is the ApiException.
        return (ApiException) observer.errors().get(0);
    }

    @Test
    public void successWithoutDataFailsInsteadOfEmittingNull() throws Exception {
        // The exception keeps the envelope's own code, "200", even though the request itself
        // succeeded.
        assertEquals("200", error(run(api.empty())).getCode());
    }

    @Test
    public void failedRequestFailsWithAReadableApiException() throws Exception {
        // The HTTP 500 and its non-JSON body become one fixed readable message.
        assertEquals("网络请求失败", error(run(api.broken())).getDisplayMessage());
    }
}
