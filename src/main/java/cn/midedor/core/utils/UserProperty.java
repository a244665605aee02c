/*
 * Stores user settings in a properties file under Const.BASE_PATH. The file is named with a dot
 * followed by the MD5 of the package name, which makes it hidden on Unix-style file systems. Keys
 * and values are both DES-encrypted with the same fixed key, so lookups encrypt the key first and
 * then decrypt the value they find. Each call reopens the whole file, and there is no locking
 * between concurrent calls.
 */
package cn.midedor.core.utils;

import android.text.TextUtils;

import cn.midedor.core.constants.Const;
import cn.midedor.core.download.DownloadTask;
import cn.midedor.core.encrypt.MD5;
import cn.midedor.core.encrypt.SecurityUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class UserProperty{


	private static File getPropertyFile() throws IOException {
		String fileName = "/."+ MD5.md5(PropertiesUtils.getPackageName());
		File file = new File(Const.BASE_PATH, fileName
				);
		if(!file.exists()){
			// Creates an empty file on first use so that later loads never fail because the file
			// is missing. The base directory has to exist already.
			file.createNewFile();
		}
		return file;
	}

	public static String getProperty(String key, String def) {
		String encodeKey = SecurityUtil.encryptDes(key, "REPLACE_WITH_DES_KEY".getBytes());
		Properties pro = new Properties();
		String value = "";
		BufferedReader br = null;
		try {
			// 将属性文件保存到Properties
			br = new BufferedReader(new FileReader(getPropertyFile()));
			pro.load(br);
			// The stored key is the encrypted form, so plain keys never match. When the key is
			// absent, def comes back and is returned without decryption. A stored encrypted value
			// that happened to equal def would also be returned as it is.
			String encValue = pro.getProperty(encodeKey, def);
			if(def.equals(encValue)){
				value = def;
			}else{
				value = SecurityUtil.decryptDes(encValue, "REPLACE_WITH_DES_KEY".getBytes());
			}
			br.close();
		} catch (IOException e) {
			 e.printStackTrace();
		} finally {
			DownloadTask.closeQuietly(br);
		}
		// An empty or failed lookup gives "", otherwise the trimmed plain value.
		if (TextUtils.isEmpty(value))
			return "";
		return value.trim();
	}

	public static void setProperty(String key, String value) {
		String encodekey = SecurityUtil.encryptDes(key, "REPLACE_WITH_DES_KEY".getBytes());
		String encodeValue = SecurityUtil.encryptDes(value, "REPLACE_WITH_DES_KEY".getBytes());

		Properties pro = new Properties();
		InputStream fis = null;
		OutputStream fos = null;
		try {
			fis = new FileInputStream(getPropertyFile());
			// The file is loaded in full and closed before the FileOutputStream below truncates
			// it, so other entries survive the rewrite.
			pro.load(fis);
			fis.close();
			fos = new FileOutputStream(
					getPropertyFile());
			pro.setProperty(encodekey, encodeValue);
			// store rewrites every entry, with a header comment naming the encrypted pair just
			// added.
			pro.store(fos, "add '" + encodekey + "'" + "+ '" + encodeValue);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			DownloadTask.closeQuietly(fis, fos);
		}

	}
}
