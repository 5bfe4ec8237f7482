package com.novell.afp.gadgets.AFPMgmt;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Launcher;

/**
 * Test harness: starts the host stand-in once per JVM (free port, settings
 * src/test/resources/standin-test.properties) and browses it as one user: own cookies, own
 * Accept-Language. Every request goes to frameservice with the AFP task's ID unless one is given.
 */
public class Browser
{
    public static final String TASK = "afp.EnableDisableAFP";

    private static int port;

    private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
    private final String language;
    private int status;
    /** the navigation frame of the last open() */
    public String navigation;

    public Browser(String language)
    {
        this.language = language;
    }

    private static synchronized int port() throws Exception
    {
        if (port == 0)
        {
            if (System.getProperty("standin.settings") == null)
                System.setProperty("standin.settings", "src/test/resources/standin-test.properties");
            port = Launcher.start("src/main/webapp", "../stubs/src/main/webapp", 0);
        }
        return port;
    }

    /** GET frameservice?query; query may also be a link from a page ("frameservice?...", &amp;amp;). */
    public String get(String query) throws Exception
    {
        query = query.replace("&amp;", "&").replaceFirst("^frameservice\\?", "");
        if (!query.contains("taskId="))
            query = "taskId=" + TASK + (query.isEmpty() ? "" : "&" + query);
        return send(HttpRequest.newBuilder(uri("?" + query)).GET());
    }

    /** POST to frameservice: name, value, name, value, ... */
    public String post(String... params) throws Exception
    {
        StringBuilder body = new StringBuilder("taskId=" + TASK);
        for (int i = 0; i < params.length; i += 2)
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        return send(HttpRequest.newBuilder(uri("")).header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString())));
    }

    /** Opens the task's frameset, loads its navigation frame and returns its content frame. */
    public String open() throws Exception
    {
        String frameset = get("");
        navigation = get(frame(frameset, "navigation"));
        return get(frame(frameset, "content"));
    }

    /** The src of the named frame. */
    public static String frame(String frameset, String name)
    {
        return find(frameset, "name=\"" + name + "\" src=\"([^\"]*)\"");
    }

    /** The first group of the pattern in the page, or null. */
    public static String find(String page, String regex)
    {
        Matcher m = Pattern.compile(regex).matcher(page);
        return m.find() ? m.group(1) : null;
    }

    public int status()
    {
        return status;
    }

    private URI uri(String query) throws Exception
    {
        return URI.create("http://127.0.0.1:" + port() + "/frameservice" + query);
    }

    private String send(HttpRequest.Builder request) throws Exception
    {
        HttpResponse<String> response = client.send(request.header("Accept-Language", language).build(),
                HttpResponse.BodyHandlers.ofString());
        status = response.statusCode();
        return response.body();
    }
}
