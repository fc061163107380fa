/*
 * Checks two standalone pieces under Robolectric. The first is the SAX content handler that turns
 * the raw map XML resource into a MapInfo of tiles, maps, attributes and objects. The second is
 * the Debug logger that writes lines to a file on external storage. The parsing test needs no game
 * start-up, while the logging test marks storage as mounted before opening the file and closes it
 * before reading it back.
 */
package com.zenvatra.android.destroyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.zenvatra.android.map.Map;
import com.zenvatra.android.map.MapInfo;
import com.zenvatra.android.map.XMLContentHandler;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapAndDebugTest {
	@Test
	public void mapXmlParsesIntoMapInfo() throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness is set before newSAXParser, because factory settings only affect
		// parsers created after them.
		factory.setNamespaceAware(true);
		XMLContentHandler handler = new XMLContentHandler();
		factory.newSAXParser().parse(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.map), handler);
		MapInfo info = handler.getMapInfo();

		assertEquals(1, info.getVersion());
		assertEquals("tie_1X1.png", info.GetName(1));
		assertEquals(30, info.GetTitle(1).GetXInTitle());
		assertEquals(1, info.GetMaps().size());
		Map map = info.GetMap(0);
		assertEquals(480, map.GetW());
		assertEquals("bombs", map.GetAttributes(1).GetNameInAttributes());
		assertEquals("2", map.GetAttributes(1).GetValueInAttributes());
		assertEquals(2, map.getObject().size());
		assertEquals(75, map.GetObject(1).GetYInObject());
		assertEquals(0, map.GetObject(1).GetTileIDInObject());
	}

	@Test
	public void debugWritesLinesThatReadBack() throws Exception {
		// The shadowed storage state is set to mounted before openFile, which the next assertion
		// expects to succeed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(Debug.openFile());
		Debug.write2Sd("first");
		Debug.write2Sd("second");
		// The file is closed before it is read back, and the expected list holds exactly the two
		// written lines in write order, one per write2Sd call.
		Debug.closeFile();
		File log = new File("/sdcard/TD/log.txt");
		assertEquals(Arrays.asList("first", "second"), Files.readAllLines(log.toPath()));
		// The log is removed so a later run starts without these lines.
		log.delete();
	}
}
