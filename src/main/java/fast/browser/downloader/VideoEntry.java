/*
 * Holds one downloadable format; every field starts as "".
 */
package fast.browser.downloader;

public class VideoEntry
{
	String title="";
	String url = "";
	String quality="";
	String description="";
}
