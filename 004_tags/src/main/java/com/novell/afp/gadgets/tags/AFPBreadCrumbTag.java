package com.novell.afp.gadgets.tags;

import com.novell.nss.nssGadgetLib.Breadcrumb;
import com.novell.nss.nssGadgetLib.NSSLibSession;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Custom JSP tag that will generate the HTML mark-up for
 * breadcrumbs. It writes to the javax.servlet.jsp.JspWriter
 * directly and renders the markup based on the breadcrumb
 * collection provided by {@link NSSLibSession}.
 * 
 */
public class AFPBreadCrumbTag extends TagSupport {
	private static final long serialVersionUID = -5081703022424032122L;

	/**
	 * doStartTag is invoked when the custom JSP tag handler
	 * is reached by the JSP servlet.
	 * 
	 */
	public int doStartTag() throws JspException {
		
		// Because we will be generating part of the page html mark-up in this class
		// we need to obtain the handle to the JSP writer, which is part of the page context.
		JspWriter out = pageContext.getOut();
		NSSLibSession  nssLibSession = null;
		
		
		try {
			// Get the NSS Library wrapper from the request.
			nssLibSession = (NSSLibSession)pageContext.getRequest().getAttribute("nssLibSession");
			
			// Get a handle to the bread crumb trail from the NSS Library wrapper.
			ArrayList alBreadcrumbs = nssLibSession.getBreadcrumbs();
			
			// If there is only one bread crumb leave now since it is also the root.
			if (alBreadcrumbs == null || alBreadcrumbs.size() <= 1) return SKIP_BODY;
			
			out.print("\r\n");
			out.print("\r\n<!-- afp Breadcrumb code -->\r\n");
			// Create a placeholder for the temporary bread crumb.  We will use this.
			Breadcrumb tempBreadcrumb = null;
			String displayName;
			String link;
			String id;
			int i = 0;

			out.print("		<div class=\"breadcrumb\">");
			// The loop stops before the last crumb, and i keeps its final value, size - 1, so the
			// get(i) after the loop reads the last node.
			for (i = 0; i < alBreadcrumbs.size() - 1; i++) {
				tempBreadcrumb = (Breadcrumb) alBreadcrumbs.get(i);
				if (tempBreadcrumb != null) {
					// retrieve values from breadcrumb
					displayName  = tempBreadcrumb.getDisplayName();
					link = tempBreadcrumb.getLink();
					id   = tempBreadcrumb.getInstanceID();
					
					// Every link except the one before the last node is followed by a separator.
					if (i < alBreadcrumbs.size() - 2) {
						// render complete breadcrumb link.
						out.print("			<a style=\"text-decoration: none\" href=\"frameservice?taskId="+escapeHtml(id+link)+"\" >\r\n");
						out.print("				" +escapeHtml(displayName)+"\r\n");
						out.print("			</a>\r\n");
						out.print("			&nbsp;&gt;&nbsp;\r\n");
						out.print("\r\n");
					} else {
						// Draw breadcrumb link without separator.
						out.print("			<a style=\"text-decoration: none\" href=\"frameservice?taskId="+escapeHtml(id+link)+"\" >\r\n");
						out.print("			" +escapeHtml(displayName)+"\r\n");
						out.print("			</a>\r\n");
						
					}
				}
			}
			
			// render last node without link
			tempBreadcrumb = (Breadcrumb)alBreadcrumbs.get(i);
			if (tempBreadcrumb != null) {
				displayName  = tempBreadcrumb.getDisplayName();
				// The last node brings its own leading separator because the crumb before it
				// printed none. With crumbs A, B, C, A prints a link plus separator, B prints only
				// a link, and C prints "&gt; C" as plain text.
				out.print("			&nbsp;&gt;&nbsp;\r\n");
				out.print("\r\n");
				out.print("			"+escapeHtml(displayName)+"\r\n");
				out.print("			\r\n");
			}
			out.print("		</div>");
			out.print("\r\n<!-- end of afp Breadcrumb code -->\r\n");
		} catch( IOException e ) {
			// Only IOException is caught here. Markup already written stays in the page, and
			// SKIP_BODY is still returned.
			e.printStackTrace();
		}
		
		// return value indicates ignore remaining HTML within the body of the
		// custom tag.
		return SKIP_BODY;
	}

	public int doEndTag() {
		// return EVAL_PAGE indicates continue processing the rest of the page.
		return EVAL_PAGE;
	}

	// Escapes text so it is rendered literally inside HTML.
	private static String escapeHtml(String text) {
		if (text == null) return null;
		// The capacity is only the starting size; each escaped character grows the buffer.
		StringBuffer sb = new StringBuffer(text.length());
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				// Quotes are escaped because these values are written inside the double-quoted
				// href attribute.
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
