/*
 * Stand-in for the host web framework's frame service: `frameservice?taskId=T&nextState=S` runs
 * task T, found among the task descriptors in /WEB-INF/tasks/*.xml (root element with <id>,
 * <class> and rbs-xml-info/config-data/initialState). A task is created once per HTTP session and
 * task, given init(context, descriptor) and then execute(context, request parameters) for every
 * request; its TaskContext lives as long as the HTTP session and always refers to the current
 * request (tasks keep it in the session and use it again in a later request); the page it chose in this request is shown below the message it set, if any. A task
 * whose execute returns false has ended and is dropped.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

public class FrameService extends HttpServlet
{
    private static final long serialVersionUID = 1L;

    private static final String USER = "standin.user";

    /** What the host keeps per HTTP session: the broker, and the task and context of each task ID. */
    private static class User
    {
        final AuthenticationBroker broker = new AuthenticationBroker();
        final Map<String, Task> tasks = new HashMap<>();
        final Map<String, TaskContext> contexts = new HashMap<>();
    }

    /** task ID -> descriptor */
    private final Map<String, Document> descriptors = new HashMap<>();

    public void init() throws ServletException
    {
        if (getServletContext().getResourcePaths("/WEB-INF/tasks/") == null)
            return;
        for (String path : getServletContext().getResourcePaths("/WEB-INF/tasks/"))
        {
            if (!path.endsWith(".xml"))
                continue;
            try (InputStream in = getServletContext().getResourceAsStream(path))
            {
                Document doc = new SAXBuilder().build(in);
                descriptors.put(doc.getRootElement().getChildTextTrim("id"), doc);
            }
            catch (Exception e)
            {
                throw new ServletException("cannot read the task descriptor " + path, e);
            }
        }
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
    {
        doGet(req, resp);
    }

    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
    {
        req.setCharacterEncoding("UTF-8");
        String taskId = req.getParameter("taskId");
        Document descriptor = taskId == null ? null : descriptors.get(taskId);
        if (descriptor == null)
        {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND, "no such task: " + taskId);
            return;
        }
        HttpSession session = req.getSession();
        User user;
        synchronized (FrameService.class)
        {
            user = (User) session.getAttribute(USER);
            if (user == null)
                session.setAttribute(USER, user = new User());
        }
        // one request at a time per session: the frames of a frameset arrive together, and the
        // task context stays the same object across requests (tasks keep it in the session)
        synchronized (user)
        {
            TaskContext context = user.contexts.get(taskId);
            if (context == null)
                user.contexts.put(taskId, context = new TaskContext(new HttpServletRequestWrapper(req), taskId, user.broker));
            ((HttpServletRequestWrapper) context.getRequest()).setRequest(req);
            run(taskId, descriptor, user.tasks, context, req, resp);
        }
    }

    private void run(String taskId, Document descriptor, Map<String, Task> tasks, TaskContext context,
            HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
    {
        Properties props = new Properties();
        for (Enumeration<String> e = req.getParameterNames(); e.hasMoreElements();)
        {
            String name = e.nextElement();
            props.setProperty(name, req.getParameter(name));
        }
        Task task = tasks.get(taskId);
        if (task == null)
        {
            try
            {
                String cls = descriptor.getRootElement().getChildTextTrim("class");
                task = (Task) Class.forName(cls).getDeclaredConstructor().newInstance();
            }
            catch (ReflectiveOperationException e)
            {
                throw new ServletException("cannot create the task " + taskId, e);
            }
            task.init(context, descriptor);
            tasks.put(taskId, task);
        }
        task.setUIPage(null);
        boolean carryOn = task.execute(context, props);
        String page = task.getUIPage();
        if (!carryOn)
            tasks.remove(taskId);

        String[] message = (String[]) req.getAttribute(eMFrameUtils.MESSAGE_ATTRIBUTE);
        if (message == null && carryOn && page != null)
        {
            req.getRequestDispatcher("/" + page).forward(req, resp);
            return;
        }
        resp.setContentType("text/html;charset=UTF-8");
        PrintWriter out = resp.getWriter();
        out.println("<html><head><title>" + esc(message == null ? taskId : message[1]) + "</title></head><body>");
        if (message != null)
        {
            out.println("<div class=\"message " + esc(message[0]) + "\"><h2>" + esc(message[1]) + "</h2>");
            out.println("<p>" + esc(message[2]) + "</p>");
            Object url = req.getAttribute("GeneralMsg.Url");
            if (url == null && carryOn && page == null)
                url = "frameservice?taskId=" + taskId; // back to the task, which goes on
            if (url != null)
                out.println("<p><a href=\"" + esc(url.toString()) + "\" target=\"_top\">OK</a></p>");
            out.println("</div>");
        }
        else if (!carryOn)
        {
            out.println("<p>The task has ended.</p>");
        }
        if (carryOn && page != null)
        {
            out.flush();
            req.getRequestDispatcher("/" + page).include(req, resp);
        }
        else
            out.println("</body></html>");
    }

    private static String esc(String s)
    {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
