/*
 * Application subclass that puts databases opened through its openOrCreateDatabase overrides into
 * a data folder under Const.DEFAULT_PATH(). On the way it moves files over from an older external
 * folder. At startup it loads properties and then sets debug logging. Both overrides resolve the
 * file through getDatabasePath, so they share the same placement and migration.
 */
package cn.midedor.sdk.v20;

import android.app.Application;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;

import cn.midedor.core.constants.Const;
import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.MLog;
import cn.midedor.core.utils.PropertiesUtils;

import java.io.File;
import java.io.IOException;

/**
 * SDK的application
 */
public class BaseApplication extends Application {

	@Override
	public File getDatabasePath(String name) {

		MLog.e("BaseApplication getDatabasePath() name:" + name);

		// Example: the name "game.db" resolves to DEFAULT_PATH/data/game.db, or to game.db in the
		// old folder when copying from it failed.
		String dataDir = Const.DEFAULT_PATH() + File.separator + "data"
				+ File.separator;
		File dataFile = new File(dataDir);
		if (!dataFile.exists()) {
			dataFile.mkdirs();
		}
		// 旧的外部存储数据目录,迁移到新目录
		String oldDataDir = Environment.getExternalStorageDirectory()
				+ File.separator + "ExampleStudio" + File.separator + "data"
				+ File.separator;
		File oldDataFile = new File(oldDataDir);
		// This check runs on every call; after a successful copy the old folder is deleted, so
		// later calls skip it.
		if (oldDataFile.exists()) {
			// 复制文件
			boolean result = AppUtil.copyFolder(oldDataDir, dataDir);
			// 删除
			if (result) {
				AppUtil.deleteDir(oldDataDir);
			} else {
				// 复制失败
				dataFile = oldDataFile;
			}
		}

		File dbFile = new File(dataFile, name);
		if (!dbFile.exists()) {
			try {
				// A missing file is created empty; if creation fails, the error is only printed
				// and the path is returned anyway.
				dbFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return dbFile;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (Build.VERSION.SDK_INT >= 24) {
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.build());
		}
		// Properties must be loaded first, because setDebugModel reads the debugModel property.
		PropertiesUtils.init(this);
		BaseSdkManage.setDebugModel();
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory) {
		MLog.e("BaseApplication openOrCreateDatabase()");
		// The mode argument is ignored; the file comes from getDatabasePath, so migration also
		// happens on this path.
		SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(
				getDatabasePath(name), factory);
		return sqLiteDatabase;
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
		MLog.e("BaseApplication openOrCreateDatabase()");
		SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(
				getDatabasePath(name).getPath(), factory, errorHandler);
		return sqLiteDatabase;

	}

}
