/*
 * Runs both archive helpers from the command line: zipIt packs the first argument into the second,
 * then every argument from the fourth on is streamed into the third and the returned byte count is
 * printed.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import COM.elrolix.ioutil.ZipUtility;

/** Usage: ZipExample <input> <output.zip> <list.zip> <file-or-folder>... */
public class ZipExample {

	public static void main(String[] args) throws IOException {
		ZipUtility.zipIt(new File(args[0]), new File(args[1]));
		System.out.println("zipIt wrote " + args[1]);

		List<File> files = new ArrayList<>();
		for (int i = 3; i < args.length; i++) {
			files.add(new File(args[i]));
		}
		long written = ZipUtility.zipFilesToOutputStream(files, new FileOutputStream(args[2]));
		System.out.println("zipFilesToOutputStream wrote " + written + " bytes to " + args[2]);
	}
}
