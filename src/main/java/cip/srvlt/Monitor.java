/*
 * Renders a small HTML monitoring menu in answer to GET requests. doGet first rebuilds the four
 * link rows into instance fields. It then marks the response ready with error 0 and an HTML
 * content type, and picks a page builder from the page parameter. Every builder writes the same
 * skeleton: a no-cache head, the title, the main table opened for ip, four menu rows in a fixed
 * order, a shared closing row and the link table. On each section page, that section's link row is
 * replaced by a call to its row writer, and only the Memory page can add a one-second
 * self-refresh.
 */
package cip.srvlt;

import cip.http.HttpDefs;
import cip.http.HttpMicroServletRequest;
import cip.http.HttpMicroServletResponse;
import cip.io.FileWriter;

import java.io.IOException;

public class Monitor extends BaseServlet
{
	/**
	 * Used twice per page: in the head through getTitle and in the body through getTitleTable.
	 */
	private final String title = "Monitor API web interface";
        /**
         * Passed to both getMainTableOpen and getLinkTable by every page builder.
         */
        private String ip = "localhost";
        private final String memoryLinkName = "Memory Info";
        private final String threadLinkName = "Thread Info";
        private final String gCLinkName = "Garbage Collection";
        private final String lockLinkName = "Lock Info";
	private final String stopRefreshLinkName = "  <FONT SIZE=1><li>Toggle Page Refresh</FONT>";
        /**
         * Assigned at the start of each doGet call and only read by the page builders, so they
         * hold null until the first GET and must be set before any builder runs.
         */
        private String threadLink, memoryLink, gCLink, lockLink, stopRefreshLink;

	/**
	 * Display the main page
	 *
	 * @param fw - FileWriter to write the document to
	 */
	private void displayMain(FileWriter fw)
	{
          // The main page is the only one that prints all four link rows, because no section is
          // open.
          fw.println("<HTML>");
          fw.println("<HEAD>");
          fw.println("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");
          fw.println(getTitle(title));
          fw.println("</HEAD>");
          fw.println("<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>");

          fw.println(getTitleTable(title));
          // Whatever getMainTableOpen opens is closed by the fixed row written near the end, so
          // the two must be changed together.
          fw.println(getMainTableOpen(ip));
          fw.println("<FONT SIZE=2 COLOR=GREY>");
          fw.println(memoryLink);
          fw.println(gCLink);
          fw.println(threadLink);
          fw.println(lockLink);
          fw.println("</FONT>");
          // The spacer row plus the closing TABLE, TD and TR tags; every page writes this
          // identical line.
          fw.println("<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");
          fw.println(getLinkTable(ip));
          fw.println("</BODY>");
          fw.println("</HTML>");
	}


        /**
         * Fills the Memory slot of the menu when the Memory page is shown, and receives the same
         * refresh flag that displayMemory got.
         */
        private void displayMemoryRows(FileWriter fw, boolean refresh)
        {
        }

        /**
         * Fills the Garbage Collection slot of the menu on the GC page.
         */
        private void displayGCRows(FileWriter fw)
        {
        }

        /**
         * Fills the Thread slot of the menu on the Thread page.
         */
        private void displayThreadRows(FileWriter fw)
        {
        }

        /**
         * Fills the Lock slot of the menu on the Locks page.
         */
        private void displayLockRows(FileWriter fw)
        {
        }

	/**
	 * Display Memory
	 *
	 * @param fw - FileWriter to write the document to
	 */
	private void displayMemory(FileWriter fw, boolean refresh)
	{
          fw.println("<HTML>");
          fw.println("<HEAD>");
          fw.println("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");
          // With refresh on, the browser reloads this same URL after one second, still carrying
          // refresh=true, so the auto-refresh keeps going until a URL without that flag is loaded;
          // for example ?page=Memory&refresh=true reloads every second, while ?page=Memory stays
          // still.
          if(refresh)
          fw.println("<meta http-equiv=\"refresh\" content=\"1; url=/CGI/Java/Monitor?page=Memory&refresh=true\">");
          fw.println(getTitle(title));
          fw.println("</HEAD>");
          fw.println("<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>");

          fw.println(getTitleTable(title));
          fw.println(getMainTableOpen(ip));
          fw.println("<FONT SIZE=2 COLOR=GREY>");
          // The memory slot comes first, in place of memoryLink, so the menu order stays Memory,
          // GC, Thread, Lock on every page.
          displayMemoryRows(fw, refresh);
          fw.println(gCLink);
          fw.println(threadLink);
          fw.println(lockLink);
          fw.println("</FONT>");
          fw.println("<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");
          fw.println(getLinkTable(ip));
          fw.println("</BODY>");
          fw.println("</HTML>");
	}

	/**
	 * Display Locks
	 *
	 * @param fw - FileWriter to write the document to
	 */
	private void displayLocks(FileWriter fw)
	{

          fw.println("<HTML>");
          fw.println("<HEAD>");
          fw.println("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");
          fw.println(getTitle(title));
          fw.println("</HEAD>");
          fw.println("<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>");

          fw.println(getTitleTable(title));
          fw.println(getMainTableOpen(ip));
          fw.println("<FONT SIZE=2 COLOR=GREY>");
          fw.println(memoryLink);
          fw.println(gCLink);
          fw.println(threadLink);
          // The lock slot is last, matching the position of lockLink on the other pages.
          displayLockRows(fw);
          fw.println("</FONT>");
          fw.println("<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");
          fw.println(getLinkTable(ip));
          fw.println("</BODY>");
          fw.println("</HTML>");
	}

