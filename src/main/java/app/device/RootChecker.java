/*
 * Reports whether the device appears rooted by trying three checks in order and stopping at the
 * first hit. The first is Build.TAGS containing a decoded marker. The second is the existence of
 * any of ten decoded file paths. The third runs a two-part command and counts any line of standard
 * output as a hit.
 */
package app.device;

import android.os.Build;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class RootChecker {
	public static boolean isRooted() {
		if (Build.TAGS != null && Build.TAGS.contains(strings.StringDecryptor.decrypt(new byte[]{}, ""))) {
			return true;
		}
		String[] paths = new String[]{strings.StringDecryptor.decrypt(new byte[]{}, ""),
				strings.StringDecryptor.decrypt(new byte[]{}, ""), strings.StringDecryptor.decrypt(new byte[]{}, ""), strings.StringDecryptor.decrypt(new byte[]{}, "")
				, strings.StringDecryptor.decrypt(new byte[]{}, ""), strings.StringDecryptor.decrypt(new byte[]{}, ""), strings.StringDecryptor.decrypt(new byte[]{}, ""), strings.StringDecryptor.decrypt(new byte[]{}, ""), strings.StringDecryptor.decrypt(new byte[]{}, ""), strings.StringDecryptor.decrypt(new byte[]{}, "")  };
		// An exception from a path check ends the loop, and control falls through to the command
		// check.
		try {
			for (String path : paths) {
				if (new File(path).exists()) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ArrayList<String> output = execAndReadLines(new String[]{strings.StringDecryptor.decrypt(new byte[]{}, ""), strings.StringDecryptor.decrypt(new byte[]{}, "")});
		// A null result, meaning the command could not start, and an empty output both give false.
		if (output != null && output.size() > 0)
			return true;
		return false;
	}

	private static ArrayList<String> execAndReadLines(String[] command) {
        Process process;
		try {
			// Failing to start the process returns null, kept distinct from an empty list of
			// lines.
			process = Runtime.getRuntime().exec(command);
		} catch (Exception e) {
			return null;
		}

		ArrayList<String> output = new ArrayList<String>();
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

		try {
			while (true) {
				// Only standard output is read, up to end of stream. A read error keeps the lines
				// gathered so far.
				String line = reader.readLine();
				if (line == null)
					break;
				output.add(line);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return output;
	}
}
