/*
 * Plain literal substitution; replace does not treat from as a regular expression.
 */
package General.Base;

public class Tools {

	/**
	 * 将src中所有的from替换为to
	 */
	public static String replace_name(String src, String from, String to) {
		return src.replace(from, to);
	}
}
