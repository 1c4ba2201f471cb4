/*
 * Builds ZIP archives with Apache Commons Compress, from one file or directory into a file, or
 * from a list of files into a caller's stream. Both entry points set UTF-8 names, the
 * language-encoding flag and Unicode extra fields, then recurse through zipToStream, which
 * prefixes each entry name with its parent path.
 */
package COM.elrolix.ioutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

public class ZipUtility {

	public static void zipIt(File input, File output) throws IOException {

		try (ZipArchiveOutputStream zout = new ZipArchiveOutputStream(new FileOutputStream(output))) {
			zout.setEncoding("UTF-8");
			zout.setUseLanguageEncodingFlag(true);
			zout.setCreateUnicodeExtraFields(ZipArchiveOutputStream.UnicodeExtraFieldPolicy.ALWAYS);

			handleFileType(input, zout);

			zout.finish();
		}
	}

	public static long zipFilesToOutputStream(List<File> inputFiles, OutputStream outputStream) throws IOException {
		try (ZipArchiveOutputStream zout = new ZipArchiveOutputStream(outputStream)) {
			zout.setEncoding("UTF-8");
			zout.setUseLanguageEncodingFlag(true);
			zout.setCreateUnicodeExtraFields(ZipArchiveOutputStream.UnicodeExtraFieldPolicy.ALWAYS);

			for (File inputFile : inputFiles) {
				// Each listed directory keeps its own name as the top folder, unlike in zipIt.
				zipToStream(inputFile, zout, "");
			}

			zout.finish();
			// Closing the try also closes the caller's stream.
			return zout.getBytesWritten();
		}
	}

	private static void zipToStream(File input, ZipArchiveOutputStream zoutStream, String parent) throws IOException {

		if (input.isDirectory()) {
			String folderName = "";
			// The separator marks the entry as a folder, and backslashes become "/" as ZIP names
			// need, so children get names like "docs/img/logo.png".
			folderName = folderName + parent + input.getName() + File.separator;
			folderName = folderName.replace('\\', '/');
			ZipArchiveEntry entry = new ZipArchiveEntry(folderName);
			zoutStream.putArchiveEntry(entry);
			zoutStream.closeArchiveEntry();

			File[] list = input.listFiles();
			// listFiles returns null when the directory can't be read, and the folder is then kept
			// as an empty entry.
			for (File child : list != null ? list : new File[0]) {
				zipToStream(child, zoutStream, folderName);
			}

		} else {

			String fileName = parent + input.getName();
			ZipArchiveEntry entry = new ZipArchiveEntry(fileName);
			entry.setSize(input.length());

			zoutStream.putArchiveEntry(entry);
			try (FileInputStream fin = new FileInputStream(input)) {
				byte[] buffer = new byte[1024];
				int numBytes;

				// read returns -1 only at end of file, so a zero-byte read just writes nothing.
				while ((numBytes = fin.read(buffer)) >= 0) {
					zoutStream.write(buffer, 0, numBytes);
				}
				zoutStream.flush();
				zoutStream.closeArchiveEntry();
			}
		}
	}

	private static void handleFileType(File inputFile, ZipArchiveOutputStream zout) throws IOException {
		if (!inputFile.isDirectory()) {
			zipToStream(inputFile, zout, "");

		} else {

			File[] children = inputFile.listFiles();
			for (File child : children != null ? children : new File[0]) {
				// Children get an empty parent, so the chosen directory's own name is left out and
				// its contents sit at the archive root.
				zipToStream(child, zout, "");

			}
		}
	}
}
