package fast.browser.downloader;

public class VideoPageParser
{


	public static String fetchVideoTitle(String pageUrl)
	{
		pageUrl="https://www.videoder.net/video?v="+extractVideoId(pageUrl)+"";

		String str="";
		try
		{
			str = VideoFormatFetcher.downloadSource(pageUrl);
			String f1="<title>";
			String f2="</title>";

			int start = str.indexOf(f1);
			int end = str.indexOf(f2, start);

			str= str.substring(start + f1.length(), end);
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
		return url.substring(url.indexOf(str)+str.length()).split("&")[0];
	}

}
