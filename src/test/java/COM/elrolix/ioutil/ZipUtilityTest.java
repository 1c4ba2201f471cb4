/*
 * Tests ZipUtility inside a JUnit temporary folder, writing input files as UTF-8 and reducing each
 * archive to a "name=content;" string for comparison. It covers folder, single-file, empty and
 * missing inputs to zipIt, and the byte count and closing done by zipFilesToOutputStream.
 */
package COM.elrolix.ioutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates any missing parent folders first, so a nested path such as "d/é.txt" can be written
	 * in one call.
	 */
	private File file(String path, String text) throws IOException {
		File file = new File(tmp.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	/** The archive's entries in order, as "name=content;" (ASCII content). */
	private static String read(InputStream in) throws IOException {
		StringBuilder entries = new StringBuilder();
		try (ZipInputStream zin = new ZipInputStream(in)) {
			// The update clause appends ';' after every entry, so the last one ends with it too,
			// and a folder entry reads as "name=;".
			for (ZipEntry entry; (entry = zin.getNextEntry()) != null; entries.append(';')) {
				entries.append(entry.getName()).append('=');
				for (int b; (b = zin.read()) >= 0;) {
					entries.append((char) b);
				}
			}
		}
		return entries.toString();
	}

	@Test
	public void zipItPutsFolderChildrenAtRoot() throws IOException {
		file("in/sub/ü.txt", "nested");
		File zip = new File(tmp.getRoot(), "out.zip");
		ZipUtility.zipIt(new File(tmp.getRoot(), "in"), zip);
		// The folder "in" gets no entry of its own; its child "sub/" comes first, and the
		// non-ASCII name survives the round trip.
		assertEquals("sub/=;sub/ü.txt=nested;", read(new FileInputStream(zip)));
	}

	@Test
	public void zipItSingleFileAndEmptyFolder() throws IOException {
		File zip = new File(tmp.getRoot(), "out.zip");
		ZipUtility.zipIt(file("in/a.txt", "A"), zip);
		assertEquals("a.txt=A;", read(new FileInputStream(zip)));
		ZipUtility.zipIt(tmp.newFolder("empty"), zip);
		// Rewriting the same zip from an empty folder leaves a readable archive with no entries.
		assertEquals("", read(new FileInputStream(zip)));
	}

	@Test(expected = IOException.class)
	public void zipItMissingInputThrows() throws IOException {
		ZipUtility.zipIt(new File(tmp.getRoot(), "missing"), new File(tmp.getRoot(), "out.zip"));
	}

	@Test
	public void zipFilesToOutputStreamCountsAndCloses() throws IOException {
		// An array cell lets the anonymous subclass record the close call.
		boolean[] closed = { false };
		ByteArrayOutputStream out = new ByteArrayOutputStream() {
			@Override
			public void close() {
				closed[0] = true;
			}
		};
		long written = ZipUtility.zipFilesToOutputStream(
				Arrays.asList(file("a.txt", "A"), file("d/é.txt", "B").getParentFile()), out);
		assertEquals(out.size(), written);
		assertTrue(closed[0]);
		// Unlike with zipIt, a listed folder keeps its own name as the "d/" prefix.
		assertEquals("a.txt=A;d/=;d/é.txt=B;", read(new ByteArrayInputStream(out.toByteArray())));
	}
}
