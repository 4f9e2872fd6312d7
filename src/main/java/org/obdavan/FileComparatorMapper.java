/*
 * Turns each input line into a pair whose key is a checksum of the line's first "##"-separated
 * field. Lines that share that field therefore meet in one reduce call. setup records the split's
 * file name for the log lines.
 */
package org.obdavan;

import java.io.IOException;

import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;
import org.apache.log4j.Logger;

//Type of input value - a line whose first "##"-separated field is the PubMed ID.
//Type of output key - MD5 value of the PubMed ID; Type of output value - the PubMed ID
public class FileComparatorMapper extends Mapper<Object, Text, Text, Text> {
	private static Logger log = Logger.getLogger(FileComparatorMapper.class);

	private String filepath;
	private String filename;
	/**
	 * Kept across map calls. If parsing or hashing throws, the write below still runs, with the
	 * empty key and whatever this field holds.
	 */
	String	PubMedID;

    protected void setup(Context context) {
    	filepath = ((FileSplit)context.getInputSplit()).getPath().toString();
    	filename = ((FileSplit)context.getInputSplit()).getPath().getName();
    	log.info("Mapper Setup " + filename);
    }

    protected void cleanup(Context context) {
        log.info("Mapper Cleanup");
    }

    public FileComparatorMapper() {
	}
	
	@Override
	public void map(Object key, Text value, Context context) throws IOException, InterruptedException, NullPointerException {
		String reducerKey="";
		try {
			String line = value.toString();
			// A line such as "12345##Title" gives the ID "12345", and a line without "##" is taken
			// whole.
			String[] OneArticle = line.split("##");

			PubMedID = OneArticle[0];
			reducerKey = ProjectTools.getMD5Checksum(PubMedID.getBytes());
			log.info(filename + " : " + reducerKey);
		} catch(Exception e) {
			log.error(e.getMessage());
		}
		context.write(new Text (reducerKey),new Text (PubMedID));
	}

}
