/*
 * Checks each checksum group against an HBase table. A group whose key already has a row is
 * written out with the stored value. A group with no row has its first ID stored and produces no
 * output.
 */
package org.obdavan;

import java.io.IOException;

import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.util.Bytes;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.log4j.Logger;

public class FileComparatorReducer extends Reducer<Text, Text, Text, Text> {
	private static Logger log = Logger.getLogger(FileComparatorReducer.class);

    protected void setup(Context context) {
    	log.info("Reducer Setup");
    	// Field initializers have already set hbaseTableName, so the client is built with that
    	// table name before any reduce call.
    	hbase = new HbaseClient(hbaseTableName);
    }

    protected void cleanup(Context context) {
        log.info("Reducer Cleanup");
    }

	private String hbaseTableName = "PubMedID_Comparator";
	private String columnFamily = "Article";
	private String qualifier = "PubMedID";
	private HbaseClient hbase;

	@Override
	public void reduce(Text key, Iterable<Text> values, Context context)
			throws IOException, InterruptedException {
		Result result = hbase.getRow(key.toString());
		String storedPubMedID = " is not found.";
		
		if(!result.isEmpty()) {
			storedPubMedID = new String(result.getValue(Bytes.toBytes(columnFamily), Bytes.toBytes(qualifier)));
			for (Text val: values) {
				// Each output line pairs an incoming ID with the value read from the
				// Article:PubMedID cell of the matching row.
				context.write(val, new Text (storedPubMedID));
			}
		} else {
			// store only the first value for a new key
			int counter= 0;
			for (Text val: values) {
				if (counter==0) {
					hbase.putRow(columnFamily,qualifier,key.toString(),val.toString());
					storedPubMedID = " is found as " + val.toString();
					counter++;
				}
			}
		}
	}

}
