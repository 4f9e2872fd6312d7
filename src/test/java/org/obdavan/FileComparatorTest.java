/*
 * Runs FileComparator.main in a child JVM against HDFS on port 9000 and HBase with ZooKeeper on
 * 2181, both started here from HBase's mini cluster.
 */
package org.obdavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.hbase.HBaseTestingUtility;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.Table;
import org.apache.hadoop.hbase.util.Bytes;
import org.apache.hadoop.hdfs.MiniDFSCluster;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileComparatorTest {
	private static HBaseTestingUtility util = new HBaseTestingUtility();
	private static Table table;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startHosts() throws Exception {
		// The fixed ports must be set, and the DFS cluster supplied, before startMiniCluster, so
		// that the mini cluster uses this name node on 9000 and ZooKeeper on 2181, where the child
		// JVM looks for them.
		util.getConfiguration().setInt("test.hbase.zookeeper.property.clientPort", 2181);
		util.setDFSCluster(new MiniDFSCluster.Builder(util.getConfiguration()).nameNodePort(9000).build());
		util.startMiniCluster();
		// The table is created once per class, so rows written by one test are still there for
		// later tests.
		table = util.createTable(org.apache.hadoop.hbase.TableName.valueOf("PubMedID_Comparator"), "Article");
	}

	@AfterClass
	public static void stopHosts() throws Exception {
		util.shutdownMiniCluster();
	}

	/** Child JVM entry for the threaded path: sets the private switch, then runs the program. */
	public static void main(String[] args) throws Exception {
		// Runs in the child JVM, so setting this private static field affects only that process
		// and not the test JVM.
		java.lang.reflect.Field multi = FileComparator.class.getDeclaredField("IsMultithreadsMapper");
		multi.setAccessible(true);
		multi.set(null, true);
		FileComparator.main(args);
	}

	/**
	 * Starts the given main class in a fresh JVM from the same java.home and class path, with dir
	 * as its working directory; the system property "opens" must be set, since it is split on
	 * spaces into extra JVM arguments.
	 */
	private String run(File dir, Class<?> main, int exitCode) throws Exception {
		List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java"));
		command.addAll(Arrays.asList(System.getProperty("opens").split(" ")));
		command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), main.getName()));
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		// All output is read before waitFor so that the child cannot block on a full pipe; stderr
		// is merged into it.
		String output = new String(process.getInputStream().readAllBytes());
		// The child's output is the assertion message, so a wrong exit code shows its log.
		assertEquals(output, exitCode, process.waitFor());
		return output;
	}

	/**
	 * Reads only the single reducer file under output, drops empty lines and sorts them, so the
	 * comparison does not depend on output order.
	 */
	private List<String> jobOutput() throws Exception {
		FileSystem hdfs = util.getDFSCluster().getFileSystem();
		List<String> lines = new ArrayList<>();
		for (String line : new String(hdfs.open(new Path("output/part-r-00000")).readAllBytes()).split("\n"))
			if (!line.isEmpty()) lines.add(line);
		Collections.sort(lines);
		return lines;
	}

	/**
	 * Looks up the row keyed by an MD5 hex string and returns its Article:PubMedID value.
	 */
	private String stored(String md5) throws Exception {
		return Bytes.toString(table.get(new Get(Bytes.toBytes(md5))).getValue(Bytes.toBytes("Article"), Bytes.toBytes("PubMedID")));
	}

	@Test
	public void firstRunStoresEachIdThenThreadedRunPairsEveryLine() throws Exception {
		File pubMed = folder.newFolder("PubMed");
		Files.writeString(new File(pubMed, "a.txt").toPath(), "111##Alpha\n222##Beta\nplainline\n");
		Files.writeString(new File(pubMed, "b.txt").toPath(), "111##Alpha again\n");

		// The first run writes no output lines and stores three rows from the four input lines;
		// each stored value is the text before "##", or the whole line when it has none.
		assertTrue(run(folder.getRoot(), FileComparator.class, 0).contains("Job Done!"));
		assertEquals(Collections.emptyList(), jobOutput());
		assertEquals(3, util.countRows(table));
		assertEquals("111", stored("698d51a19d8a121ce581499d7b701668"));
		assertEquals("222", stored("bcbe3365e6ac95ea2c0343a2395834dd"));
		assertEquals("plainline", stored("02ad2bdbdd318ace634be6d7a33acc51"));

		// The second run takes the threaded path against the rows left by the first run and writes
		// one line per input line, so the two lines starting with 111 give two "111\t111" lines.
		assertTrue(run(folder.getRoot(), FileComparatorTest.class, 0).contains("Job Done!"));
		assertEquals(Arrays.asList("111\t111", "111\t111", "222\t222", "plainline\tplainline"), jobOutput());
	}

	@Test
	public void runWithoutPubMedFails() throws Exception {
		// TemporaryFolder is fresh for each test, so here the working directory has no PubMed
		// folder; the child must exit with 1.
		assertNotEquals("Job Done!", run(folder.getRoot(), FileComparator.class, 1).trim());
	}

}
