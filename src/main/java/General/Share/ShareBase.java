package General.Share;

/**
 * 分享的内容
 */
public class ShareBase {
	public String id;
	/** "file", "app" 或 "link" */
	public String object = "";
	public String text;
	public String url;
	public String div;
	public String title;
	/** 图片: 资源id(Integer), 路径或网址(String), File 或 byte[] */
	public Object image;
	public String fileOnlineUrl;
	public String sms_text;
	public String weixin_title;
	public String weixin_text;
	public String email_title;
	public String email_text;
}
