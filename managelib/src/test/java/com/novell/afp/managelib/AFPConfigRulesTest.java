/*
 * Checks four conversions of the configuration tab against fixed expectations: log-type checkboxes
 * packed into a bit value and unpacked again from AFPConfigData, a server instance turned into
 * typed AFPConfigData fields, the filter that returns only values of properties already set on the
 * data object, and the two property-name-to-setter-name converters. Each test builds its own input
 * (a mock request, a hand-filled CIMInstance, a fresh AFPConfigData) and calls static methods, so
 * no test depends on another's state. The first two tests share one bit layout: error 8, debug 4,
 * status 2, log 1.
 */
package com.novell.afp.managelib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Method;

import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMValue;
import javax.wbem.cim.UnsignedInt32;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The rules the configuration tab rests on: the log-type bits, the conversion of a server instance
 * into AFPConfigData, which request values are sent back, and the property-to-setter names.
 */
class AFPConfigRulesTest
{
    /**
     * Box i stands for bit 8 >> i, so error is 8, debug 4, status 2 and log 1; this order must
     * match the flags array built below.
     */
    private static final String[] LOG_BOXES = { "error", "debug", "status", "log" };

    @Test
    void logTypeBitsRoundTripThroughCheckboxesAndConfigData()
    {
        // All 16 combinations of the four boxes, from none checked (0) to all checked (15).
        for (int bits = 0; bits < 16; bits++)
        {
            MockHttpServletRequest req = new MockHttpServletRequest();
            // Alternates "on" and "ON" between boxes, so the round trip must hold for either case;
            // for bits 9 (binary 1001) only error (i=0, "on") and log (i=3, "ON") are added.
            for (int i = 0; i < 4; i++)
                if ((bits & (8 >> i)) != 0)
                    req.addParameter(LOG_BOXES[i], i % 2 == 0 ? "on" : "ON");
            assertEquals(bits, AFPConfigManagement.computeLogBitVal(req));

            AFPConfigData data = new AFPConfigData();
            // The log type arrives as a decimal string; each flag getter must then give 1 for its
            // bit and 0 otherwise, and getLogtype the same number back.
            data.setLogType(String.valueOf(bits));
            int[] flags = { data.getError(), data.getDebug(), data.getStatus(), data.getLog() };
            for (int i = 0; i < 4; i++)
                assertEquals((bits & (8 >> i)) != 0 ? 1 : 0, flags[i], "bits " + bits + " box " + LOG_BOXES[i]);
            assertEquals(bits, data.getLogtype());
        }
        // A box whose value is not "on" does not set its bit: "true" on the error box gives 0, not
        // 8.
        MockHttpServletRequest offValue = new MockHttpServletRequest();
        offValue.addParameter("error", "true");
        assertEquals(0, AFPConfigManagement.computeLogBitVal(offValue));
    }

    @Test
    void serverInstanceFillsConfigDataWithTypedValues()
    {
        // Mimics a server reply: numbers as UnsignedInt32, the guest flag as a Boolean, the user
        // name wrapped in double quotes, and no MaxThreads property at all.
        CIMInstance ci = new CIMInstance("Novell_AFPConfigSetting", "InstanceID");
        ci.setProperty("InstanceID", new CIMValue("AFP:1"));
        ci.setProperty("CreationClassName", new CIMValue("Novell_AFPConfigSetting"));
        ci.setProperty("Authuam", new CIMValue("DHX"));
        ci.setProperty("MinThreads", new CIMValue(new UnsignedInt32(6)));
        ci.setProperty("LogType", new CIMValue(new UnsignedInt32(9)));
        ci.setProperty("GuestLogin", new CIMValue(Boolean.TRUE));
        ci.setProperty("GuestUserName", new CIMValue("\"guest\""));
        ci.setProperty("SharingRights", new CIMValue("No"));

        // The converter takes the data class's name and returns Object, hence the cast.
        AFPConfigData data = (AFPConfigData) AFPUtils.getAFPConfigFromInstance("AFPConfigData", ci);

        // The expected codes for the texts "DHX" (3) and "No" (1) are what the converter must
        // produce; LogType 9 = 8 + 1 gives error and log 1, debug and status 0.
        assertEquals(3, data.getAuthuam());
        assertEquals(6, data.getMinThreads());
        assertEquals(9, data.getLogtype());
        assertEquals(1, data.getError());
        assertEquals(0, data.getDebug());
        assertEquals(0, data.getStatus());
        assertEquals(1, data.getLog());
        assertEquals(1, data.getGuestLogin());
        // Surrounding double quotes must be stripped from string values.
        assertEquals("guest", data.getGuestUserName());
        assertEquals(1, data.getSharingRights());
        // A property the instance does not carry must leave its field at -1.
        assertEquals(-1, data.getMaxThreads());
    }

    @Test
    void onlyPropertiesTheServerReportedAreSentBack() throws Exception
    {
        // Before any setter has run, every name, known or unknown, must give null, meaning nothing
        // is sent back.
        AFPConfigData data = new AFPConfigData();
        Method[] methods = AFPConfigData.class.getMethods();

        assertNull(AFPConfigManagement.checkAndConvertValueIfSupported(data, methods, "MinThreads", "8"));
        assertNull(AFPConfigManagement.checkAndConvertValueIfSupported(data, methods, "GuestUserName", "bob"));
        assertNull(AFPConfigManagement.checkAndConvertValueIfSupported(data, methods, "NoSuchSetting", "x"));

        // Once a property has been set, the request value must come back as the text to send.
        data.setMinThreads("4");
        data.setGuestLogin("true");
        data.setGuestUserName("guest");
        assertEquals("8", AFPConfigManagement.checkAndConvertValueIfSupported(data, methods, "MinThreads", "8"));
        // For the boolean GuestLogin, a missing request value (an unchecked box) must become
        // "false" and "on" must become "true".
        assertEquals("false", AFPConfigManagement.checkAndConvertValueIfSupported(data, methods, "GuestLogin", null));
        assertEquals("true", AFPConfigManagement.checkAndConvertValueIfSupported(data, methods, "GuestLogin", "on"));
        assertEquals("bob", AFPConfigManagement.checkAndConvertValueIfSupported(data, methods, "GuestUserName", "bob"));
    }

    @Test
    void propertyNamesBecomeSetterNames()
    {
        // The AFPUtils converter must only upper-case the first letter, keeping any underscore.
        assertEquals("GuestUserName", AFPUtils.convertToGetSetFormat("guestUserName"));
        assertEquals("Log_type", AFPUtils.convertToGetSetFormat("log_type"));

        // The daemon converter must drop the surrounding double quotes and the underscores; an
        // upper-case name must become capitalized words (OPLOCKS_ENABLED to OplocksEnabled), a
        // lower-case one must stay lower case, and a doubled underscore must add nothing
        // (MIN__THREADS to MinThreads).
        assertEquals("OplocksEnabled", AFPDaemonManagement.convertToGetSetFormat("\"OPLOCKS_ENABLED\""));
        assertEquals("oplocksenabled", AFPDaemonManagement.convertToGetSetFormat("\"oplocks_enabled\""));
        assertEquals("MinThreads", AFPDaemonManagement.convertToGetSetFormat("\"MIN__THREADS\""));
    }
}
