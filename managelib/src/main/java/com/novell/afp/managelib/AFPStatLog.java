package com.novell.afp.managelib;

/**
 * One statistics record. Values arrive as strings and are parsed into numbers.
 */
public class AFPStatLog
{
    /**
     * Defaults to 20 until setNumOfLogs changes it.
     */
    private int                 numOfLogs = 20;
    private String              logEntry;
    private int                 activeThreads;
    private float               loadRatio;
    private float               availability;
    private float               efficiencyRatio;
    private int                 connections;



    // Java equivalent to C #define's
    // these fields are used by the XSLT content transformer
    // The variables must be listed in the stringPropertyNames list
    // in the same order as the int definitions
    public static String[] stringPropertyNames =
        {
            "Availability",
            "LoadRatio",
            "Connections",
            "ActiveThreads",
            "Efficiency_Ratio"
        };
    /**
     * Each constant must equal the position of its name in stringPropertyNames. For example,
     * CONNECTIONS = 2 matches "Connections". Reordering either list breaks setPropertyValue.
     */
    public static final int           AVAILABILITY    = 0;
    public static final int           LOAD_RATIO      = 1;
    public static final int           CONNECTIONS     = 2;
    public static final int           ACTIVE_THREADS  = 3;
    public static final int           EFFICIENCY_RATIO= 4;


    /**
     * @return Returns the activeThreads.
     */
    public int getActiveThreads()
    {
        return activeThreads;
    }
    /**
     * @param activeThreads The activeThreads to set.
     */
    public void setActiveThreads(String activeThreads)
    {
        // Null keeps the previous value. Non-numeric text throws NumberFormatException from
        // parseInt.
        if (activeThreads != null)
        {
            this.activeThreads = Integer.parseInt(activeThreads);
        }
    }
    /**
     * @return Returns the availability.
     */
    public float getAvailability()
    {
        return availability;
    }
    /**
     * @param availability The availability to set.
     */
    public void setAvailability(String availability)
    {
        // Null keeps the previous value. "98.5" becomes 98.5f, and unparsable text throws
        // NumberFormatException.
        if (availability != null)
        {
            this.availability = Float.parseFloat(availability);
        }
    }
    /**
     * @return Returns the connections.
     */
    public int getConnections ()
    {
        return connections;
    }
    /**
     * @param connections The connections to set.
     */
    public void setConnections (String connections)
    {
        if (connections != null)
        {
            this.connections = Integer.parseInt(connections);
        }
    }
    /**
     * @return Returns the efficiencyRatio.
     */
    public float getEfficiencyRatio()
    {
        return efficiencyRatio;
    }
    /**
     * @param efficiencyRatio The efficiencyRatio to set.
     */
    public void setEfficiencyRatio(String efficiencyRatio)
    {
        if (efficiencyRatio != null)
        {
            this.efficiencyRatio = Float.parseFloat(efficiencyRatio);
        }
    }
    /**
     * @return Returns the loadRatio.
     */
    public float getLoadRatio()
    {
        return loadRatio;
    }
    /**
     * @param loadRatio The loadRatio to set.
     */
    public void setLoadRatio(String loadRatio)
    {
        if (loadRatio != null)
        {
            this.loadRatio = Float.parseFloat(loadRatio);
        }
    }
    /**
     * @return Returns the logEntry.
     */
    public String getLogEntry()
    {
        return logEntry;
    }
    /**
     * @param logEntry The logEntry to set.
     */
    public void setLogEntry(String logEntry)
    {
        this.logEntry = logEntry;
    }
    /**
     * @return Returns the numOfLogs.
     */
    public int getNumOfLogs()
    {
        return numOfLogs;
    }
    /**
     * @param numOfLogs The numOfLogs to set.
     */
    public void setNumOfLogs(int numOfLogs)
    {
        this.numOfLogs = numOfLogs;
    }

    /**
     * @param propertyNumber number of the record property being described.
     * @param value the record value for the above property.
     */
    public void setPropertyValue(int propertyNumber, String value)
    {
        // Numbers outside 0..4 are ignored without error.
        switch (propertyNumber)
        {
        case AVAILABILITY:
            setAvailability(value);
            break;
        case LOAD_RATIO:
            setLoadRatio(value);
            break;
        case CONNECTIONS:
            setConnections(value);
            break;
        case ACTIVE_THREADS:
            setActiveThreads(value);
            break;
        case EFFICIENCY_RATIO:
            setEfficiencyRatio(value);
            break;
        }
    }
}
