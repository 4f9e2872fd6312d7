/*
 * Stand-in for the hosts that FileComparator talks to, not part of the program: starts the real
 * HDFS name node on hdfs://localhost:9000 and HBase with ZooKeeper on localhost:2181, in this one
 * process, from HBase's mini cluster. Each argument "table:family" creates that table.
 */
import org.apache.hadoop.hbase.HBaseTestingUtility;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hdfs.MiniDFSCluster;

public class StandInHosts {

	public static void main(String[] args) throws Exception {
		HBaseTestingUtility util = new HBaseTestingUtility();
		util.getConfiguration().setInt("test.hbase.zookeeper.property.clientPort", 2181);
		util.setDFSCluster(new MiniDFSCluster.Builder(util.getConfiguration()).nameNodePort(9000).build());
		util.startMiniCluster();
		for (String arg : args) {
			String[] table = arg.split(":");
			util.createTable(TableName.valueOf(table[0]), table[1]);
		}
		System.out.println("Hosts ready: hdfs://localhost:9000, ZooKeeper localhost:2181");
		Thread.currentThread().join();
	}

}
