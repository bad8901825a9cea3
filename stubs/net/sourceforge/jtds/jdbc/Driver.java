package net.sourceforge.jtds.jdbc;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stands in for the jTDS SQL Server driver and the SQL Server databases behind it, which the host
 * has in production. Each jdbc:jtds:sqlserver://SERVER:PORT/DB is handed on to an H2 database
 * (MSSQLServer mode) under the folder the jtds.stub.dir property names (target/jtds by default),
 * in SERVER/DB. The Case360 objects the user exits call are created when missing: the table
 * dbo.document_image, the function dbo.udf_image_path_by_doc_id and the procedure
 * USP_GET_POLICY_IMAGE, whose bodies are the static methods below.
 */
public class Driver implements java.sql.Driver
{
	private static final String PREFIX = "jdbc:jtds:sqlserver://";

	static
	{
		try
		{
			DriverManager.registerDriver(new Driver());
		}
		catch (SQLException e)
		{
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
		{
			return null;
		}
		String[] serverAndDb = url.substring(PREFIX.length()).split("/");
		String server = serverAndDb[0].split(":")[0];
		File db = new File(new File(System.getProperty("jtds.stub.dir", "target/jtds"), server), serverAndDb[1]);
		Connection con = DriverManager.getConnection("jdbc:h2:" + db.getAbsolutePath() + ";MODE=MSSQLServer", info);
		Statement st = con.createStatement();
		st.execute("CREATE SCHEMA IF NOT EXISTS dbo");
		st.execute("SET SCHEMA dbo");
		st.execute("CREATE TABLE IF NOT EXISTS document_image (document_id VARCHAR(100), file_path VARCHAR(1000), "
				+ "client VARCHAR(100), policy_number VARCHAR(100), subfolder VARCHAR(100), document_type VARCHAR(100))");
		st.execute("CREATE ALIAS IF NOT EXISTS udf_image_path_by_doc_id FOR 'net.sourceforge.jtds.jdbc.Driver.imagePathByDocId'");
		st.execute("CREATE ALIAS IF NOT EXISTS USP_GET_POLICY_IMAGE FOR 'net.sourceforge.jtds.jdbc.Driver.policyImages'");
		st.close();
		return con;
	}

	public static String imagePathByDocId(Connection con, String documentId) throws SQLException
	{
		PreparedStatement st = con.prepareStatement("SELECT file_path FROM dbo.document_image WHERE document_id = ?");
		st.setString(1, documentId);
		ResultSet rs = st.executeQuery();
		return rs.next() ? rs.getString(1) : null;
	}

	public static ResultSet policyImages(Connection con, String client, String policyNumber, String subfolder, String documentType) throws SQLException
	{
		PreparedStatement st = con.prepareStatement("SELECT document_id, file_path FROM dbo.document_image "
				+ "WHERE client = ? AND policy_number = ? AND subfolder = ? AND document_type = ? ORDER BY document_id");
		st.setString(1, client);
		st.setString(2, policyNumber);
		st.setString(3, subfolder);
		st.setString(4, documentType);
		return st.executeQuery();
	}

	public boolean acceptsURL(String url)
	{
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion()
	{
		return 1;
	}

	public int getMinorVersion()
	{
		return 0;
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
