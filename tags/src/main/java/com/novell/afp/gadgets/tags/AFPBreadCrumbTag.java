/*
 * A JSP tag that renders the breadcrumb trail held in the request's NSS library session as an HTML
 * div. It prints every crumb but the last as a link to frameservice, with "&nbsp;&gt;&nbsp;"
 * separators between them, and prints the last crumb as plain text. It outputs nothing when fewer
 * than two crumbs exist. Every value taken from a breadcrumb passes through escapeHtml before it
 * is written.
 */
package com.novell.afp.gadgets.tags;

import com.novell.nss.nssGadgetLib.Breadcrumb;
import com.novell.nss.nssGadgetLib.NSSLibSession;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class AFPBreadCrumbTag extends TagSupport
{
    private static final long serialVersionUID = -5081703022424032122L;

    public int doStartTag()
        throws JspException
    {
        JspWriter out = pageContext.getOut();
        NSSLibSession nssLibSession = null;
        ArrayList alBreadcrumbs;
        try
        {
            // The session must already be stored as a request attribute under this key.
            nssLibSession = (NSSLibSession)pageContext.getRequest().getAttribute( "nssLibSession" );
            alBreadcrumbs = nssLibSession.getBreadcrumbs();

            // A single crumb would only be the current page, so the trail appears only once there
            // are two or more.
            if ( alBreadcrumbs != null && alBreadcrumbs.size() > 1 )
            {
                out.print( "\r\n" );
                out.print( "\r\n<!-- afp Breadcrumb code -->\r\n" );
                int i;
                Breadcrumb tempBreadcrumb = null;
                out.print( "\t\t<div class=\"breadcrumb\">" );
                // The loop stops one short of the end, which leaves i on the last index for the
                // unlinked crumb. With three crumbs, indexes 0 and 1 are linked and index 2 is
                // plain text.
                for ( i = 0 ; i < alBreadcrumbs.size() - 1 ; i++ )
                {
                    tempBreadcrumb = (Breadcrumb)alBreadcrumbs.get( i );
                    // A null entry is skipped along with its separator.
                    if ( tempBreadcrumb != null )
                    {
                        String displayName = tempBreadcrumb.getDisplayName();
                        String link = tempBreadcrumb.getLink();
                        String id = tempBreadcrumb.getInstanceID();
                        // Only links before the second-to-last crumb print their own trailing
                        // separator. The separator after the final link is printed with the
                        // current page below.
                        if ( i < alBreadcrumbs.size() - 2 )
                        {
                            // The instance ID and link are joined first and then escaped as one
                            // taskId value.
                            out.print( "\t\t\t<a style=\"text-decoration: none\" href=\"frameservice?taskId="
                                + escapeHtml( id + link ) + "\" >\r\n" );
                            out.print( "\t\t\t\t" + escapeHtml( displayName ) + "\r\n" );
                            out.print( "\t\t\t</a>\r\n" );
                            out.print( "\t\t\t&nbsp;&gt;&nbsp;\r\n" );
                            out.print( "\r\n" );
                        }
                        else
                        {
                            out.print( "\t\t\t<a style=\"text-decoration: none\" href=\"frameservice?taskId="
                                + escapeHtml( id + link ) + "\" >\r\n" );
                            out.print( "\t\t\t" + escapeHtml( displayName ) + "\r\n" );
                            out.print( "\t\t\t</a>\r\n" );
                        }
                    }
                }
                // the last breadcrumb is the current page and is rendered without a link
                tempBreadcrumb = (Breadcrumb)alBreadcrumbs.get( i );
                if ( tempBreadcrumb != null )
                {
                    String displayName = tempBreadcrumb.getDisplayName();
                    out.print( "\t\t\t&nbsp;&gt;&nbsp;\r\n" );
                    out.print( "\r\n" );
                    out.print( "\t\t\t" + escapeHtml( displayName ) + "\r\n" );
                    out.print( "\t\t\t\r\n" );
                }
                out.print( "\t\t</div>" );
                out.print( "\r\n<!-- end of afp Breadcrumb code -->\r\n" );
            }
        }
        catch ( IOException e )
        {
            // Write failures are only logged, and the tag still returns normally.
            e.printStackTrace();
        }
        // The tag has no body to evaluate.
        return SKIP_BODY;
    }

    public int doEndTag()
    {
        return EVAL_PAGE;
    }

    private static String escapeHtml( String s )
    {
        // String.valueOf turns a null argument into "null", so no null reaches the loop.
        String value = String.valueOf( s );
        StringBuilder sb = new StringBuilder( value.length() );
        for ( int k = 0 ; k < value.length() ; k++ )
        {
            char c = value.charAt( k );
            switch ( c )
            {
                case '&': sb.append( "&amp;" ); break;
                case '<': sb.append( "&lt;" ); break;
                case '>': sb.append( "&gt;" ); break;
                case '"': sb.append( "&quot;" ); break;
                // Quotes are escaped as well, so the result can sit inside attributes quoted with
                // either character.
                case '\'': sb.append( "&#39;" ); break;
                default: sb.append( c );
            }
        }
        return sb.toString();
    }
}
