package com.novell.afp.managelib;

/**
 * Holds one context name, which is null until setName is called.
 */
public class AFPContext {

	private String name = null;
	
	/**
	 * Has the same value as AFP.ContextName.
	 */
	public static String ContextName = "Context";

    /**
     * Returns name.
     * 
     * @return - name
     */
	public String getName() {
		return name;
	}

	/**
	 * sets the name.
	 * 
	 * @param name - context name
	 */
	public void setName(String name) {
		this.name = name;
	}
}
