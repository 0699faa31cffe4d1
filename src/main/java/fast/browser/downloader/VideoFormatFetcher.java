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
		String f1="<a class=\"download\" href=\"";
		String f2="\">";
		String f3="</a>";

		int start=source.indexOf(f1);
		while (start >= 0)
		{
			int end=source.indexOf(f2, start);

			VideoEntry entry=new VideoEntry();
			entry.url=source.substring(start + f1.length(), end);
			entry.quality=source.substring(end + f2.length(), source.indexOf(f3, end));
			entry.title=title;
			list.add(entry);

			start=source.indexOf(f1, end);
		}
		return list;
	}
}