	/**
	 * Display Threads
	 *
	 * @param fw - FileWriter to write the document to
	 */
	private void displayThreads(FileWriter fw)
	{

          fw.println("<HTML>");
          fw.println("<HEAD>");
          fw.println("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");
          fw.println(getTitle(title));
          fw.println("</HEAD>");
          fw.println("<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>");

          fw.println(getTitleTable(title));
          fw.println(getMainTableOpen(ip));
          fw.println("<FONT SIZE=2 COLOR=GREY>");
          fw.println(memoryLink);
          fw.println(gCLink);
	  // The thread slot takes third place, where threadLink appears on the other pages.
	  displayThreadRows(fw);
          fw.println(lockLink);
          fw.println("</FONT>");
          fw.println("<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");
          fw.println(getLinkTable(ip));
          fw.println("</BODY>");
          fw.println("</HTML>");

	}

	/**
	 * Display Garbage Collection
	 *
	 * @param fw - FileWriter to write the document to
	 */
	private void displayGC(FileWriter fw)
	{
          fw.println("<HTML>");
          fw.println("<HEAD>");
          fw.println("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");
          fw.println(getTitle(title));
          fw.println("</HEAD>");
          fw.println("<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>");

          fw.println(getTitleTable(title));
          fw.println(getMainTableOpen(ip));
          fw.println("<FONT SIZE=2 COLOR=GREY>");
	  fw.println(memoryLink);
          // The GC slot takes second place, where gCLink appears on the other pages.
          displayGCRows(fw);
	  fw.println(threadLink);
          fw.println(lockLink);
          fw.println("</FONT>");
          fw.println("<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");
          fw.println(getLinkTable(ip));
          fw.println("</BODY>");
          fw.println("</HTML>");

	}

	/**
	 * Creates the HTML page according to the given request
	 * by the client.
	 *
	 * @param aRequest Request of the current session
	 * @param aResponse Response used to report results
	 *
	 * @exception IOException Thrown if an error occurs while creating the page
	 */
    	public void doGet(HttpMicroServletRequest aRequest,
        	HttpMicroServletResponse aResponse) throws IOException
	{
	  String strRequestParameter;

          // The Memory link carries refresh=true, so following it from the menu always starts the
          // auto-refreshing view.
          threadLink = "<TR><TD COLSPAN=2>" + makeHref("/CGI/Java/Monitor?page=Thread", threadLinkName) + "</TD></TR>";
          memoryLink = "<TR><TD COLSPAN=2>" + makeHref("/CGI/Java/Monitor?page=Memory&refresh=true", memoryLinkName) + "</TD></TR>";
          gCLink = "<TR><TD COLSPAN=2>" + makeHref("/CGI/Java/Monitor?page=GC", gCLinkName) + "</TD></TR>";
          lockLink = "<TR><TD COLSPAN=2>" + makeHref("/CGI/Java/Monitor?page=Locks", lockLinkName) + "</TD></TR>";
          // One writer serves the whole response and is handed to whichever page builder is
          // chosen.
          FileWriter fw = aResponse.getFileWriter();

          // Status, error code and content type are all set before any page content is written.
          aResponse.setStatus(HttpMicroServletResponse.STATUS_DOC_READY);
          aResponse.setError(0);
          aResponse.setContentType(HttpDefs.eRpDataTypeHtml);

          // Matching is exact and case-sensitive: a missing page parameter and any unknown value,
          // such as page=memory in lower case, both fall through to the main page.
          strRequestParameter = aRequest.getParameter("page");
          if (strRequestParameter==null)
          {
            displayMain(fw);
          }
          else if (strRequestParameter.equals("Memory"))
          {
	    boolean refresh = false;
            String strRefresh = aRequest.getParameter("refresh");
            // Only the exact string true turns refresh on; TRUE, 1 or a missing parameter leave it
            // off.
            if(strRefresh != null &&  strRefresh.equals("true"))
              refresh = true;

	    // Logs the parsed flag to standard output on every Memory request.
	    System.out.println("bool " + refresh);
            displayMemory(fw, refresh);
          }
          else if (strRequestParameter.equals("GC"))
          {
            displayGC(fw); 
          }
          else if (strRequestParameter.equals("Thread"))
          {
            displayThreads(fw);
          }
	  else if (strRequestParameter.equals("Locks"))
          {
            displayLocks(fw);
          }
          else
          {
            displayMain(fw);
          }
	}

	/**
	 * Processes the given POST request by the client.
	 *
	 * @param aRequest Request of the current session
	 * @param aResponse Response used to report results
	 */
	public void doPost(HttpMicroServletRequest aRequest,
        	HttpMicroServletResponse aResponse)
	{
		// Only logs the call; no status, content type or body is set on the response.
		System.out.println(" Monitor::doPost");

	}


}
