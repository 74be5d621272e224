/*
 * Checks the Retrofit services that ServiceGenerator builds against real HTTP. One test fetches a
 * media item from the local server. The other records the Authorization header that each kind of
 * credentials sends to a throwaway JDK HttpServer.
 */
package com.ixralio.Agent_Action_Tips;

import static org.junit.Assert.assertEquals;

import com.ixralio.Agent_Action_Tips.wordpress.IService;
import com.sun.net.httpserver.HttpServer;

import okhttp3.Credentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceGeneratorTest {

    @Test
    public void getsOneMediaItemById() throws Exception {
        Host.start();
        IService service = new ServiceGenerator(RuntimeEnvironment.getApplication(), Host.URL, null).createService(IService.class);
        // Media 11 on the local server is an uploaded image, and only its source URL is checked.
        assertEquals("http://127.0.0.1:8089/wp-content/uploads/2024/01/city.png", service.getMedia(11).execute().body().getSourceUrl());
    }

    @Test
    public void sendsCredentialsOnlyWhenTheyAreComplete() throws Exception {
        List<String> authorizations = new ArrayList<>();
        // Port 0 lets the system pick a free port. The handler records null when a request has no
        // Authorization header.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            authorizations.add(exchange.getRequestHeaders().getFirst("Authorization"));
            // A length of 2 matches the two bytes of the empty JSON object written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            new ServiceGenerator(RuntimeEnvironment.getApplication(), url, null).createService(IService.class, "agent", "secret").getMedia(1).execute();
            // An empty password counts as incomplete, so no header is sent.
            new ServiceGenerator(RuntimeEnvironment.getApplication(), url, null).createService(IService.class, "agent", "").getMedia(1).execute();
            // A single string is sent unchanged as the header.
            new ServiceGenerator(RuntimeEnvironment.getApplication(), url, null).createService(IService.class, "Bearer t0k3n").getMedia(1).execute();
        } finally {
            server.stop(0);
        }
        // One entry per request, in call order: Basic credentials, then none, then the raw token.
        assertEquals(Arrays.asList(Credentials.basic("agent", "secret"), null, "Bearer t0k3n"), authorizations);
    }
}
