/*
 * Builds native library paths under the app root and loads a library from a full file path,
 * reporting any failure as false instead of throwing.
 */
package app.shared;

import java.io.File;

public class NativeLibLoader {
	public static String getLibraryRoot() {
		return AppDirectory.getRootDir();
	}

	public static String getLibraryPath(String name) {
		return getLibraryRoot() + "/libs/armeabi/" + name;
	}

	public static boolean loadLibrary(String library) {
        SafeCheck.assertCurrentThread("");

		// Devices that report a MIPS ABI never load; a missing file or a load error also gives
		// false.
		if (SystemPropertyReader.get("ro.product.cpu.abi", "unknown").contains("mips")
				|| SystemPropertyReader.get("ro.product.cpu.abi2", "unknown").contains("mips")) {
			return false;
		}

		try {
			File file = new File(library);
			if (file.exists()) {
				System.load(file.getPath());
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		return false;
	}
}
