/*
 * Exposes a permission name as a constant, formed by appending this library's package name to a
 * fixed push permission prefix.
 */
package cn.midedor.qipai.xtddz.library.baidu;

public final class Manifest {
	public static final class permission {
		public static final String baidu =
				"baidu.push.permission.WRITE_PUSHINFOPROVIDER."
						+ "cn.midedor.qipai.xtddz.library.baidu";
	}
}
