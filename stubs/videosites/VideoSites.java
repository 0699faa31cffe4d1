// Stand-in for the outside sites the app reads: the video page site (www.videoder.net), the formats
// page site (keepvid.com) and the config server (config.example). install() makes it this JVM's
// http and https handler, so the app's own HttpURLConnection code reaches it and never the internet.
// Each page is computed from the videos in stubs/videos.txt; an unknown host, path or video answers 404.
package videosites;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class VideoSites
{
	// The keepvid page's markers, as the config server sends them: formats block start and end,
	// section separator, label start and end, link start and end, words to filter out of labels.
	static final String[] MARKERS = {"<ul id=\"formats\">", "</ul>", "<li>", "<b>", "</b>", "<a rel=\"nofollow\" href=\"//", "\"", "Download"};

	public static void install()
	{
		try
		{
			URL.setURLStreamHandlerFactory(protocol -> protocol.startsWith("http") ? new URLStreamHandler()
			{
				@Override
				protected URLConnection openConnection(URL url)
				{
					return new Connection(url);
				}
			} : null);
		}
		catch (Error alreadyInstalled)
		{
			// once per JVM: a later call finds it in place
		}
	}

	static String page(URL url) throws IOException
	{
		String site = url.getHost() + url.getPath();
		String query = String.valueOf(url.getQuery());
		String formatsOf = param(query, "url");
		if (site.equals("config.example/Apps/Youtube/SVI_HD_VD_YOUTUBE.php"))
		{
			return String.join("<->", MARKERS);
		}
		String[] video = find(formatsOf == null ? param(query, "v") : param(String.valueOf(URI.create(formatsOf).getQuery()), "v"));
		StringBuilder page = new StringBuilder("<html><head><title>" + (video == null ? "" : video[1]) + "</title></head><body>\n");
		if (site.equals("www.videoder.net/video") && video != null)
		{
			for (int i = 2; i + 1 < video.length; i += 2)
			{
				if (!video[i + 1].isEmpty())
				{
					page.append("<a class=\"download\" href=\"https://" + video[i + 1] + "\">" + video[i] + "</a>\n");
				}
			}
		}
		else if (site.equals("keepvid.com/") && formatsOf != null)
		{
			if (video != null)
			{
				page.append(MARKERS[0] + "\n");
				for (int i = 2; i + 1 < video.length; i += 2)
				{
					// a format with no link, such as a live stream's, is listed without one
					page.append(MARKERS[2] + MARKERS[3] + MARKERS[7] + " " + video[i] + MARKERS[4]
							+ (video[i + 1].isEmpty() ? "" : " " + MARKERS[5] + video[i + 1] + MARKERS[6] + ">save</a>") + "</li>\n");
				}
				page.append(MARKERS[1] + "\n");
			}
		}
		else
		{
			return null;
		}
		return page + "</body></html>\n";
	}

	// the value of the query's parameter name, decoded, or null
	static String param(String query, String name)
	{
		for (String pair : query.split("&"))
		{
			if (pair.startsWith(name + "="))
			{
				return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	static String[] find(String id) throws IOException
	{
		for (String line : Files.readAllLines(Paths.get("stubs/videos.txt")))
		{
			String[] video = line.split("\\|", -1);
			if (!line.startsWith("#") && video[0].equals(id))
			{
				return video;
			}
		}
		return null;
	}

	static class Connection extends HttpURLConnection
	{
		Connection(URL url)
		{
			super(url);
		}

		@Override
		public void connect()
		{
			connected = true;
		}

		@Override
		public InputStream getInputStream() throws IOException
		{
			connect();
			String page = page(url);
			if (page == null)
			{
				throw new FileNotFoundException(url + ": 404");
			}
			return new ByteArrayInputStream(page.getBytes(StandardCharsets.UTF_8));
		}

		@Override
		public void disconnect()
		{
		}

		@Override
		public boolean usingProxy()
		{
			return false;
		}
	}
}
