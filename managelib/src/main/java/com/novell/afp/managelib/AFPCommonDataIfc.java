/*
 * Interface whose implementers must return a class name as a string.
 */
package com.novell.afp.managelib;

public interface AFPCommonDataIfc {

    public String getClassName();

}
