/*
 * In-process stand-in for a Linux server's CIM object manager (https://<address>:5989) with the AFP
 * provider. It holds, per server, the classes Novell_AFPDaemonService, Novell_AFPConfigSetting,
 * Novell_AFPVolumeSetting and Novell_AFPContextSetting in memory, starting from the settings
 * (server.<NAME>.afp.*), carries out their methods and writes one log line per operation, which
 * AFPGetLogs hands back. Nothing goes over the network.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.wbem.cim.CIMArgument;
import javax.wbem.cim.CIMDataType;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;
import javax.wbem.cim.UnsignedInt32;

public final class CimObjectManager
{
    static final String DAEMON = "Novell_AFPDaemonService";
    static final String CONFIG = "Novell_AFPConfigSetting";
    static final String VOLUME = "Novell_AFPVolumeSetting";
    static final String CONTEXT = "Novell_AFPContextSetting";
    static final String SERVICE_NAME = "novell-afptcpd";

    /** The provider's schema of Novell_AFPConfigSetting: property name and CIM type. */
    private static final Map<String, Integer> CONFIG_SCHEMA = new LinkedHashMap<>();
    static
    {
        for (String p : new String[] { "Authuam", "AfpVersion", "GuestUserName", "SharingRights", "ProxyUserName" })
            CONFIG_SCHEMA.put(p, CIMDataType.STRING);
        for (String p : new String[] { "MinThreads", "MaxThreads", "ReconnectPeriod", "LogType" })
            CONFIG_SCHEMA.put(p, CIMDataType.UINT32);
        for (String p : new String[] { "GuestLogin", "RenameAndDeleteInhibit", "CountOnOffspring", "UnloadTimeCheck",
                "ManageWorldRights", "Auditlog", "Cpl", "Exportallvolumes", "Subtreesearch" })
            CONFIG_SCHEMA.put(p, CIMDataType.BOOLEAN);
    }

    private static final int MAX_LOG_LINES = 1000;
    /**
     * One object manager per server name is kept in this static map for the life of the JVM, so
     * every CIMClient of the same server shares its state. Unlike a real server, all of it starts
     * again from the settings when the process restarts.
     */
    private static final Map<String, CimObjectManager> BY_SERVER = new HashMap<>();

    private final String server;
    /** The stored configuration (what setInstance writes) and the one the running daemon uses. */
    private final Map<String, CIMValue> storedConfig = new LinkedHashMap<>();
    private final Map<String, CIMValue> runningConfig = new LinkedHashMap<>();
    /** Volume -> share name, in listed order. */
    private final Map<String, String> volumes = new LinkedHashMap<>();
    private final List<String> contexts = new ArrayList<>();
    private final List<String> log = new ArrayList<>();

    private final long created = System.currentTimeMillis();
    private boolean started;
    private long startedAt;
    private long runningBefore;
    private int connections;
    private int operations;
    private int failedOperations;

    private CimObjectManager(String server)
    {
        this.server = server;
        String prefix = "server." + server + ".afp.";
        for (String name : CONFIG_SCHEMA.keySet())
        {
            String v = Settings.value(prefix + name);
            try
            {
                if (v != null)
                    storedConfig.put(name, typed(name, v));
            }
            catch (CIMException e)
            {
                throw new IllegalStateException("setting " + prefix + name + ": " + e.getMessage());
            }
        }
        for (String rec : Settings.value(prefix + "volumes", "").split(";"))
        {
            int eq = rec.indexOf('=');
            if (eq > 0)
                volumes.put(rec.substring(0, eq).trim(), rec.substring(eq + 1).trim());
        }
        for (String ctx : Settings.value(prefix + "contexts", "").split(";"))
            if (ctx.trim().length() > 0)
                contexts.add(ctx.trim());
        if (Boolean.parseBoolean(Settings.value(prefix + "started", "false")))
        {
            start("AFPStartService", "service running at start-up");
            startedAt = created;
        }
    }

    /**
     * Connects to the object manager of the Linux server at host and signs in. The user is compared
     * with identity.user ignoring case, type prefixes (CN=, O=, ...) and a leading dot.
     */
    public static CimObjectManager connect(String host, String user, String password) throws CIMException
    {
        String found = null;
        for (String name : Settings.list("servers"))
            if (host != null && host.equalsIgnoreCase(Settings.value("server." + name + ".address"))
                    && "Linux".equalsIgnoreCase(Settings.value("server." + name + ".os")))
                found = name;
        if (found == null)
            throw new CIMException("CIM_ERR_FAILED", "no CIM object manager answers at https://" + host + ":5989");
        if (user == null || !plainName(user).equals(plainName(Settings.value("identity.user", ""))))
            throw new CIMException("NO_SUCH_PRINCIPAL", "unknown user " + user);
        if (password == null || !password.equals(Settings.value("identity.password")))
            throw new CIMException("INVALID_CREDENTIAL", "wrong password for " + user);
        CimObjectManager cimom;
        synchronized (BY_SERVER)
        {
            cimom = BY_SERVER.get(found);
            if (cimom == null)
            {
                cimom = new CimObjectManager(found);
                BY_SERVER.put(found, cimom);
            }
        }
        synchronized (cimom)
        {
            if (cimom.started)
                cimom.connections++;
        }
        return cimom;
    }

    /** admin.Corp, .CN=admin.O=Corp and CN=Admin.O=corp all give admin.corp. */
    private static String plainName(String name)
    {
        StringBuilder out = new StringBuilder();
        for (String part : name.replaceFirst("^\\.", "").split("\\."))
        {
            if (out.length() > 0)
                out.append('.');
            out.append(part.substring(part.indexOf('=') + 1));
        }
        return out.toString().toLowerCase(Locale.ROOT);
    }

    public synchronized Enumeration enumerateInstances(String className) throws CIMException
    {
        Vector<CIMInstance> out = new Vector<>();
        if (DAEMON.equalsIgnoreCase(className))
            out.add(daemonInstance());
        else if (CONFIG.equalsIgnoreCase(className))
        {
            CIMInstance ci = new CIMInstance(CONFIG, "InstanceID");
            ci.setProperty("InstanceID", new CIMValue("AFP:" + server));
            ci.setProperty("CreationClassName", new CIMValue(CONFIG));
            for (Map.Entry<String, CIMValue> e : storedConfig.entrySet())
                ci.setProperty(e.getKey(), e.getValue());
            out.add(ci);
        }
        else if (VOLUME.equalsIgnoreCase(className))
            for (Map.Entry<String, String> e : volumes.entrySet())
            {
                CIMInstance ci = new CIMInstance(VOLUME, "Name");
                ci.setProperty("Name", new CIMValue(e.getKey()));
                ci.setProperty("Value", new CIMValue(e.getValue()));
                out.add(ci);
            }
        else if (CONTEXT.equalsIgnoreCase(className))
            for (String ctx : contexts)
            {
                CIMInstance ci = new CIMInstance(CONTEXT, "Context");
                ci.setProperty("Context", new CIMValue(ctx));
                out.add(ci);
            }
        else
            throw new CIMException("CIM_ERR_INVALID_CLASS", "no class " + className);
        return out.elements();
    }

    /** Stores the instance's configuration properties, each converted to the schema's type. */
    public synchronized void setInstance(String className, CIMInstance instance) throws CIMException
    {
        if (!CONFIG.equalsIgnoreCase(className))
            throw new CIMException("CIM_ERR_NOT_SUPPORTED", "instances of " + className + " cannot be set");
        Map<String, CIMValue> next = new LinkedHashMap<>(storedConfig);
        Vector keys = instance.getKeys();
        for (Object o : instance.getProperties())
        {
            CIMProperty p = (CIMProperty) o;
            if (keys.contains(p) || "CreationClassName".equalsIgnoreCase(p.getName()))
                continue;
            String name = schemaName(p.getName());
            if (name == null)
                throw new CIMException("CIM_ERR_NO_SUCH_PROPERTY", "no property " + p.getName() + " in " + CONFIG);
            CIMValue v = p.getValue();
            next.put(name, v == null || v.getValue() == null ? null : typed(name, String.valueOf(v.getValue())));
        }
        StringBuilder changed = new StringBuilder();
        for (Map.Entry<String, CIMValue> e : next.entrySet())
            if (!String.valueOf(e.getValue()).equals(String.valueOf(storedConfig.get(e.getKey()))))
                changed.append(changed.length() > 0 ? ", " : "").append(e.getKey()).append('=').append(e.getValue());
        storedConfig.clear();
        storedConfig.putAll(next);
        log("setInstance " + CONFIG, "configuration stored; changed: " + (changed.length() > 0 ? changed : "nothing"));
    }

    public synchronized CIMValue invokeMethod(String className, String method, CIMArgument[] in) throws CIMException
    {
        int rc;
        // Starting, stopping or reloading the daemon here only flips the started flag, resets the
        // counters and copies the stored configuration into the running one. No process is
        // launched or ended as on a real server.
        if (DAEMON.equalsIgnoreCase(className) && "AFPStartService".equalsIgnoreCase(method))
            rc = started ? result(method, 0, "service already running") : start(method, "service started");
        else if (DAEMON.equalsIgnoreCase(className) && "AFPStopService".equalsIgnoreCase(method))
        {
            String text = started ? "service stopped" : "service already stopped";
            if (started)
            {
                runningBefore += System.currentTimeMillis() - startedAt;
                started = false;
            }
            rc = result(method, 0, text);
        }
        else if (DAEMON.equalsIgnoreCase(className) && "AFPReloadService".equalsIgnoreCase(method))
        {
            if (started)
            {
                runningConfig.clear();
                runningConfig.putAll(storedConfig);
            }
            rc = started ? result(method, 0, "configuration reloaded") : result(method, 1, "service not running");
        }
        else if (DAEMON.equalsIgnoreCase(className) && "AFPGetLogs".equalsIgnoreCase(method))
        {
            int n;
            try
            {
                n = Integer.parseInt(arg(in, "numOflines").trim());
            }
            catch (NumberFormatException e)
            {
                throw new CIMException("CIM_ERR_INVALID_PARAMETER", "numOflines is not a number");
            }
            return new CIMValue(String.join("\n", log.subList(Math.max(0, log.size() - Math.max(n, 0)), log.size())));
        }
        else if (VOLUME.equalsIgnoreCase(className) && "AFPAddVolumeRecord".equalsIgnoreCase(method))
        {
            String vol = arg(in, "key");
            String share = arg(in, "value");
            if (find(volumes.keySet(), vol) != null)
                rc = result(method, 1, vol + " is already listed");
            else if (shareOwner(share, null) != null)
                rc = result(method, 3, "share name " + share + " is used by " + shareOwner(share, null));
            else
            {
                volumes.put(vol, share);
                rc = result(method, 0, vol + " listed as " + share);
            }
        }
        else if (VOLUME.equalsIgnoreCase(className) && "AFPEditVolumeRecord".equalsIgnoreCase(method))
        {
            String vol = find(volumes.keySet(), arg(in, "key"));
            String share = arg(in, "value");
            // a blank share name, sent when the edit keeps the alias, leaves the share name as it is
            if (vol != null && share.trim().isEmpty())
                share = volumes.get(vol);
            if (vol == null)
                rc = result(method, 6, arg(in, "key") + " is not listed");
            else if (shareOwner(share, vol) != null)
                rc = result(method, 3, "share name " + share + " is used by " + shareOwner(share, vol));
            else
            {
                volumes.put(vol, share);
                rc = result(method, 0, vol + " now shared as " + share);
            }
        }
        else if (VOLUME.equalsIgnoreCase(className) && "AFPDeleteVolumeRecord".equalsIgnoreCase(method))
        {
            String vol = find(volumes.keySet(), arg(in, "key"));
            if (vol == null)
                rc = result(method, 6, arg(in, "key") + " is not listed");
            else
            {
                volumes.remove(vol);
                rc = result(method, 0, vol + " removed");
            }
        }
        else if (VOLUME.equalsIgnoreCase(className) && "AFPDesktopVolReset".equalsIgnoreCase(method))
        {
            String vol = find(volumes.keySet(), arg(in, "Volume"));
            rc = vol == null ? result(method, 6, arg(in, "Volume") + " is not listed")
                    : result(method, 0, "desktop database of " + vol + " reset");
        }
        else if (CONTEXT.equalsIgnoreCase(className) && "AFPAddContextEntry".equalsIgnoreCase(method))
        {
            String ctx = arg(in, "Context");
            if (find(contexts, ctx) != null)
                rc = result(method, 1, ctx + " is already listed");
            else
            {
                contexts.add(ctx);
                rc = result(method, 0, ctx + " added");
            }
        }
        else if (CONTEXT.equalsIgnoreCase(className) && "AFPDeleteContextEntry".equalsIgnoreCase(method))
        {
            String ctx = find(contexts, arg(in, "Context"));
            if (ctx == null)
                rc = result(method, 6, arg(in, "Context") + " is not listed");
            else
            {
                contexts.remove(ctx);
                rc = result(method, 0, ctx + " removed");
            }
        }
        else
            throw new CIMException("CIM_ERR_METHOD_NOT_FOUND", "no method " + method + " in " + className);
        return new CIMValue(new UnsignedInt32(rc));
    }

    private int start(String method, String text)
    {
        started = true;
        startedAt = System.currentTimeMillis();
        connections = 0;
        operations = 0;
        failedOperations = 0;
        runningConfig.clear();
        runningConfig.putAll(storedConfig);
        return result(method, 0, text);
    }

    /** Counts and logs an operation; rc 0 is success. */
    private int result(String method, int rc, String text)
    {
        operations++;
        if (rc != 0)
            failedOperations++;
        log(method, text + " (" + rc + ")");
        return rc;
    }

    /** One log line: date, time, server, operation, what happened. */
    private void log(String operation, String text)
    {
        log.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()) + " " + server + " "
                + SERVICE_NAME + " " + operation + ": " + text);
        if (log.size() > MAX_LOG_LINES)
            log.remove(0);
    }

    /**
     * The daemon with its state and, while it runs, statistics computed from it: Availability is
     * the share of time running since the object manager came up, Connections the sign-ins since
     * the start, ActiveThreads those connections held within MinThreads..MaxThreads of the running
     * configuration, LoadRatio ActiveThreads against MaxThreads, Efficiency_Ratio the share of
     * operations that succeeded (all in percent).
     */
    private CIMInstance daemonInstance()
    {
        CIMInstance ci = new CIMInstance(DAEMON, "CreationClassName", "Name", "SystemCreationClassName", "SystemName");
        ci.setProperty("CreationClassName", new CIMValue(DAEMON));
        ci.setProperty("Name", new CIMValue(SERVICE_NAME));
        ci.setProperty("SystemCreationClassName", new CIMValue("OMC_UnitaryComputerSystem"));
        ci.setProperty("SystemName", new CIMValue(server));
        ci.setProperty("Started", new CIMValue(Boolean.valueOf(started)));
        if (started)
        {
            long now = System.currentTimeMillis();
            long up = runningBefore + now - startedAt;
            int min = runningInt("MinThreads", 0);
            int max = runningInt("MaxThreads", 0);
            // ActiveThreads is derived rather than measured. With MinThreads 2, MaxThreads 10 and
            // 4 sign-ins it is 4, and with no sign-ins it is 2. With MaxThreads unset it is 0, and
            // LoadRatio is then 0.
            int threads = Math.max(0, Math.min(max, Math.max(min, connections)));
            ci.setProperty("Availability", new CIMValue(percent(up, Math.max(1, now - created))));
            ci.setProperty("LoadRatio", new CIMValue(percent(threads, max)));
            ci.setProperty("Connections", new CIMValue(new UnsignedInt32(connections)));
            ci.setProperty("ActiveThreads", new CIMValue(new UnsignedInt32(threads)));
            ci.setProperty("Efficiency_Ratio", new CIMValue(operations == 0 ? Float.valueOf(100f)
                    : percent(operations - failedOperations, operations)));
        }
        return ci;
    }

    private int runningInt(String name, int def)
    {
        CIMValue v = runningConfig.get(name);
        return v == null || v.getValue() == null ? def : ((UnsignedInt32) v.getValue()).intValue();
    }

    private static Float percent(long part, long whole)
    {
        return whole <= 0 ? Float.valueOf(0f) : Float.valueOf(Math.round(10000.0 * part / whole) / 100f);
    }

    /** The schema's spelling of a configuration property, or null. */
    private static String schemaName(String name)
    {
        for (String p : CONFIG_SCHEMA.keySet())
            if (p.equalsIgnoreCase(name))
                return p;
        return null;
    }

    private static CIMValue typed(String name, String text) throws CIMException
    {
        int type = CONFIG_SCHEMA.get(name);
        String t = text.trim();
        if (type == CIMDataType.BOOLEAN && (t.equalsIgnoreCase("true") || t.equalsIgnoreCase("false")))
            return new CIMValue(Boolean.valueOf(t));
        if (type == CIMDataType.UINT32)
        {
            try
            {
                return new CIMValue(new UnsignedInt32(Long.parseLong(t)));
            }
            catch (NumberFormatException e)
            {
                // falls through to the type mismatch below
            }
        }
        if (type == CIMDataType.STRING)
            return new CIMValue(text);
        throw new CIMException("CIM_ERR_TYPE_MISMATCH", name + " cannot hold " + text);
    }

    private static String arg(CIMArgument[] in, String name) throws CIMException
    {
        if (in != null)
            for (CIMArgument a : in)
                if (a != null && a.getName().equalsIgnoreCase(name) && a.getValue() != null
                        && a.getValue().getValue() != null)
                    return String.valueOf(a.getValue().getValue());
        throw new CIMException("CIM_ERR_INVALID_PARAMETER", "missing parameter " + name);
    }

    /** The listed entry equal to name ignoring case, or null. */
    private static String find(Iterable<String> listed, String name)
    {
        for (String s : listed)
            if (s.equalsIgnoreCase(name))
                return s;
        return null;
    }

    /** The volume other than except whose share name is share (ignoring case), or null. */
    private String shareOwner(String share, String except)
    {
        for (Map.Entry<String, String> e : volumes.entrySet())
            if (e.getValue().equalsIgnoreCase(share) && !e.getKey().equals(except))
                return e.getKey();
        return null;
    }
}
