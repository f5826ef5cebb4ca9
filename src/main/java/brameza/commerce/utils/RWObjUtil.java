/*
 * Stores and restores one Java-serialized object per named file in the app's private files
 * directory. saveObject writes with MODE_PRIVATE, replacing earlier content, and getObject reads
 * the file back by the same name.
 */
package brameza.commerce.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class RWObjUtil {

	/**
	 * 将对象写入到文件
	 */
	public static boolean saveObject(String objname, Context c, Object ou) {
		// Returns true only when the object was written and both streams closed without error. An
		// object that is not Serializable returns false and no file is opened.
		boolean flag = false;
		FileOutputStream fos = null;

		if (ou instanceof Serializable) {
			ObjectOutputStream oos = null;
			try {
				fos = c.openFileOutput(objname, Context.MODE_PRIVATE);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(ou);
				flag = true;
			} catch (Exception e) {
				flag = false;
				e.printStackTrace();

			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						flag = false;
						e.printStackTrace();
					}
				}
				if (oos != null) {
					try {
						oos.close();
					} catch (IOException e) {
						flag = false;
						e.printStackTrace();
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 从文件中读取已经保存的对象
	 */
	public static Object getObject(String usertag, Context c) {
		// Any failure, including a missing file or an unknown class, is printed and yields null.
		// The caller casts the result to the expected type.
		Object ou = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;

		try {
			fis = c.openFileInput(usertag);
			ois = new ObjectInputStream(fis);
			ou = (ois.readObject());
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ou;
	}
}
