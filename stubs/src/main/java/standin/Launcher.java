/*
 * Starts the host stand-in: embedded Tomcat 9 on 127.0.0.1 serving one web application at context
 * "" made of the plug-in's web content with the storage library's pages mounted beside it, JSP
 * support and standin.FrameService at /frameservice.
 *
 * main: -Dport (default 8080, 0 = a free port), -Dstandin.webapp and -Dstandin.storage (the two
 * content folders; or as the first two arguments).
 */
package standin;

import java.io.File;
import java.nio.file.Files;

import org.apache.catalina.Context;
import org.apache.catalina.WebResourceRoot;
import org.apache.catalina.session.StandardManager;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.DirResourceSet;
import org.apache.catalina.webresources.StandardRoot;
import org.apache.tomcat.util.scan.StandardJarScanner;

public final class Launcher
{
    private Launcher()
    {
    }

    /** Starts the server and returns the port it listens on. */
    public static int start(String webapp, String storage, int port) throws Exception
    {
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(Files.createTempDirectory("standin-tomcat").toString());
        tomcat.setPort(port);
        tomcat.getServer().setParentClassLoader(Launcher.class.getClassLoader()); // also under exec:java
        tomcat.getConnector().setProperty("address", "127.0.0.1");

        Context ctx = tomcat.addWebapp("", new File(webapp).getAbsolutePath());
        WebResourceRoot resources = new StandardRoot(ctx);
        resources.addPostResources(new DirResourceSet(resources, "/", new File(storage).getAbsolutePath(), "/"));
        ctx.setResources(resources);
        ((StandardJarScanner) ctx.getJarScanner()).setScanClassPath(false);
        StandardManager manager = new StandardManager();
        manager.setPathname(null); // sessions are not kept across restarts
        ctx.setManager(manager);

        Tomcat.addServlet(ctx, "frameservice", new FrameService());
        ctx.addServletMappingDecoded("/frameservice", "frameservice");

        tomcat.start();
        return tomcat.getConnector().getLocalPort();
    }

    public static void main(String[] args) throws Exception
    {
        String webapp = args.length > 0 ? args[0] : System.getProperty("standin.webapp");
        String storage = args.length > 1 ? args[1] : System.getProperty("standin.storage");
        int port = start(webapp, storage, Integer.getInteger("port", 8080));
        System.out.println("AFP management: http://127.0.0.1:" + port + "/frameservice?taskId=afp.EnableDisableAFP");
        Thread.currentThread().join();
    }
}
