/*
 * Reads and writes rows of one HBase table. HBaseConfiguration.create() finds HBase through
 * ZooKeeper on localhost:2181 unless an hbase-site.xml on the class path says otherwise.
 */
package org.obdavan;

import java.io.IOException;

import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.ConnectionFactory;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.Table;
import org.apache.hadoop.hbase.util.Bytes;
import org.apache.log4j.Logger;

/**
 * Holds the one Table handle opened in the constructor; getRow and putRow both go through it, and
 * each turns its string arguments into bytes with Bytes.toBytes.
 */
public class HbaseClient {
	private static Logger log = Logger.getLogger(HbaseClient.class);

	private Table table;

	public HbaseClient(String tableName) {
		try {
			// Only the Table is kept in a field, not the Connection it comes from; the
			// configuration is found as the header comment describes.
			table = ConnectionFactory.createConnection(HBaseConfiguration.create()).getTable(TableName.valueOf(tableName));
		} catch(Exception e) {
			log.error(e.getMessage());
		}
	}

	/**
	 * Returns the whole row; a key with no row gives an empty Result.
	 */
	public Result getRow(String rowKey) throws IOException {
		return table.get(new Get(Bytes.toBytes(rowKey)));
	}

	/**
	 * Writes one cell; the family must already exist in the table.
	 */
	public void putRow(String family, String qualifier, String rowKey, String value) throws IOException {
		table.put(new Put(Bytes.toBytes(rowKey)).addColumn(Bytes.toBytes(family), Bytes.toBytes(qualifier), Bytes.toBytes(value)));
	}

}
