/*
 * Runs a MapReduce job that groups the lines of a local PubMed directory by a checksum of each
 * line's first field, then compares those checksums with an HBase table. main points the
 * configuration at HDFS and the job tracker on localhost. It replaces the HDFS input directory
 * with a fresh copy of the local files and clears the output directory. It then wires in the
 * mapper and FileComparatorReducer and blocks until the job ends.
 */
package org.obdavan;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.LocalFileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;

public class FileComparator {
	/**
	 * Decides at job setup whether FileComparatorMapper runs directly or inside the threaded
	 * wrapper.
	 */
	private static boolean	IsMultithreadsMapper = false;

	@SuppressWarnings("deprecation")
	public static void main(String[] args) throws Exception {
		Configuration conf = new Configuration();
		conf.set("fs.default.name","hdfs://localhost:9000");
		conf.set("mapred.job.tracker", "localhost:9001");
		FileSystem hdfs = FileSystem.get(conf);
		LocalFileSystem local = FileSystem.getLocal(conf);
		System.out.println("Working Directory -> " + hdfs.getWorkingDirectory().toString());
		
		Path inputPath = new Path(hdfs.getWorkingDirectory().toString() + "/input");
		Path outputPath = new Path(hdfs.getWorkingDirectory().toString() + "/output");
		Path localPath = new Path(local.getWorkingDirectory().toString() + "/PubMed");
		System.out.println("Local Directory -> " + localPath.toString());

		// delete input directory and copy inputs in local file system to the hdfs
		if(hdfs.exists(inputPath)) 	hdfs.delete(inputPath,true);
		// The copy runs with overwrite set to false, so the delete above is what lets a rerun
		// replace earlier input.
		hdfs.copyFromLocalFile(false,false,localPath,inputPath);

		// set up the job
		Job job = new Job(conf, "File Comparator");
		job.setJarByClass(FileComparator.class);

		if (IsMultithreadsMapper) {
			job.setMapperClass(FileComparatorMultiMapper.class);
			FileComparatorMultiMapper.setMapperClass(job,FileComparatorMapper.class);
			// The wrapper runs three FileComparatorMapper instances on separate threads, and all
			// of them read the same input split.
			FileComparatorMultiMapper.setNumberOfThreads(job,3);
		} else	job.setMapperClass(FileComparatorMapper.class);

		job.setMapOutputKeyClass(Text.class);
		job.setMapOutputValueClass(Text.class);

		job.setReducerClass(FileComparatorReducer.class);
		
		FileInputFormat.addInputPath(job, inputPath);
		
		job.setOutputKeyClass(Text.class);
		job.setOutputValueClass(Text.class);
		// FileOutputFormat rejects an output directory that already exists when the job is
		// submitted, so it is removed first.
		if(hdfs.exists(outputPath)) 	hdfs.delete(outputPath,true); // delete output directory
		FileOutputFormat.setOutputPath(job, outputPath);
		
		job.submit();
		if (job.waitForCompletion(true)) {
			System.out.println("Job Done!");
			System.exit(0);
		} else {
			System.out.println("Job Failed!");
			System.exit(1);
		}
	}

}
