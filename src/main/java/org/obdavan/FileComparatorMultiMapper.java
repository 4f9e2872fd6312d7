/*
 * Lets FileComparator run its mapper on several threads through MultithreadedMapper.
 * MultithreadedMapper's run method drives the mapper class and thread count stored in the job
 * configuration.
 */
package org.obdavan;

import java.io.IOException;

import org.apache.hadoop.io.BytesWritable;
import org.apache.hadoop.io.NullWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.lib.map.MultithreadedMapper;

public class FileComparatorMultiMapper extends MultithreadedMapper<NullWritable, BytesWritable, Text, Text> {

	// records are processed by the wrapped mapper class
	@Override
	public void map(NullWritable key, BytesWritable value, Context context) throws IOException, InterruptedException,
			NullPointerException {
	}

}
