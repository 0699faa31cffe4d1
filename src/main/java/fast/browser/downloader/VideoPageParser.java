/*
 * Rebuilds a videoder.net page URL from a YouTube video ID and returns that page's title text, or
 * "video" if any step throws.
 */
package fast.browser.downloader;

public class VideoPageParser
{


	public static String fetchVideoTitle(String pageUrl)
	{
		pageUrl="https://www.videoder.net/video?v="+extractVideoId(pageUrl);

		String str="";
		try
		{
			str = VideoFormatFetcher.downloadSource(pageUrl);
			String titleStart="<title>";
			String titleEnd="</title>";

			int start = str.indexOf(titleStart);
			int end = str.indexOf(titleEnd, start);

			// A missing "<title>" makes start -1, and substring then either throws, giving the
			// "video" fallback, or returns the wrong span.
			str= str.substring(start + titleStart.length(), end);
		}
		catch (Exception e)
		{
			str="video";
		}
		return str;
	}

	public static String extractVideoId(String url)
	{
		String str = "?v=";
		// Returns the text after the first "?v=" up to the next "&", so "...watch?v=abc&t=5" gives
		// "abc". Without "?v=", indexOf gives -1, and the text starts at index 2.
		return url.substring(url.indexOf(str)+str.length()).split("&")[0];
	}

}
