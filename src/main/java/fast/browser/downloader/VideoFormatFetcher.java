/*
 * Collects the download formats of a video: it takes the video id from the page URL, fetches the
 * matching videoder.net page and turns each download anchor into a VideoEntry with the anchor's
 * href as url, its text as quality and the page's title.
 */
package fast.browser.downloader;

import java.util.ArrayList;

public class VideoFormatFetcher
{
	public static String downloadSource(String url)
	{
		return Browser.fetchPageWithHeaders(url);
	}

	public static ArrayList<VideoEntry> fetchFormats(String pageUrl)
	{
		ArrayList<VideoEntry> list=new ArrayList<VideoEntry>();

		String source=downloadSource("https://www.videoder.net/video?v="+VideoPageParser.extractVideoId(pageUrl));
		String title=VideoPageParser.fetchVideoTitle(pageUrl);
		String linkStart="<a class=\"download\" href=\"";
		String linkEnd="\">";
		String labelEnd="</a>";

		int start=source.indexOf(linkStart);
		while (start >= 0)
		{
			int end=source.indexOf(linkEnd, start);

			VideoEntry entry=new VideoEntry();
			entry.url=source.substring(start + linkStart.length(), end);
			entry.quality=source.substring(end + linkEnd.length(), source.indexOf(labelEnd, end));
			entry.title=title;
			list.add(entry);

			start=source.indexOf(linkStart, end);
		}
		return list;
	}
}
