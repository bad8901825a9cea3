/*
 * Exercises the Case360 image lookups of LtcgUserExit against the database named by
 * GetCase360DbServerName and GetCase360DbName. dbo.document_image is cleared once and filled with
 * five rows for client CLIENTA, policy P123 and category Claims. Each test checks a returned path
 * or copy and its contents, and unknown entries come back as the string "-1". A last test opens
 * the xPression connection and expects an empty table there.
 */
package com.bramelix.userexit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.itextpdf.text.pdf.PdfReader;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class LtcgCase360Test
{
	static LtcgUserExit ue = new LtcgUserExit();

	@BeforeAll
	public static void imageRows() throws Exception
	{
		// Two small source files; the braced name shows how braces are dropped from copied file
		// names.
		Files.writeString(Path.of("scan.txt"), "scanned letter");
		Files.writeString(Path.of("{G1}.txt"), "scanned form");
		Connection con = LtcgSqlUtil.getDBConnection(ue.GetCase360DbServerName(), ue.GetCase360DbName());
		con.createStatement().execute("DELETE FROM dbo.document_image");
		// Positional values: the document id, the stored path, the fixed CLIENTA/P123/Claims trio,
		// and a type such as Letter, Image or Form.
		PreparedStatement insert = con.prepareStatement("INSERT INTO dbo.document_image VALUES (?, ?, 'CLIENTA', 'P123', 'Claims', ?)");
		// D1 stores an absolute path and D2 a relative one to the same file, P1 and T1 point at
		// sample PDF and TIFF files, and F1 uses a braced file name.
		String[][] rows = { { "D1", new File("scan.txt").getAbsolutePath(), "Letter" }, { "D2", "scan.txt", "Letter" },
				{ "P1", "../../examples/pages.pdf", "Image" }, { "T1", "../../examples/pages.tif", "Image" }, { "F1", "{G1}.txt", "Form" } };
		for (String[] row : rows)
		{
			insert.setString(1, row[0]);
			insert.setString(2, row[1]);
			insert.setString(3, row[2]);
			insert.executeUpdate();
		}
		con.close();
	}

	@Test
	public void imageByDocumentId() throws Exception
	{
		// Copies the image to c:\temp, prefixes its file name with the document id and returns
		// that path.
		assertEquals("c:\\temp\\D1_scan.txt", ue.UE_getCase360ImagePathByDocumentId("D1"));
		assertEquals("scanned letter", Files.readString(Path.of("c:\\temp\\D1_scan.txt")));
		assertEquals("-1", ue.UE_getCase360ImagePathByDocumentId("NONE"));
	}

	@Test
	public void pageSplits() throws Exception
	{
		// Page list "1,3-4" gives a three-page PDF. TIFF range "2-3" gives a two-page TIFF whose
		// first page is 16 pixels wide.
		PdfReader pdf = new PdfReader(ue.UE_getCase360ImagePathByDocumentIdAndPages("P1", "1,3-4"));
		assertEquals(3, pdf.getNumberOfPages());
		pdf.close();

		ImageInputStream tif = ImageIO.createImageInputStream(new File(ue.UE_getCase360ImagePathByDocumentIdAndPages("T1", "2-3")));
		ImageReader reader = ImageIO.getImageReaders(tif).next();
		reader.setInput(tif);
		assertEquals(2, reader.getNumImages(true));
		assertEquals(16, reader.getWidth(0));
		tif.close();

		// A blank page list returns the plain copy, named as in the single-id lookup.
		assertEquals("c:\\temp\\P1_pages.pdf", ue.UE_getCase360ImagePathByDocumentIdAndPages("P1", " "));
	}

	@Test
	public void storedProcedureFile() throws Exception
	{
		String copy = "d:\\xPression1\\Publish\\temp\\CLIENTA_P123_Claims_Letter_scan.txt";
		// The stored-procedure route copies into the publish temp folder and names the copy
		// client_policy_category_type_file. With two Letter rows inserted, "2" resolves and "3"
		// yields -1.
		assertEquals(copy, ue.UE_getStringFromOdbcSproc("Case360", "USP_GET_POLICY_IMAGE", "2", "CLIENTA", "P123", "Claims", "Letter"));
		assertEquals("scanned letter", Files.readString(Path.of(copy)));
		assertEquals("-1", ue.UE_getStringFromOdbcSproc("Case360", "USP_GET_POLICY_IMAGE", "3", "CLIENTA", "P123", "Claims", "Letter"));
		copy = ue.UE_getStringFromOdbcSproc("Case360", "USP_GET_POLICY_IMAGE", "1", "CLIENTA", "P123", "Claims", "Form");
		assertEquals("d:\\xPression1\\Publish\\temp\\CLIENTA_P123_Claims_Form_G1.txt", copy);
		assertEquals("scanned form", Files.readString(Path.of(copy)));
	}

	@Test
	public void policyImageList() throws Exception
	{
		// Image rows come back as stored paths with slashes turned into backslashes, in insertion
		// order; an unmatched client gives an empty list.
		assertEquals(List.of("..\\..\\examples\\pages.pdf", "..\\..\\examples\\pages.tif"), ue.getImagePathsFromCase360StoredProcedure("CLIENTA", "P123", "Claims", "Image"));
		assertEquals(List.of(), ue.getImagePathsFromCase360StoredProcedure("CLIENTB", "P123", "Claims", "Image"));
	}

	@Test
	public void xpressionDbConnection() throws Exception
	{
		Connection con = LtcgSqlUtil.getXpressionDbConnection();
		ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*) FROM dbo.document_image");
		rs.next();
		assertEquals(0, rs.getInt(1));
		con.close();
	}
}
